// Stand-in for the game's AbstractContainerScreen, not part of the mod: a centred 176x166 panel that does not pause.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public abstract class AbstractContainerScreen extends Screen {
    public static final Identifier INVENTORY_LOCATION = Identifier.withDefaultNamespace("textures/gui/container/inventory.png");

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, INVENTORY_LOCATION, (this.width - 176) / 2, (this.height - 166) / 2, 0.0F, 0.0F, 176, 166, 256, 256);
    }
}
