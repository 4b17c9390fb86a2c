package net.valreren.deepcatch.client.screen.guide;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

/** A small scene drawn on a guide book page. */
@FunctionalInterface
public interface GuideScene {
    /**
     * time is passed on from the caller for animation; scenes draw into the given buffers.
     */
    void draw(PoseStack pose, MultiBufferSource.BufferSource buffers, float time);
}
