/*
 * Repaints part of the inventory background over the player preview after the inventory screen has
 * built its render state, whenever disturbance events ask for the preview to be hidden.
 */
package com.zalrario.horrormod.mixin.client;

import com.zalrario.horrormod.disturbance.ClientDisturbanceEvents;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin {

    /**
     * TAIL places the overdraw after vanilla has queued the preview, so the patch lands on top of
     * it.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void uneasy$hideInventoryPreview(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo callback
    ) {
        if (!ClientDisturbanceEvents.shouldHideInventoryPreview()) {
            return;
        }
        InventoryScreen screen = (InventoryScreen) (Object) this;
        // Copies the 49 by 70 texture region at u=26, v=8 to the same offset inside the 176 by 166
        // panel centred on screen; with a 480-pixel-wide screen x is (480 - 176) / 2 + 26 = 178,
        // and the last two arguments give the 256 by 256 texture size.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                AbstractContainerScreen.INVENTORY_LOCATION,
                (screen.width - 176) / 2 + 26,
                (screen.height - 166) / 2 + 8,
                26.0F,
                8.0F,
                49,
                70,
                256,
                256
        );
    }
}
