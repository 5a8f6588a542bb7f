// Stand-in for the game's SoundEvent, not part of the mod: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    @Override
    public String toString() {
        return this.location.toString();
    }
}
