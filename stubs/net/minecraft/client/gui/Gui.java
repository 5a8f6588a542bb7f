// Stand-in for the game's Gui, not part of the mod: holds the open screen and grabs the mouse while none is open.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() {
        return this.screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(480, 270);
        }
        InputConstants.grabOrReleaseMouse(0L, screen == null ? InputConstants.CURSOR_DISABLED : InputConstants.CURSOR_NORMAL, 240.0, 135.0);
    }
}
