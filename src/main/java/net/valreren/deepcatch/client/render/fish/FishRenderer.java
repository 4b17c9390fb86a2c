/*
 * Draws fish entities with FishModel, choosing the texture from the variant, then the species,
 * then a fallback, scaling the model to the entity's visual length and reorienting it by mode. The
 * shadow radius is recomputed from the visual length on every render call.
 */
package net.valreren.deepcatch.client.render.fish;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.FishVariant;
import net.valreren.deepcatch.entity.fish.FishEntity;

/**
 * 魚のレンダラー。
 *
 * <p>テクスチャはバリアント指定があればそれ、なければ種の {@code render.texture}。
 * 大きさは個体の見た目の体長に合わせて拡大する。</p>
 */
public class FishRenderer extends MobRenderer<FishEntity, FishModel> {

    private static final ResourceLocation FALLBACK =
        DeepCatch.id("textures/entity/fish/generic_fish.png");

    public FishRenderer(EntityRendererProvider.Context context) {
        super(context, new FishModel(context.getModelSet()), 0.2f);
    }

    /**
     * Shadow radius grows with length and is capped: visual length 2 gives 0.1+0.5=0.6, and the
     * 1.2 cap is reached at 4.4.
     */
    @Override
    public void render(FishEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // 体長に応じた接地影
        shadowRadius = Math.min(1.2f, 0.1f + entity.visualLength() * 0.25f);
        super.render(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(FishEntity entity) {
        FishVariant variant = entity.variantData();
        // A variant texture beats the species texture; only a null species leads to the fallback.
        if (variant != null && variant.texture().isPresent()) {
            return variant.texture().get();
        }
        FishSpecies species = entity.species();
        return species == null ? FALLBACK : species.render().texture();
    }

    /**
     * モデルの基準の長さ（ピクセル単位）を個体の見た目の体長に合わせて拡大する。
     */
    @Override
    protected void scale(FishEntity entity, PoseStack pose, float partialTick) {
        // Base length is in model pixels; dividing by 16 turns it into blocks. A 16-pixel base is
        // 1 block, so a fish with visual length 0.5 draws at scale 0.5.
        float baseSize = net.valreren.deepcatch.client.render.fish.FishModelDefinitions
            .baseLength(entity.shape()) / 16f;
        float size = entity.visualLength() / baseSize;
        pose.scale(size, size, size);
    }

    /**
     * 姿勢の上書き。陸揚げ中は回転、水の外では横倒し、水中では上下の傾きを付ける。
     */
    @Override
    protected void setupRotations(FishEntity entity, PoseStack pose, float bob, float yBodyRot,
                                  float partialTick, float scale) {
        // Vanilla rotations, including body yaw, are applied first; the cases below add to them.
        super.setupRotations(entity, pose, bob, yBodyRot, partialTick, scale);
        FishEntity.Mode mode = entity.mode();
        if (mode == FishEntity.Mode.LANDING) {
            // 陸揚げ中——横向きでくるくる回る
            pose.mulPose(Axis.ZP.rotationDegrees(90f));
            // Rolls 20 degrees per tick, one full turn every 18 ticks, interpolated by partialTick
            // for smooth motion.
            pose.mulPose(Axis.XP.rotationDegrees(((float) entity.tickCount + partialTick) * 20f));
            return;
        }
        // A hooked fish counts as in water even when it is not, so it keeps its pitch instead of
        // lying on its side.
        boolean inWater = entity.isInWater() || mode == FishEntity.Mode.HOOKED;
        if (!inWater) {
            // 水の外では横倒しにする
            pose.translate(0.1f, 0.1f, -0.1f);
            pose.mulPose(Axis.ZP.rotationDegrees(90f));
            return;
        }
        // 進行方向に合わせた上下の傾き
        float pitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        // Interpolated pitch is negated so the nose follows the direction of travel.
        pose.mulPose(Axis.XP.rotationDegrees(-pitch));
    }
}
