package com.zalrario.horrormod.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenCompat {
    private ScreenCompat() {
    }

    /**
     * The open screen is held by the game's Gui; null while none is open.
     */
    public static Screen currentScreen(Minecraft minecraft) {
        return minecraft.gui.screen();
    }

    /**
     * Goes through Gui.setScreen, the call that ScreenChangeMixin hooks, so listeners hear of the change.
     */
    public static void setScreen(Minecraft minecraft, Screen screen) {
        minecraft.gui.setScreen(screen);
    }
}
