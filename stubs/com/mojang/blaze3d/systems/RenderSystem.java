// Stand-in for Mojang's RenderSystem: GL state calls; there is no GL here, so they do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void setShaderColor(float r, float g, float b, float a) {}
}
