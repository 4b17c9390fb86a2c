package net.valreren.deepcatch.client.render.vessel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.NetDeployment;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.config.DeepCatchClientConfig;

/**
 * The fishing vessel: the per-class {@link VesselDesigns} model, rocked with the water, with
 * oars, outboard, net drums, radar spinners, lights, decals and a water mask, plus the
 * deployed trawl net ({@link TrawlNetRenderer}).
 */
public class VesselRenderer extends EntityRenderer<FishingVesselEntity> {

    public static final ResourceLocation ATLAS =
            DeepCatch.id("textures/entity/vessel/atlas.png");

    private static VesselMesh radarBar;
    private static VesselMesh drumRoll;

    public VesselRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.8f;
    }

    @Override
    public void render(FishingVesselEntity vessel, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        VesselModel model = VesselDesigns.get(vessel.vesselClass());
        // The shared meshes are built lazily on first render and both are assigned together, so
        // checking one is enough.
        if (radarBar == null) {
            radarBar = VesselDesigns.radarBar();
            drumRoll = VesselDesigns.drumRoll();
        }

        float time = vessel.tickCount + partialTick;
        poseStack.pushPose();

        float yaw = Mth.rotLerp(partialTick, vessel.yRotO, vessel.getYRot());
        poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
        applyMotion(vessel, poseStack, time, partialTick);

        // 0x59 alpha is about 35% opacity; the same tint is passed to the decal pass so decals
        // fade with the hull.
        int tint = seeThrough(vessel) ? 0x59FFFFFF : 0xFFFFFFFF;
        // Opaque cutout normally; translucent when the cabin is see-through.
        VertexConsumer vc = buffers.getBuffer(tint == 0xFFFFFFFF
                ? RenderType.entityCutoutNoCull(ATLAS)
                : RenderType.entityTranslucent(ATLAS));
        // Captured before the radar and lights pushes; hull and decals share this pose.
        PoseStack.Pose e = poseStack.last();
        int overlay = OverlayTexture.NO_OVERLAY;

        model.hull().render(e, vc, packedLight, overlay, tint);

        renderOars(vessel, model, poseStack, vc, packedLight, partialTick);
        if (!model.outboard().isEmpty() && vessel.engineType() != null) {
            renderOutboard(vessel, model, poseStack, vc, packedLight, partialTick);
        }
        renderDrums(vessel, model, poseStack, vc, packedLight, time);

        // Spinners turn only with sonar, GPS or a running engine; each spins at its own speed.
        boolean active = vessel.hasModule(VesselModule.SONAR)
                || vessel.hasModule(VesselModule.GPS) || vessel.engineRunning();
        for (int i = 0; i < model.radars().size(); i++) {
            Vec3 at = model.radars().get(i);
            poseStack.pushPose();
            poseStack.translate(at.x, at.y, at.z);
            if (active) {
                // Each spinner gets a different rate so they don't turn in lockstep: 6, 8.5, 11
                // degrees per tick for indices 0, 1, 2.
                poseStack.mulPose(Axis.YP.rotationDegrees(time * (6f + i * 2.5f)));
            }
            radarBar.render(poseStack.last(), vc, packedLight, overlay, 0xFFFFFFFF);
            poseStack.popPose();
        }

        // Lights always render at full brightness and untinted.
        model.lights().render(poseStack.last(), vc, 0x00F000F0, overlay, 0xFFFFFFFF);

        model.decals().render(e, buffers.getBuffer(VesselRenderTypes.decal()),
                packedLight, overlay, tint);

        // Keep water from being drawn inside the hull while the vessel is above water.
        if (!vessel.isUnderWater()) {
            // The mask is drawn last and in the rocked pose so it matches the hull's visible
            // position.
            model.mask().renderPositions(poseStack.last(), buffers.getBuffer(RenderType.waterMask()));
        }

        // The trawl net is drawn after this pop, so it does not roll or bob with the hull.
        poseStack.popPose();

        if (vessel.netDeployment() != NetDeployment.STOWED && vessel.netType() != null) {
            TrawlNetRenderer.render(vessel, partialTick, poseStack, buffers, packedLight);
        }

        super.render(vessel, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** Cabin see-through toggle for larger classes, only while the local player rides in first person. */
    private static boolean seeThrough(FishingVesselEntity vessel) {
        // Ordinals 0 and 1 are the classes without a cabin toggle.
        if (!DeepCatchClientConfig.seeThroughCabin() || vessel.vesselClass().ordinal() < 2) return false;
        Minecraft client = Minecraft.getInstance();
        return client.player != null && client.player.getVehicle() == vessel
                && client.options.getCameraType().isFirstPerson();
    }

    /**
     * Wave roll, pitch and bob phased by entity id, lean into turns, nose-up with speed and
     * the hurt wobble, all damped for larger classes, pivoted at the class's draft.
     */
    private static void applyMotion(FishingVesselEntity vessel, PoseStack poseStack, float time, float partialTick) {
        // The class ordinal doubles as a damping factor: each divisor grows with it, so larger
        // classes rock less.
        float scale = vessel.vesselClass().ordinal();
        float roll = 0f;
        float pitch = 0f;
        float heave = 0f;

        if (DeepCatchClientConfig.boatWaveMotion() && vessel.isAfloat()) {
            // On dry land the boat sits level
            float k = 2.4f / (1f + scale * 0.7f);
            // Adding the entity id offsets the phase so nearby boats don't rock in sync.
            roll = Mth.sin(time * 0.06f + vessel.getId()) * k;
            pitch = Mth.sin(time * 0.045f + vessel.getId() * 1.7f) * k * 0.5f;
            heave = Mth.sin(time * 0.08f + vessel.getId()) * 0.04f / (1f + scale * 0.5f);

            // Local driver uses its own motion; other clients use the synced speed.
            float speed = vessel.isControlledByLocalInstance()
                    ? (float) vessel.getDeltaMovement().horizontalDistance()
                    : vessel.syncedSpeed();
            // Turn lean is clamped to 8 degrees before class damping, so a fast sharp turn cannot
            // tip the hull over.
            roll += Mth.clamp(vessel.deltaRotation() * speed * 14f, -8f, 8f) / (1f + scale * 0.3f);
            // Nose-up caps at 4 degrees, reached at a speed of 0.4.
            pitch -= Math.min(4f, speed * 10f) / (1f + scale * 0.5f);
        }
        // Side-hit wobble
        float hurt = vessel.hurtTime() - partialTick;
        if (hurt > 0f) {
            // Decays with hurt time: at hurt 10 the amplitude is 5 degrees times sin(10),
            // shrinking to 0 as hurt reaches 0.
            roll += Mth.sin(hurt) * hurt / 10f * 5f / (1f + scale * 0.5f);
        }
        // When nothing moves the pose is left untouched.
        if (roll == 0f && pitch == 0f && heave == 0f) return;

        float pivot = vessel.vesselClass().draft();
        // Translating to the draft, rotating, then translating back pivots the roll and pitch
        // around the waterline rather than the hull bottom; heave is only in the first translate
        // so it stays applied.
        poseStack.translate(0f, pivot + heave, 0f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        poseStack.translate(0f, -pivot, 0f);
    }

    /**
     * Two oars swung around their oarlocks by the paddle phase, mirrored between the sides.
     */
    private static void renderOars(FishingVesselEntity vessel, VesselModel model, PoseStack poseStack,
                                   VertexConsumer vc, int packedLight, float partialTick) {
        // Both oarlocks are indexed below, so fewer than two skips the oars entirely.
        if (model.oarLeft().isEmpty() || model.oarlocks().size() < 2) return;
        float phase = vessel.paddlePhase(partialTick);

        for (int i = 0; i < 2; i++) {
            // Side flips the sign of both rotations so the right oar mirrors the left.
            int side = i == 0 ? 1 : -1;
            Vec3 lock = model.oarlocks().get(i);
            poseStack.pushPose();
            poseStack.translate(lock.x, lock.y, lock.z);
            float az = Mth.sin(phase) * 35f;                  // stroke sweep
            float sw = 16f + Mth.cos(phase) * 12f;            // blade dip
            poseStack.mulPose(Axis.YP.rotationDegrees(az * side));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-sw * side));
            (i == 0 ? model.oarLeft() : model.oarRight())
                    .render(poseStack.last(), vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            poseStack.popPose();
        }
    }

    /** Outboard steered by the turn rate and tilted by throttle, with the spinning propeller. */
    private static void renderOutboard(FishingVesselEntity vessel, VesselModel model, PoseStack poseStack,
                                       VertexConsumer vc, int packedLight, float partialTick) {
        Vec3 at = model.outboardAt();
        poseStack.pushPose();
        poseStack.translate(at.x, at.y, at.z);
        // Steering follows the turn rate, capped at 30 degrees either way.
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.clamp(-vessel.deltaRotation() * 6f, -30f, 30f)));
        // Reverse throttle is clamped to 0, so the motor tilts only forward.
        poseStack.mulPose(Axis.XP.rotationDegrees(-Math.max(0f, vessel.throttle()) * 6f));
        model.outboard().render(poseStack.last(), vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // The propeller position is model-space, so it is made relative to the outboard pivot
        // already applied.
        Vec3 prop = model.propellerAt().subtract(at);
        poseStack.translate(prop.x, prop.y, prop.z);
        // interpolate the spin only while the engine runs
        poseStack.mulPose(Axis.ZP.rotationDegrees(vessel.propellerAngle()
                + (vessel.engineRunning() ? partialTick * 30f : 0f)));
        model.propeller().render(poseStack.last(), vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }

    /** Net rolls on the drums, shrinking as the net pays out and spinning while deploying or hauling. */
    private static void renderDrums(FishingVesselEntity vessel, VesselModel model, PoseStack poseStack,
                                    VertexConsumer vc, int packedLight, float time) {
        if (model.drums().isEmpty()) return;
        boolean hasNet = vessel.netType() != null;
        // b is the fraction of net still on the drum: full at netOut 0, 0.2 at netOut 1; without a
        // net it is 0 and no drums are drawn.
        float b = hasNet ? 1f - vessel.netOut() * 0.8f : 0f;
        NetDeployment deployment = vessel.netDeployment();
        boolean moving = deployment == NetDeployment.DEPLOYING || deployment == NetDeployment.HAULING;
        float spin = moving ? time * (deployment == NetDeployment.DEPLOYING ? -9f : 9f) : 0f;

        for (VesselModel.Drum drum : model.drums()) {
            if (b <= 0f) continue;
            // At b 0.2 the radius is 0.52 of full.
            double r = drum.radius() * (0.4 + 0.6 * b);          // roll keeps 40% of the radius at minimum
            poseStack.pushPose();
            poseStack.translate((drum.x0() + drum.x1()) * 0.5, drum.y(), drum.z());
            poseStack.mulPose(Axis.XP.rotationDegrees(spin));
            // The roll is scaled along X to the drum's length and in Y and Z to its radius.
            poseStack.scale((float) (drum.x1() - drum.x0()), (float) r, (float) r);
            drumRoll.render(poseStack.last(), vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            poseStack.popPose();
        }
    }

    @Override
    protected float getShadowRadius(FishingVesselEntity vessel) {
        // Replaces the constant shadow radius set in the constructor with one sized to the class
        // width.
        return vessel.vesselClass().width() * 0.6f;
    }

    @Override
    public ResourceLocation getTextureLocation(FishingVesselEntity vessel) {
        return ATLAS;
    }
}
