/*
 * Draws a fishing hook entity as a sprite that faces the camera, then a line from the owner's rod
 * tip to it, and under a float rig a second line straight down to the bait depth. render first
 * decides whether a float is shown, which picks the texture, sprite size, height offset and dip.
 * The same dip offset moves the line's attach point, so the sprite and the line stay joined.
 * Tension and reeling set how straight the line runs, and lineColor sets its colour.
 */
package net.valreren.deepcatch.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.client.render.RodTip;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;

/**
 * The cast rig: a bobber for floats, the bare hook otherwise, and the line
 * drawn from the tip of the owner's rod.
 *
 * <p>The slack line droops along a quadratic profile; tautness blends that
 * profile toward a straight line. The line is near-black outside a fight,
 * turns red as tension climbs, and flashes red while overloaded.
 */
public class TackleHookRenderer extends EntityRenderer<TackleHookEntity> {
    /**
     * Index 0 is the bare hook; indices 1 to 4 are floats, and render clamps any float style into
     * that range, so index 0 is used only when no float is shown.
     */
    private static final ResourceLocation[] BOBBERS = {
            DeepCatch.id("textures/entity/hook/hook.png"),
            DeepCatch.id("textures/entity/hook/cork_float.png"),
            DeepCatch.id("textures/entity/hook/feather_float.png"),
            DeepCatch.id("textures/entity/hook/glow_float.png"),
            DeepCatch.id("textures/entity/hook/sliding_float.png")
    };

    /**
     * The line is sampled at 25 points, 0 through 24 inclusive, which gives 24 straight pieces.
     */
    private static final int LINE_SEGMENTS = 24;

    public TackleHookRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(TackleHookEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Player owner = entity.getOwner();
        // Without an owner there is no rod tip to anchor the line, so nothing is drawn.
        if (owner == null) return;

        TackleHookEntity.State state = entity.state();
        // During a fight the float is hidden and the bare hook is drawn, even on a float rig.
        boolean rigged = entity.hasFloatRig() && state != TackleHookEntity.State.FIGHT;
        int style = rigged ? Mth.clamp(entity.floatStyle(), 1, BOBBERS.length - 1) : 0;
        float dip = rigged ? entity.bobberDip(partialTicks) : 0f;

        drawBobber(entity, partialTicks, pose, buffers, packedLight, style, rigged, dip);

        // Line runs from the rod tip to the hook.
        Vec3 tip = RodTip.position(owner, partialTicks, entityRenderDispatcher);
        // The attach point follows the bobber as it dips: 0.2 above the entity with no dip and 0.2
        // - 0.35 = -0.15 at a dip of 1, while a bare hook uses a fixed 0.1.
        Vec3 attach = entity.getPosition(partialTicks).add(0, rigged ? 0.2 - dip * 0.35 : 0.1, 0);
        float localX = (float) (tip.x - attach.x);
        float localY = (float) (tip.y - attach.y);
        float localZ = (float) (tip.z - attach.z);

        float tension = state == TackleHookEntity.State.FIGHT ? entity.tension() : 0f;
        // Tautness during a fight is 0.35 plus tension, clamped to 1, so a tension of 0.65 or more
        // gives a straight line; reeling outside a fight gives 0.5 and anything else gives full
        // slack.
        float taut = state == TackleHookEntity.State.FIGHT
                ? Mth.clamp(0.35f + tension, 0f, 1f)
                : (entity.isReeling() ? 0.5f : 0f);
        int lineColor = lineColor(entity, tension);

        pose.pushPose();
        // The pose origin is the entity position, so shifting by the attach offset makes the local
        // coordinates start at the attach point and end at the rod tip.
        pose.translate(0, attach.y - entity.getPosition(partialTicks).y, 0);
        VertexConsumer lines = buffers.getBuffer(RenderType.lineStrip());
        PoseStack.Pose last = pose.last();
        // Each vertex also takes the next sample's position to build its normal, and lineStrip
        // joins consecutive vertices into one polyline.
        for (int i = 0; i <= LINE_SEGMENTS; i++) {
            lineVertex(lines, last, localX, localY, localZ, i / (float) LINE_SEGMENTS, (i + 1) / (float) LINE_SEGMENTS, taut, lineColor);
        }
        pose.popPose();

        // A float rig shows the line dropping from the bobber down to the bait depth
        if (rigged && entity.baitDepth() > 0.2f) {
            pose.pushPose();
            pose.translate(0f, 0.12f - dip * 0.35f, 0f);
            VertexConsumer drop = buffers.getBuffer(RenderType.lineStrip());
            PoseStack.Pose dropLast = pose.last();
            int dropColor = FastColor.ARGB32.color(160, 40, 40, 40);
            drop.addVertex(dropLast, 0, 0, 0).setColor(dropColor).setNormal(dropLast, 0, -1, 0);
            drop.addVertex(dropLast, 0, -entity.baitDepth(), 0).setColor(dropColor).setNormal(dropLast, 0, -1, 0);
            pose.popPose();
        }

        super.render(entity, yaw, partialTicks, pose, buffers, packedLight);
    }

    private static int lineColor(TackleHookEntity entity, float tension) {
        if (entity.state() != TackleHookEntity.State.FIGHT) {
            return FastColor.ARGB32.color(0xFF, 25, 25, 25);
        }
        // While overload is above 0.05 the line flashes, because tickCount / 3 changes parity
        // every 3 ticks: 3 ticks of bright red, then 3 ticks of the normal colour.
        if (entity.overload() > 0.05f && entity.tickCount / 3 % 2 == 0) {
            return FastColor.ARGB32.color(0xFF, 255, 60, 40);
        }
        // Redness stays 0 up to tension 0.55 and reaches 1 at tension 1; e.g. tension 0.775 gives
        // 0.5, so red is 122 and green and blue are 32.
        float red = Mth.clamp((tension - 0.55f) / 0.45f, 0f, 1f);
        int r = (int) Mth.lerp(red, 25f, 220f);
        int gb = (int) Mth.lerp(red, 25f, 40f);
        return FastColor.ARGB32.color(0xFF, r, gb, gb);
    }

    private void drawBobber(TackleHookEntity entity, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight, int style, boolean rigged, float dip) {
        pose.pushPose();
        pose.translate(0.0f, rigged ? 0.12f - dip * 0.35f : 0.05f, 0.0f);
        float scale = rigged ? 0.42f : 0.28f;
        pose.scale(scale, scale, scale);
        // Applying the camera orientation turns the quad so it always faces the viewer.
        pose.mulPose(this.entityRenderDispatcher.cameraOrientation());
        // Glow float shines regardless of surrounding light
        int light = (style == 3) ? LightTexture.FULL_BRIGHT : packedLight;
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutout(BOBBERS[style]));
        PoseStack.Pose last = pose.last();
        // The four corners run counter-clockwise around the unit square, and v runs opposite to y
        // so the texture's top row lands at the top of the quad.
        spriteVertex(consumer, last, light, 0.0f, 0, 0, 1);
        spriteVertex(consumer, last, light, 1.0f, 0, 1, 1);
        spriteVertex(consumer, last, light, 1.0f, 1, 1, 0);
        spriteVertex(consumer, last, light, 0.0f, 1, 0, 0);
        pose.popPose();
    }

    private static void spriteVertex(VertexConsumer consumer, PoseStack.Pose pose, int light, float x, int y, int u, int v) {
        // Subtracting 0.5 centres the unit quad on the pose origin; colour -1 is opaque white, so
        // the texture is drawn without tint.
        consumer.addVertex(pose, x - 0.5f, y - 0.5f, 0.0f).setColor(-1).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 1.0f, 0.0f);
    }

    private static void lineVertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float t, float nt, float taut, int color) {
        // x and z run linearly from the attach point to the tip as t goes from 0 to 1; only y
        // follows curve.
        float px = x * t;
        float py = curve(y, t, taut);
        float pz = z * t;
        float nx = x * nt - px;
        float ny = curve(y, nt, taut) - py;
        float nz = z * nt - pz;
        float length = Mth.sqrt(nx * nx + ny * ny + nz * nz);
        // Guards against dividing by zero when two samples coincide and the direction has no
        // length.
        if (length < 1.0E-4f) {
            length = 1.0f;
        }
        consumer.addVertex(pose, px, py, pz).setColor(color).setNormal(pose, nx / length, ny / length, nz / length);
    }

    private static float curve(float y, float t, float taut) {
        // The slack profile is 0 at t=0 and y at t=1 but lags the straight line in between, e.g.
        // 0.375y against 0.5y at t=0.5, so a tip above the attach point gives a sag; taut 0.5
        // gives 0.4375y there.
        float slack = y * (t * t + t) * 0.5f;
        return Mth.lerp(taut, slack, y * t);
    }

    @Override
    public ResourceLocation getTextureLocation(TackleHookEntity entity) {
        return BOBBERS[0];
    }
}
