package net.valreren.deepcatch.client.render.fish;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.valreren.deepcatch.api.fish.FishShape;

/**
 * 形状ごとのメッシュ。
 *
 * <p>Model space has y growing downward with the ground at 24 and the head toward -z. Fish are
 * a chain of body segments (body, mid, rear, peduncle: each hangs off the back of the one before,
 * as {@link FishModel} swings them) ending in the tail fin; squid and octopus carry tentacle0 to
 * tentacle7 on the body instead. The 64x32 texture holds the body at 0,0, the tail
 * fin at 26,0, the dorsal at 40,0, the side fins at 48,0, the other segments along v 16 and the
 * bill, barbels or arms at 48,16.</p>
 */
public final class FishModelDefinitions {

    /** Segment names from the head back, by segment count. */
    private static final String[][] CHAINS = {
            {"body"}, {"body", "rear"}, {"body", "mid", "rear"}, {"body", "mid", "rear", "peduncle"}};

    /**
     * Proportions in pixels: width and height of the body, segment lengths from the head back,
     * the tail fin (or trailing arms), the bill in front and the dorsal fin's height.
     */
    private record Spec(float width, float height, float[] segments, float tail, float bill, float dorsal) {
        /**
         * Tail, bill and every segment add up to the length, e.g. STANDARD: 4 + 0 + 5 + 3 + 2 = 14
         * px.
         */
        float length() {
            float length = tail + bill;
            for (float segment : segments) length += segment;
            return length;
        }
    }

    private FishModelDefinitions() {
    }

    private static Spec spec(FishShape shape) {
        return switch (shape) {
            // Each segments array must hold 1 to 4 entries, because CHAINS only has names for
            // those lengths. For squid and octopus the tail value is the arm length.
            case SMALL -> new Spec(2, 3, new float[] {4, 2}, 3, 0, 1);
            case STANDARD -> new Spec(3, 5, new float[] {5, 3, 2}, 4, 0, 2);
            case DEEP -> new Spec(2, 8, new float[] {5, 3}, 4, 0, 2);
            case LONG -> new Spec(2, 3, new float[] {5, 5, 5, 4}, 3, 0, 1);
            case FLAT -> new Spec(8, 1, new float[] {6, 3}, 3, 0, 0);
            case TORPEDO -> new Spec(4, 5, new float[] {6, 4, 3, 2}, 5, 0, 2);
            case BILLFISH -> new Spec(3, 5, new float[] {6, 4, 3, 2}, 5, 6, 5);
            case CATFISH -> new Spec(4, 3, new float[] {5, 4, 3}, 3, 0, 2);
            case SQUID -> new Spec(4, 4, new float[] {8}, 7, 0, 0);
            case OCTOPUS -> new Spec(6, 6, new float[] {6}, 7, 0, 0);
            case PUFFER -> new Spec(6, 6, new float[] {6}, 2, 0, 1);
            case SHARK -> new Spec(5, 6, new float[] {8, 6, 4, 3}, 7, 0, 5);
        };
    }

    /** The model's length in pixels, bill to tail tip (or arm tips); always above 0. */
    public static float baseLength(FishShape shape) {
        return spec(shape).length();
    }

    public static LayerDefinition create(FishShape shape) {
        Spec s = spec(shape);
        MeshDefinition mesh = new MeshDefinition();
        float w = s.width();
        float h = s.height();
        // The first segment is the body box that every other part hangs off.
        float first = s.segments()[0];
        // The whole length is centred on the origin; the body pivots about its own middle.
        PartDefinition body = mesh.getRoot().addOrReplaceChild("body", box(0, 0, w, h, first, -first / 2),
                PartPose.offset(0, 22 - h / 2, -s.length() / 2 + s.bill() + first / 2));

        switch (shape) {
            case SQUID -> {
                // Two rows of four arms trail from the back of the mantle; the mantle fins sit at its tip.
                for (int i = 0; i < 8; i++) {
                    // The column i % 4 gives x steps of -1.5 to 1.5 quarter-widths, and the row i
                    // / 4 puts arms half a half-height above or below the centre. The outer arms
                    // fan out by up to 0.18 radians.
                    body.addOrReplaceChild("tentacle" + i, arm(s.tail()), PartPose.offsetAndRotation(
                            (i % 4 - 1.5f) * w / 4, (i / 4 - 0.5f) * h / 2, first / 2, 0, (i % 4 - 1.5f) * 0.12f, 0));
                }
                fins(body, w, 0, -first / 2 + 1, 3, first / 2, 0.1f);
            }
            case OCTOPUS -> {
                // Eight arms around the underside of the mantle, each drooping outward.
                for (int i = 0; i < 8; i++) {
                    // Arms stand at 22.5°, 67.5°, 112.5° and so on around the mantle, so none lies
                    // on an axis.
                    float angle = (i + 0.5f) * (float) Math.PI / 4;
                    // Half a pixel inside the mantle's edge, so the arm roots stay within the
                    // body.
                    float radius = w / 2 - 0.5f;
                    body.addOrReplaceChild("tentacle" + i, arm(s.tail()), PartPose.offsetAndRotation(
                            (float) Math.sin(angle) * radius, h / 2, (float) Math.cos(angle) * radius, -0.35f, angle, 0));
                }
            }
            default -> fish(shape, s, body);
        }
        // The texture size must match the 64x32 layout described above.
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** Segment chain, tail fin, side fins, dorsal fin, and the bill or barbels of the shapes that have them. */
    private static void fish(FishShape shape, Spec s, PartDefinition body) {
        float w = s.width();
        float h = s.height();
        float first = s.segments()[0];
        // The segment count picks the name chain: with 2 segments the second part is named "rear",
        // not "mid".
        String[] names = CHAINS[s.segments().length - 1];
        PartDefinition last = body;
        // The body box is centred on its pivot, so the next part starts half its length back.
        // Later segments start at their pivot, so after the first one "back" becomes a whole
        // segment length.
        float back = first / 2;
        float sw = w;
        float sh = h;
        for (int i = 1; i < names.length; i++) {
            // Each segment is a little slimmer than the one before it.
            float length = s.segments()[i];
            // Never below 1 pixel. For STANDARD the width goes 3, 2.55, 2.17 and the height 5, 4,
            // 3.2.
            sw = Math.max(1, sw * 0.85f);
            sh = Math.max(1, sh * 0.8f);
            // Segment textures step 16 px along u on row v 16 (0, 16, 32), by position in the
            // chain.
            last = last.addOrReplaceChild(names[i], box((i - 1) * 16, 16, sw, sh, length, 0), PartPose.offset(0, 0, back));
            back = length;
        }

        boolean flat = shape == FishShape.FLAT;
        // The fin uses the full body height, not the slimmed segment's, so the tail stands taller
        // than the segment it hangs from.
        float fin = h + (shape == FishShape.SHARK ? 4 : 2);
        // A flatfish's tail lies flat like its body; the others stand upright.
        CubeListBuilder tail = flat
                ? CubeListBuilder.create().texOffs(26, 0).addBox(-w / 4, 0, 0, w / 2, 0, s.tail())
                : CubeListBuilder.create().texOffs(26, 0).addBox(0, -fin / 2, 0, 0, fin, s.tail());
        last.addOrReplaceChild("tail", tail, PartPose.offset(0, 0, back));

        // Flat bodies spread their fins along the whole side as wings.
        fins(body, w, h / 4, flat ? -first / 2 : -first / 4, flat ? 3 : Math.max(2, h * 0.4f),
                flat ? first : 2, flat ? 0 : 0.4f);
        // A shape with dorsal 0 gets no dorsal part at all.
        if (s.dorsal() > 0) {
            body.addOrReplaceChild("dorsal", CubeListBuilder.create().texOffs(40, 0)
                    .addBox(0, -s.dorsal(), -first / 4, 0, s.dorsal(), first / 2), PartPose.offset(0, -h / 2, 0));
        }
        if (shape == FishShape.BILLFISH) {
            // The bill reaches forward from the body's front face; that is why length() and the
            // body offset include it.
            body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(48, 16)
                    .addBox(-0.5f, -0.5f, -s.bill(), 1, 1, s.bill()), PartPose.offset(0, h / 8, -first / 2));
        } else if (shape == FishShape.CATFISH) {
            // Two 3 px barbel plates stick out sideways, one beside each flank.
            body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(48, 16)
                    .addBox(-w / 2 - 3, 0, -0.5f, 3, 0, 1)
                    .addBox(w / 2, 0, -0.5f, 3, 0, 1), PartPose.offset(0, h / 4, -first / 2 + 1));
        }
    }

    /** The left and right fins: flat plates at the body's sides, tilted down by {@code droop}. */
    private static void fins(PartDefinition body, float w, float y, float z, float length, float depth, float droop) {
        body.addOrReplaceChild("fin_left", CubeListBuilder.create().texOffs(48, 0)
                .addBox(0, 0, 0, length, 0, depth), PartPose.offsetAndRotation(w / 2, y, z, 0, 0, droop));
        body.addOrReplaceChild("fin_right", CubeListBuilder.create().texOffs(48, 0).mirror()
                .addBox(-length, 0, 0, length, 0, depth), PartPose.offsetAndRotation(-w / 2, y, z, 0, 0, -droop));
    }

    /** A box centred on the pivot in x and y, running back from {@code z}. */
    private static CubeListBuilder box(int u, int v, float w, float h, float length, float z) {
        // The box is centred on the pivot in x and y only; in z it runs back from z.
        return CubeListBuilder.create().texOffs(u, v).addBox(-w / 2, -h / 2, z, w, h, length);
    }

    /** One arm: a thin rod running back from its pivot. */
    private static CubeListBuilder arm(float length) {
        // The arm runs toward +z from its pivot, so its rotation decides which way it points.
        return CubeListBuilder.create().texOffs(48, 16).addBox(-0.5f, -0.5f, 0, 1, 1, length);
    }
}
