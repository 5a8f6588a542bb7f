package com.zalrario.horrormod.mixin;

import com.zalrario.horrormod.disturbance.ServerDisturbanceEvents;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class ServerTickMixin {

    /**
     * Runs at TAIL, after the levels have ticked, so the day time read here already includes this
     * tick's advance.
     */
    @Inject(method = "tickServer", at = @At("TAIL"))
    private void uneasy$afterServerTick(BooleanSupplier hasTimeLeft, CallbackInfo callback) {
        ServerDisturbanceEvents.tick((MinecraftServer) (Object) this);
    }
}
