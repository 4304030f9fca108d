// Stand-in for Mojang's Window: a fixed-size game window with a GUI scale, and no real window behind it.
package com.mojang.blaze3d.platform;

public class Window {
    private final int screenWidth;
    private final int screenHeight;
    private final double guiScale;

    public Window(int screenWidth, int screenHeight, double guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = guiScale;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(screenWidth / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(screenHeight / guiScale);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** A nonzero handle standing for the window. */
    public long getWindow() {
        return 1L;
    }
}
