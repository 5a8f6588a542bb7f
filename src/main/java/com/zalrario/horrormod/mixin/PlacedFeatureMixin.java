package com.zalrario.horrormod.mixin;

import com.zalrario.horrormod.worldgen.TreeReduction;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlacedFeature.class)
public abstract class PlacedFeatureMixin {

    /**
     * Cancelling at HEAD skips the whole placement, so a skipped tree sets no block and the
     * placement reports false, as a feature that found no room does.
     */
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void uneasy$reduceTrees(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin,
                                    CallbackInfoReturnable<Boolean> callback) {
        if (TreeReduction.shouldCancel(level, (PlacedFeature) (Object) this, random)) {
            callback.setReturnValue(false);
        }
    }
}
