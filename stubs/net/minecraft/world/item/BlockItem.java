// Stand-in for the game's BlockItem, not part of the mod: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        super(block.getId());
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    // Sets the block where the context points, plays its place sound and uses up one item.
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        BlockState state = this.block.defaultBlockState();
        level.setBlock(pos, state, 11);
        level.playSound(context.getPlayer(), pos, state.getSoundType().getPlaceSound(), SoundSource.BLOCKS, 1.0F, 0.8F);
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
