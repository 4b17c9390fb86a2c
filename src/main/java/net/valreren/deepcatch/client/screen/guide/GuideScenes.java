/*
 * Builds GuideScene lambdas that draw spinning items, block models, a rocking vessel model and a
 * live fish entity into a pose stack and buffer source, animated by the float passed to each draw.
 * The combine and at scenes nest other scenes: at wraps one in its own push and pop, and combine
 * draws several with the same pose and time. Fish entities are created lazily and kept in one
 * static map that every fish scene shares, and clear empties it so that the next draw builds fresh
 * entities against the current level.
 */
package net.valreren.deepcatch.client.screen.guide;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.client.render.vessel.VesselDesigns;
import net.valreren.deepcatch.client.render.vessel.VesselModel;
import net.valreren.deepcatch.client.render.vessel.VesselRenderTypes;
import net.valreren.deepcatch.client.render.vessel.VesselRenderer;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.registry.ModEntities;

/**
 * Small, cheap scene builders. A scene is called every frame, it must not touch the world
 * beyond reading, and fish entities are cached per species.
 */
public final class GuideScenes {

    private static final int LIGHT = 0xF000F0; // fullbright
    private static final int OVERLAY = OverlayTexture.NO_OVERLAY;
    /**
     * Keyed by species name alone, and each entity is built with the level that was current at the
     * time, so entries outlive that level until clear is called.
     */
    private static final Map<String, FishEntity> MODELS = new HashMap<>();

    private GuideScenes() {}

    public static void clear() { MODELS.clear(); }

    // --- Scenes -------------------------------------------------------------------------

    public record Placed(BlockState state, double x, double y, double z) {}

    /** A row of items spinning side by side. */
    public static GuideScene items(ItemStack... stacks) {
        // List.of throws on a null element, so a null stack fails here when the scene is built
        // rather than on the first frame.
        List<ItemStack> list = List.of(stacks);
        return (pose, b, t) -> {
            double spread = 0.85;
            // Centres the row on the origin: three items at 0.85 apart start at -0.85 and sit at
            // -0.85, 0 and 0.85.
            double start = -(list.size() - 1) * spread / 2;
            for (int i = 0; i < list.size(); i++) {
                pose.pushPose();
                // The phase offset of i * 9 keeps neighbouring items bobbing out of step, by up to
                // 0.05 either way.
                pose.translate(start + i * spread, Mth.sin((t + i * 9) * 0.05f) * 0.05, 0);
                // Spins at 0.8 degrees per unit of t, and each item starts 30 degrees further
                // round than the one before it.
                pose.mulPose(Axis.YP.rotationDegrees(t * 0.8f + i * 30));
                pose.scale(0.9f, 0.9f, 0.9f);
                item(list.get(i), pose, b);
                pose.popPose();
            }
        };
    }

    /** Real block models at the given positions. */
    public static GuideScene blocks(Placed... placed) {
        List<Placed> list = List.of(placed);
        return (pose, b, t) -> {
            for (Placed p : list) {
                pose.pushPose();
                // A single block is drawn from its corner to (1, 1, 1), so shifting by half a
                // block centres it on the given point.
                pose.translate(p.x() - 0.5, p.y() - 0.5, p.z() - 0.5);
                Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                        p.state(), pose, b, LIGHT, OVERLAY, ModelData.EMPTY, null);
                pose.popPose();
            }
        };
    }

    /** A vessel model, rolling gently. */
    public static GuideScene vessel(VesselClass vessel) {
        return (pose, b, t) -> {
            // The model is looked up on every frame rather than captured when the scene is built.
            VesselModel model = VesselDesigns.get(vessel);
            // Fits the hull to about 2.6 units: a length of 13 gives 0.2, and lengths of 2 or less
            // are capped at 1.3 so a tiny vessel is not blown up.
            float s = 2.6f / Math.max(2f, vessel.length());
            pose.pushPose();
            pose.scale(s, s, s);
            // Roll and pitch use different frequencies (0.04 and 0.031) and amplitudes (2.5 and
            // 1.5 degrees), so the rocking does not settle into one obvious loop.
            pose.mulPose(Axis.ZP.rotationDegrees(Mth.sin(t * 0.04f) * 2.5f));
            pose.mulPose(Axis.XP.rotationDegrees(Mth.sin(t * 0.031f) * 1.5f));
            // Applied after the scale, so the draft is in the vessel's own units and the waterline
            // ends up near the origin.
            pose.translate(0, -vessel.draft(), 0);

            // Hull, decals and lights share one pose and an untinted white colour; the hull and
            // lights use the atlas cutout type, and the decals use their own render type.
            model.hull().render(pose.last(),
                    b.getBuffer(RenderType.entityCutoutNoCull(VesselRenderer.ATLAS)), LIGHT, OVERLAY, 0xFFFFFFFF);
            model.decals().render(pose.last(), b.getBuffer(VesselRenderTypes.decal()),
                    LIGHT, OVERLAY, 0xFFFFFFFF);
            model.lights().render(pose.last(),
                    b.getBuffer(RenderType.entityCutoutNoCull(VesselRenderer.ATLAS)), LIGHT, OVERLAY, 0xFFFFFFFF);
            pose.popPose();
        };
    }

    /** A real {@link FishEntity} swimming, through the game's own renderer. */
    public static GuideScene fish(String species, float size) {
        return (pose, b, t) -> {
            // Without a level no entity can be made, so the scene draws nothing.
            FishEntity fish = model(species, size);
            if (fish == null) return;
            // Drives the entity's tick-based animation from the scene time instead of from world
            // ticks.
            fish.tickCount = (int) t;

            pose.pushPose();
            pose.translate(0, Mth.sin(t * 0.05f) * 0.1, 0);
            pose.mulPose(Axis.YP.rotationDegrees(90));
            pose.scale(1.4f, 1.4f, 1.4f);

            EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
            // Shadows are switched off so that none is cast under the floating fish, then switched
            // back on after the draw.
            dispatcher.setRenderShadow(false);
            // Drawn at the local origin with yaw 0 and partial tick 1, so only the pose stack
            // places it.
            dispatcher.render(fish, 0, 0, 0, 0, 1, pose, b, LIGHT);
            dispatcher.setRenderShadow(true);
            pose.popPose();
        };
    }

    /** Several scenes at once, each drawn where the caller put it. */
    public static GuideScene combine(GuideScene... scenes) {
        List<GuideScene> list = List.of(scenes);
        return (pose, b, t) -> {
            // Each inner scene gets the same pose, buffers and time, and they are drawn in list
            // order.
            for (GuideScene s : list) s.draw(pose, b, t);
        };
    }

    /** Moves and scales a scene, so several different kinds can share one picture. */
    public static GuideScene at(double x, double y, double z, double scale, GuideScene scene) {
        return (pose, b, t) -> {
            pose.pushPose();
            // The translation comes before the scale, so x, y and z are in the outer scene's units
            // and only the inner scene is scaled.
            pose.translate(x, y, z);
            pose.scale((float) scale, (float) scale, (float) scale);
            scene.draw(pose, b, t);
            pose.popPose();
        };
    }

    // --- Helpers ------------------------------------------------------------------------

    private static void item(ItemStack stack, PoseStack pose, MultiBufferSource.BufferSource b) {
        Minecraft mc = Minecraft.getInstance();
        // The FIXED display context is used, with a seed of 0; the current level is passed even
        // when it is null.
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                LIGHT, OVERLAY, pose, b, mc.level, 0);
    }

    @Nullable
    private static FishEntity model(String species, float size) {
        Minecraft mc = Minecraft.getInstance();
        // Returns null when there is no level, and callers draw nothing in that case.
        if (mc.level == null) return null;
        // The size only applies the first time a species is seen; later calls with another size reuse
        // the cached entity.
        return MODELS.computeIfAbsent(species, name -> {
            FishEntity fish = new FishEntity(ModEntities.FISH.get(), mc.level);
            // The species id is put into the mod namespace through DeepCatch.id, and the size is
            // only used when the entity is first created.
            fish.setSpecies(DeepCatch.id(name), size, "");
            return fish;
        });
    }

    /** A species id in the mod's namespace. */
    public static ResourceLocation species(String name) { return DeepCatch.id(name); }

    /** A square pool of the given block around the origin, reaching {@code depth} layers down. */
    public static List<Placed> pool(BlockState water, int radius, int depth) {
        // Each column runs from y = 0 down, so radius 1 and depth 2 give 3 × 3 columns of 2
        // blocks, which is 18 entries; a depth of 0 or below gives an empty list.
        List<Placed> out = new ArrayList<>();
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                for (int y = 0; y > -depth; y--)
                    out.add(new Placed(water, x, y, z));
        return out;
    }
}
