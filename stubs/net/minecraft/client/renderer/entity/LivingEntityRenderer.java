// Stand-in for Minecraft's LivingEntityRenderer: poses, animates and renders its model into the entity's render type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.pushPose();
        float bob = entity.tickCount + partialTick;
        setupRotations(entity, pose, bob, Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot), partialTick, 1f);
        pose.scale(-1f, -1f, 1f);
        scale(entity, pose, partialTick);
        pose.translate(0f, -1.501f, 0f);
        // Limb swing and head yaw are passed as zero, unlike Minecraft, which takes them from
        // walking and head rotation.
        model.prepareMobModel(entity, 0f, 0f, partialTick);
        model.setupAnim(entity, 0f, 0f, bob, 0f, entity.getXRot());
        // No hurt overlay or feature layers, unlike Minecraft.
        model.renderToBuffer(pose, buffers.getBuffer(model.renderType(getTextureLocation(entity))), packedLight,
                OverlayTexture.NO_OVERLAY, -1);
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    protected void setupRotations(T entity, PoseStack pose, float bob, float yBodyRot, float partialTick, float scale) {
        pose.mulPose(Axis.YP.rotationDegrees(180f - yBodyRot));
    }

    protected void scale(T entity, PoseStack pose, float partialTick) {}
}
