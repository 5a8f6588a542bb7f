// Stand-in for the game's WorldGenLevel, not part of the mod: the level that features are placed in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends BlockGetter {
    RegistryAccess registryAccess();

    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
