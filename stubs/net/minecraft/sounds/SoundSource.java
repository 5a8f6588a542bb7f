// Stand-in for the game's SoundSource, not part of the mod: the volume slider a sound follows.
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT,
    BLOCKS,
    PLAYERS
}
