/*
 * Cancels vanilla's mouse grab-or-release call before it runs whenever the playtest trace is
 * enabled, so automated runs never change cursor mode.
 */
package com.zalrario.horrormod.mixin.client;

import com.zalrario.horrormod.test.PlaytestTrace;
import com.mojang.blaze3d.platform.InputConstants;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses mouse grab/release while the automated playtest trace is enabled.
 */
@Mixin(InputConstants.class)
public abstract class AutomatedInputConstantsMixin {
    @Inject(method = "grabOrReleaseMouse", at = @At("HEAD"), cancellable = true)
    private static void uneasy$suppressAutomatedMouseModeChange(CallbackInfo callback) {
        if (PlaytestTrace.isEnabled()) {
            PlaytestTrace.pass("client.mouse_mode_change_suppressed");
            // Cancelling at HEAD skips the whole vanilla body; the pass line prints only on the
            // first suppression.
            callback.cancel();
        }
    }
}
