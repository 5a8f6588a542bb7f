// Stand-in for the game's Options, not part of the mod: the forward key and the field of view.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping();
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> fov() {
        return this.fov;
    }
}
