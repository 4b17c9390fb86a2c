// Stand-in for Minecraft's RenderStateShard: a named piece of GL state; only the names and textures are kept.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_SHADER = shard("rendertype_entity_translucent_shader");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = shard("translucent_transparency");
    protected static final RenderStateShard LIGHTMAP = shard("lightmap");
    protected static final RenderStateShard OVERLAY = shard("overlay");
    protected static final RenderStateShard NO_CULL = shard("no_cull");
    protected static final RenderStateShard POLYGON_OFFSET_LAYERING = shard("polygon_offset_layering");
    protected static final RenderStateShard COLOR_WRITE = shard("color_write");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    private static RenderStateShard shard(String name) {
        // Named shards here set up and clear nothing, unlike Minecraft, where for example
        // translucent transparency turns on blending.
        return new RenderStateShard(name, () -> {}, () -> {}) {};
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Setup neither binds the texture nor applies blur or mipmap, which are dropped,
            // unlike Minecraft's texture shard.
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }

        @Override
        public String toString() {
            return name + "[" + texture + "]";
        }
    }
}
