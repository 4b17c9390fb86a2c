// Stand-in for Mojang's Window: a fixed-size window (no display); the GUI size the screens and HUD lay out against.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 1280;
    private final int height = 720;
    private final int guiScale = 2;

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
