// Stand-in for the game's Screen, not part of the mod: a GUI screen of the window's scaled size.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Screen {
    public int width;
    public int height;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
