// Stand-in for Minecraft's RenderType: a named vertex format, mode and shard set; the factories are cached per texture.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        // Buffer size and the crumbling and sort-on-upload flags are dropped, unlike Minecraft,
        // which keeps them for buffer allocation and translucent sorting.
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** The named type for a texture (or none), made once. */
    private static RenderType named(String name, ResourceLocation texture, VertexFormat format, VertexFormat.Mode mode) {
        return CACHE.computeIfAbsent(texture == null ? name : name + "[" + texture + "]", key -> {
            CompositeState.CompositeStateBuilder state = CompositeState.builder();
            // Only the texture shard is added, unlike Minecraft, whose entity types also carry
            // shader, transparency, lightmap and overlay shards.
            if (texture != null) state.setTextureState(new TextureStateShard(texture, false, false));
            return create(name, format, mode, 1536, false, false, state.createCompositeState(false));
        });
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return named("entity_cutout", texture, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return named("entity_cutout_no_cull", texture, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return named("entity_translucent", texture, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public static RenderType lineStrip() {
        return named("line_strip", null, DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINE_STRIP);
    }

    public static RenderType waterMask() {
        return named("water_mask", null, DefaultVertexFormat.POSITION, VertexFormat.Mode.QUADS);
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    private static final class CompositeRenderType extends RenderType {
        final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::setupRenderState),
                    () -> state.shards.forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public String toString() {
            return name + state.shards;
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Each setter appends, so a kind set twice keeps both shards, unlike Minecraft, where
             * each kind has one slot and a later call replaces the earlier one.
             */
            private CompositeStateBuilder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder setShaderState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setTextureState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setTransparencyState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setLightmapState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setOverlayState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setCullState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setLayeringState(RenderStateShard s) { return add(s); }

            public CompositeStateBuilder setWriteMaskState(RenderStateShard s) { return add(s); }

            public CompositeState createCompositeState(boolean outline) {
                // The outline flag is ignored, unlike Minecraft, where it sets the type's outline
                // property.
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
