/*
 * Checks that each fish shape bakes the model parts its animation drives and that a spawned fish
 * draws animated geometry as long as its visual length. Rendering goes through the game's entity
 * render dispatcher into a capturing buffer source, Frame, which records every vertex position per
 * render type and every RGB colour set. The drawn helper then picks out the vertices drawn under
 * one texture's cutout render type. A second test uses the recorded colours to check variant
 * tints, and checks that a fish whose species id is unknown falls back to the standard shape and
 * generic texture.
 */
package net.valreren.deepcatch.fishlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.client.render.fish.FishModelLayers;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.SpeciesLookup;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class FishModelTest {

    /** What a frame drew: the vertex positions per render type. */
    private static final class Frame implements MultiBufferSource {
        final Map<RenderType, List<Vector3f>> drawn = new HashMap<>();
        /**
         * Holds colours as packed 0xRRGGBB ints; alpha is dropped on capture, so tests compare
         * against tints masked with 0xFFFFFF.
         */
        final Set<Integer> colors = new java.util.HashSet<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vector3f> vertices = drawn.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new Vector3f(x, y, z)); return this; }
                // Packs only red, green and blue, for example (255, 200, 0) into 0xFFC800, which
                // leaves a fully opaque and a translucent draw of one tint equal here.
                public VertexConsumer setColor(int r, int g, int b, int a) { colors.add(r << 16 | g << 8 | b); return this; }
                public VertexConsumer setUv(float u, float v) { return this; }
                public VertexConsumer setUv1(int u, int v) { return this; }
                public VertexConsumer setUv2(int u, int v) { return this; }
                public VertexConsumer setNormal(float x, float y, float z) { return this; }
            };
        }
    }

    private static Frame render(FishEntity fish, float partialTick) {
        Frame frame = new Frame();
        // Draws the fish at the pose origin with no yaw and full-bright packed light, so the
        // recorded positions depend only on the model, the fish's pose and the partial tick.
        Minecraft.getInstance().getEntityRenderDispatcher().render(fish, 0, 0, 0, 0, partialTick, new PoseStack(), frame, 0xF000F0);
        return frame;
    }

    /**
     * Collects child names recursively but not the root part's own name; a nested part such as a
     * fin under the body is still found.
     */
    private static void names(ModelPart part, Set<String> into) {
        part.children().forEach((name, child) -> {
            into.add(name);
            names(child, into);
        });
    }

    private static List<Vector3f> drawn(Frame frame, String texture) {
        // Returns an empty list when nothing was drawn under that texture's entityCutoutNoCull
        // type, so a fish drawn with another render type fails the non-empty check instead of
        // throwing.
        return frame.drawn.getOrDefault(RenderType.entityCutoutNoCull(ResourceLocation.parse(texture)), List.of());
    }

    @Test
    void everyShapeBakesItsAnimatedPartsAndAFishOfEachShapeRendersAtItsLength() {
        TestGame.player("Watcher");
        ServerLevel level = TestGame.level();
        TestGame.pool(0, 0, 40, 6);
        List<Holder.Reference<FishSpecies>> species = SpeciesLookup.allList(level.registryAccess());
        for (FishShape shape : FishShape.values()) {
            Set<String> parts = new TreeSet<>();
            names(Minecraft.getInstance().getEntityModels().bakeLayer(FishModelLayers.layer(shape)), parts);
            // Squid and octopus models are checked for tentacles (first and eighth) instead of
            // tail and fins.
            boolean arms = shape == FishShape.SQUID || shape == FishShape.OCTOPUS;
            assertTrue(parts.contains("body"), shape::name);
            assertTrue(arms ? parts.containsAll(List.of("tentacle0", "tentacle7")) : parts.containsAll(List.of("tail", "fin_left", "fin_right")),
                    () -> shape + " " + parts);

            // Takes the first registered species of this shape; orElseThrow fails the test if some
            // shape has no species in the data.
            FishSpecies kind = species.stream().map(Holder::value).filter(s -> s.render().shape() == shape).findFirst().orElseThrow();
            // Finds the holder by identity with the chosen species value, since spawn needs the
            // holder and not the value.
            Holder<FishSpecies> holder = species.stream().filter(h -> h.value() == kind).findFirst().orElseThrow();
            FishEntity fish = FishEntity.spawn(level, holder, 0.5F, "", new Vec3(20, 59, 20), FishEntity.Mode.WANDER);
            List<Vector3f> still = drawn(render(fish, 0F), kind.render().texture().toString());
            List<Vector3f> later = drawn(render(fish, 0.5F), kind.render().texture().toString());
            // Each cuboid a model part renders gives six quads of four vertices, so a whole number
            // of 24-vertex boxes means only boxes were drawn.
            assertTrue(!still.isEmpty() && still.size() % 24 == 0, shape::name);
            // Partial tick 0 and 0.5 must give different vertex lists, so the pose has to advance
            // between ticks for every shape.
            assertNotEquals(still, later, () -> shape + " does not move");
            // The octopus is left out of the length check; every other shape, squid included, must
            // span its visual length along z.
            if (!arms || shape == FishShape.SQUID) {
                float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
                for (Vector3f v : still) {
                    min = Math.min(min, v.z);
                    max = Math.max(max, v.z);
                }
                // With a visualLength of 0.4 the z extent must fall between 0.36 and 0.44, a 10%
                // tolerance.
                assertEquals(fish.visualLength(), max - min, fish.visualLength() * 0.1F, shape::name);
            }
            fish.discard();
        }
    }

    @Test
    void aVariantTintsTheFishAndAnUnknownSpeciesDrawsTheStandardFallback() {
        TestGame.player("Viewer");
        ServerLevel level = TestGame.level();
        TestGame.pool(100, 100, 20, 6);
        Holder<FishSpecies> perch = SpeciesLookup.holder(level.registryAccess(), DeepCatch.id("perch")).orElseThrow();
        FishEntity golden = FishEntity.spawn(level, perch, 0.5F, "golden", new Vec3(110, 59, 110), FishEntity.Mode.WANDER);
        Frame frame = render(golden, 0F);
        // The golden tint is masked to its RGB bits because Frame drops alpha, and a set of one
        // element means every vertex of the fish used that tint.
        assertEquals(Set.of(perch.value().variant("golden").orElseThrow().tint() & 0xFFFFFF), frame.colors);
        // An untinted fish sets plain white on every vertex.
        assertEquals(Set.of(0xFFFFFF), render(FishEntity.spawn(level, perch, 0.5F, "", new Vec3(110, 59, 110), FishEntity.Mode.WANDER), 0F).colors);

        FishEntity unknown = FishEntity.spawn(level, perch, 0.5F, "", new Vec3(112, 59, 110), FishEntity.Mode.WANDER);
        // Setting an id with no registered species must still leave a drawable fish, with fixed
        // fallback values.
        unknown.setSpecies(DeepCatch.id("kraken"), 0.5F, "");
        assertEquals(FishShape.STANDARD, unknown.shape());
        assertEquals(0.4F, unknown.visualLength(), 1e-4);
        // The fallback model is seven cuboids, 7 × 24 = 168 vertices under the generic fish
        // texture.
        assertEquals(7 * 24, drawn(render(unknown, 0F), "deepcatch:textures/entity/fish/generic_fish.png").size());
    }
}
