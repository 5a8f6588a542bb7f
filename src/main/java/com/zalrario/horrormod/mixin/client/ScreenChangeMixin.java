/*
 * Notifies the disturbance events each time the HUD's screen changes.
 */
package com.zalrario.horrormod.mixin.client;

import com.zalrario.horrormod.disturbance.ClientDisturbanceEvents;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class ScreenChangeMixin {

    @Inject(method = "setScreen", at = @At("TAIL"))
    private void uneasy$screenChanged(Screen screen, CallbackInfo callback) {
        // This reads the screen the Gui holds once setScreen has finished, not the argument, so
        // disturbance logic sees the screen actually in place.
        ClientDisturbanceEvents.onScreenChanged(((Gui) (Object) this).screen());
    }
}
