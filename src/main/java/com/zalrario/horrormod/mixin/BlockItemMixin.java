/*
 * Hooks the return of BlockItem.place and, after a placement that consumed the action, reports the
 * clicked position to ServerDisturbanceEvents when the item's block is a ChestBlock or a subclass,
 * a player did the placing, and the level is a server level.
 */
package com.zalrario.horrormod.mixin;

import com.zalrario.horrormod.disturbance.ServerDisturbanceEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.ChestBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    @Inject(method = "place", at = @At("RETURN"))
    private void uneasy$trackPlacedChest(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> callback) {
        BlockItem item = (BlockItem) (Object) this;
        // A placement that did not consume the action did not put the chest down, so there is
        // nothing to track.
        if (!callback.getReturnValue().consumesAction()) {
            return;
        }

        if (!(item.getBlock() instanceof ChestBlock) || context.getPlayer() == null) {
            return;
        }

        if (context.getLevel() instanceof ServerLevel level) {
            ServerDisturbanceEvents.trackPlacedChest(level, context.getClickedPos());
        }
    }
}
