package com.zalrario.horrormod.mixin.client;

import com.zalrario.horrormod.disturbance.ClientDisturbanceEvents;
import com.zalrario.horrormod.test.AutomatedClientDriver;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class ClientTickMixin {

    /**
     * Runs at TAIL, after the game's own tick has moved the player and aimed the crosshair, so the
     * disturbances and the playtest driver see this tick's state.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void uneasy$afterClientTick(CallbackInfo callback) {
        ClientDisturbanceEvents.tick();
        AutomatedClientDriver.tick((Minecraft) (Object) this);
    }
}
