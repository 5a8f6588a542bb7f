// Stand-in for the game's ChunkGenerator, not part of the mod: handed to features as the game does.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
