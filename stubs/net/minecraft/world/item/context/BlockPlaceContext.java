// Stand-in for the game's BlockPlaceContext, not part of the mod: who places which stack where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.hit = hit;
    }

    public Level getLevel() {
        return this.level;
    }

    public Player getPlayer() {
        return this.player;
    }

    public ItemStack getItemInHand() {
        return this.stack;
    }

    // An air block that was hit is filled itself; any other block gets the new one on the hit face.
    public BlockPos getClickedPos() {
        BlockPos hitPos = this.hit.getBlockPos();
        return this.level.getBlockState(hitPos).isAir() ? hitPos : hitPos.relative(this.hit.getDirection());
    }
}
