// Stand-in for the game's PlacedFeature, not part of the mod: sets a feature's blocks at an origin.
package net.minecraft.world.level.levelgen.placement;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class PlacedFeature {
    private final BiConsumer<WorldGenLevel, BlockPos> placer;

    public PlacedFeature(BiConsumer<WorldGenLevel, BlockPos> placer) {
        this.placer = placer;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        this.placer.accept(level, origin);
        return true;
    }
}
