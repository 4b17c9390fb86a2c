/*
 * Defines one custom render type for vessel decals, built once as a static constant through
 * RenderType's protected create factory and returned by decal(). Subclassing RenderType is what
 * gives access to that factory and to the protected state shards; the class itself is never
 * instantiated.
 */
package net.valreren.deepcatch.client.render.vessel;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * The vessel's decal pass: translucent entity rendering of the atlas with polygon-offset
 * layering, colour-only writes and no culling.
 */
public final class VesselRenderTypes extends RenderType {

    /**
     * Uses a 1536-byte buffer, no crumbling and sorting on upload for translucency. Polygon offset
     * keeps decals from z-fighting with the hull faces they lie on, and colour-only writes leave
     * depth untouched.
     */
    private static final RenderType DECAL = create("deepcatch_vessel_decal",
            DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, false, true,
            RenderType.CompositeState.builder()
                    .setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_SHADER)
                    .setTextureState(new RenderStateShard.TextureStateShard(VesselRenderer.ATLAS, false, false))
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setLightmapState(LIGHTMAP)
                    .setOverlayState(OVERLAY)
                    .setCullState(NO_CULL)
                    .setLayeringState(POLYGON_OFFSET_LAYERING)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(true));

    /**
     * Private and unused within the class; it exists only because the superclass requires a
     * constructor.
     */
    private VesselRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                              boolean affectsCrumbling, boolean sortOnUpload,
                              Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * Hands back the one shared instance, so every vessel's decals share a single buffer.
     */
    public static RenderType decal() {
        return DECAL;
    }
}
