// Stand-in for the game's KeyMapping, not part of the mod: a key that is held or not.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    public boolean isDown() {
        return this.down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
