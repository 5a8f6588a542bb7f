// Stand-in for the game's InputConstants, not part of the mod: grabs or releases the mouse.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int CURSOR_NORMAL = 212993;
    public static final int CURSOR_DISABLED = 212995;

    private InputConstants() {
    }

    public static void grabOrReleaseMouse(long window, int cursorMode, double x, double y) {
        System.out.println("[game] mouse " + (cursorMode == CURSOR_DISABLED ? "grabbed" : "released"));
    }
}
