/*
 * Builds and draws a trawl net mesh for a fishing vessel every frame from its net type, deployment
 * fraction netOut, bag count and recorded trail. A Path is laid from the stern through the trail
 * at surface height. The mouth starts wingEnd along it, and rings are placed over the bag length,
 * each lowered toward a target depth but kept above the seabed found by seabedY. The rings are
 * stitched into net quads, then the cod-end, fish mass, floats, otter boards, ropes and buoy are
 * added to one MeshBuilder relative to the vessel's position and drawn with one cutout render
 * type.
 */
package net.valreren.deepcatch.client.render.vessel;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselLayout;
import net.valreren.deepcatch.config.DeepCatchClientConfig;

/**
 * Procedural trawl net: a tapering body of {@link DeepCatchClientConfig#netRenderSegments()}
 * segments with ten-sided rings, otter boards, headline floats and a cod-end buoy.
 *
 * <p>The geometry follows the boat's recorded trail, the rings stay above the seabed found by
 * scanning down through the water, and the bag sags and fills with fish mass as it fills up.</p>
 */
public final class TrawlNetRenderer {

    /**
     * Vertices per body ring; the fish-mass loop steps through these in pairs.
     */
    private static final int RING = 10;

    private TrawlNetRenderer() {
    }

    public static void render(FishingVesselEntity vessel, float partialTick, PoseStack poseStack,
                              MultiBufferSource buffers, int packedLight) {
        BoatNetType type = vessel.netType();
        float out = vessel.netOut();
        // Nothing is drawn with no net type, or when the net is about 1% or less deployed.
        if (type == null || out <= 0.01f) {
            return;
        }

        Vec3 position = vessel.getPosition(partialTick);
        float yaw = Mth.rotLerp(partialTick, vessel.yRotO, vessel.getYRot());
        float yawRad = yaw * Mth.DEG_TO_RAD;
        // Forward unit vector for the yaw: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        Vec3 dir = new Vec3(-Mth.sin(yawRad), 0.0, Mth.cos(yawRad));
        double halfLength = vessel.vesselClass().length() * 0.5;
        double surfaceY = position.y + vessel.vesselClass().draft();
        // The layout's tow point offset is turned by the yaw and placed at the vessel position.
        Vec3 towPoint = VesselLayout.towPoint(vessel.vesselClass()).yRot(-yawRad).add(position);

        // Path: stern → trail, skipping trail points within 0.3 m of the previous knot.
        Vec3 stern = position.subtract(dir.scale(halfLength));
        // Every knot is flattened to surfaceY, so arc lengths along the path are horizontal
        // distances. The 0.09 is 0.3 squared, since distanceToSqr is compared.
        List<Vec3> knots = new ArrayList<>();
        knots.add(new Vec3(stern.x, surfaceY, stern.z));
        for (Vec3 t : vessel.trail()) {
            Vec3 knot = new Vec3(t.x, surfaceY, t.z);
            if (knot.distanceToSqr(knots.get(knots.size() - 1)) > 0.09) {
                knots.add(knot);
            }
        }
        // With no usable trail, the path runs straight astern from the stern knot.
        Path path = new Path(knots, dir.scale(-1.0));

        // The mouth sits at 45% of the net length and the bag spans the other 55%, both scaled by
        // out. Example: length 10 and out 0.5 give wingEnd 2.25 and bagLength 2.75. The mouth
        // never comes closer than 1 to the stern.
        double wingEnd = Math.max(1.0, type.length() * 0.45 * out);
        double bagLength = type.length() * 0.55 * out;
        // The mouth half-sizes start at 30% of full size and grow with out: width 4 at out 1 gives
        // hw 2 and hh 0.64.
        double hw = type.width() * 0.5 * (0.3 + 0.7 * out);
        double hh = type.width() * 0.16 * (0.3 + 0.7 * out);
        float fill = Mth.clamp((float) vessel.bagCount() / type.capacity(), 0.0f, 1.0f);
        // The cod-end radius grows with fill: width 4 at half fill gives 0.3 + 0.16 + 0.18 = 0.64.
        double end = 0.3 + type.width() * 0.04 + fill * type.width() * 0.09;

        Level level = vessel.level();
        Vec3 mouthPath = path.at(wingEnd);
        double seabed = seabedY(level, mouthPath, surfaceY);
        // The mouth goes at least 0.6 below the surface, and deeper with the type's depth and out.
        // It never goes lower than hh + 0.15 above the seabed under the mouth.
        double depth = Math.max(surfaceY - Math.max(0.6, type.depth() * out), seabed + hh + 0.15);

        int rings = DeepCatchClientConfig.netRenderSegments();
        MeshBuilder mesh = new MeshBuilder();

        // Body rings, relative to the vessel position, easing from the mouth size to the bag radius.
        Vec3[][] ringPts = new Vec3[rings + 1][];
        Vec3[] centers = new Vec3[rings + 1];
        Vec3[] sides = new Vec3[rings + 1];
        for (int i = 0; i <= rings; i++) {
            // t runs from 0 at the mouth to 1 at the cod-end, so the loop makes rings + 1
            // cross-sections.
            double t = i / (double) rings;
            double s = wingEnd + bagLength * t;
            Vec3 center = path.at(s);
            Vec3 d = path.direction(s);
            // side is the path direction turned 90° in the horizontal plane, and it serves as the
            // horizontal axis of the ring ellipse.
            Vec3 side = new Vec3(d.z, 0.0, -d.x).normalize();
            // The bag sinks toward its end by 0.3, plus up to 0.4 more when full. It is then
            // lifted if that would put the ring within 0.1 of the seabed at its own position.
            double ringY = Mth.lerp(t, depth, depth - 0.3 - fill * 0.4);
            double floor = seabedY(level, center, surfaceY);
            // Smoothstep easing, flat at both ends: t 0.25 gives 0.156 and t 0.5 gives 0.5.
            double blend = t * t * (3 - 2 * t);
            double rx = Mth.lerp(blend, hw, end);
            double ry = Mth.lerp(blend, hh, end);
            ringY = Math.max(ringY, floor + ry + 0.1);
            Vec3 ringCenter = new Vec3(center.x, ringY, center.z).subtract(position);
            centers[i] = ringCenter;
            sides[i] = side;
            Vec3[] ring = new Vec3[RING];
            for (int j = 0; j < RING; j++) {
                double a = Mth.TWO_PI * j / (float) RING;
                ring[j] = ringCenter.add(side.scale(rx * Math.cos(a)))
                        .add(0.0, ry * Math.sin(a), 0.0);
            }
            ringPts[i] = ring;
        }
        // Ring i joins ring i+1 with one quad per edge; the outward hint points from the ring
        // center to the edge midpoint.
        for (int i = 0; i < rings; i++) {
            for (int j = 0; j < RING; j++) {
                int jj = (j + 1) % RING;
                Vec3 outward = ringPts[i][j].add(ringPts[i][jj]).scale(0.5).subtract(centers[i]);
                mesh.quad(ringPts[i][j], ringPts[i][jj], ringPts[i + 1][jj], ringPts[i + 1][j],
                        Mat.NET, outward);
            }
        }

        // Cod-end: close the last ring into a tip; a filled bag shows fish mass inside the last rings.
        Vec3[] tail = ringPts[rings];
        // The tip is offset 0.8·end from the last ring center, against the path direction there.
        Vec3 tip = centers[rings].add(path.direction(wingEnd + bagLength).scale(-end * 0.8));
        for (int j = 0; j < RING; j++) {
            int jj = (j + 1) % RING;
            // Repeating tip as the last two corners closes each edge as a triangle.
            mesh.quad(tail[j], tail[jj], tip, tip, Mat.NET, tail[j].subtract(centers[rings]));
        }
        if (fill > 0.02f) {
            // By fill, the mass covers the last 15% to 40% of the rings, and at least 2. With 12
            // rings, full fill gives round(4.8) = 5 and fill 0.1 gives 2.
            int massRings = Math.max(2, Math.round(rings * (0.15f + 0.25f * fill)));
            int start = Math.max(0, rings - massRings);
            for (int i = start; i < rings; i++) {
                double shrink = 0.8;
                // Stepping j by 2 makes each quad span two ring edges, five per band, and the 0.8
                // shrink keeps the mass inside the net.
                for (int j = 0; j < RING; j += 2) {
                    int jj = (j + 2) % RING;
                    Vec3 c0 = centers[i];
                    Vec3 c1 = centers[i + 1];
                    mesh.quad(c0.add(ringPts[i][j].subtract(c0).scale(shrink)),
                            c0.add(ringPts[i][jj].subtract(c0).scale(shrink)),
                            c1.add(ringPts[i + 1][jj].subtract(c1).scale(shrink)),
                            c1.add(ringPts[i + 1][j].subtract(c1).scale(shrink)),
                            Mat.FISH_MASS, ringPts[i][j].subtract(c0));
                }
            }
        }

        // Headline floats along the upper arc of the mouth.
        int floats = 3 + Math.round(type.width());
        for (int i = 0; i < floats; i++) {
            double a = Math.PI * (0.2 + 0.6 * i / Math.max(1, floats - 1));
            Vec3 p = centers[0].add(sides[0].scale(hw * Math.cos(a)))
                    .add(0.0, hh * Math.sin(a) + 0.12, 0.0);
            mesh.box(p.x - 0.1, p.y - 0.1, p.z - 0.1,
                    p.x + 0.1, p.y + 0.1, p.z + 0.1, Mat.FLOAT);
        }

        // Otter boards either side of the mouth, roped to the tow point.
        Vec3 firstDir = path.direction(wingEnd);
        // Recovers a yaw in degrees from the mouth direction, the inverse of the dir formula
        // above. rotateY(-boardYaw) then lines the board's long z extent up with the path.
        float boardYaw = (float) Math.toDegrees(Math.atan2(-firstDir.x, firstDir.z));
        Vec3 towLocal = towPoint.subtract(position);
        for (int side = -1; side <= 1; side += 2) {
            // Boards sit 0.6 plus 15% of the width outside the mouth edge; side is -1, then 1.
            Vec3 board = centers[0].add(sides[0].scale(side * (hw + 0.6 + type.width() * 0.15)));
            // push and pop keep the board's translation and rotations off the ropes and later
            // parts, whose points are already vessel-relative.
            mesh.push().translate(board.x, board.y, board.z)
                    .rotateY(-boardYaw).rotateZ(side * 12.0);
            mesh.box(-0.06, -0.45 - type.width() * 0.04, -0.7 - type.width() * 0.05,
                    0.06, 0.45 + type.width() * 0.04, 0.7 + type.width() * 0.05,
                    Mat.OTTER_BOARD, Mat.METAL_DARK, Mat.METAL_DARK);
            mesh.pop();
            // The bridle leaves the tow point 0.4 to that side.
            Vec3 bridleStart = towLocal.add(sides[0].scale(side * 0.4));
            mesh.beam(bridleStart, board, 0.03, Mat.ROPE);
            // Ropes from the board to the upper and lower mouth corners.
            Vec3 corner = centers[0].add(sides[0].scale(side * hw)).add(0.0, hh * 0.30, 0.0);
            Vec3 cornerLow = centers[0].add(sides[0].scale(side * hw)).add(0.0, -hh * 0.30, 0.0);
            mesh.beam(board, corner, 0.02, Mat.ROPE);
            mesh.beam(board, cornerLow, 0.02, Mat.ROPE);
        }

        // Cod-end buoy bobbing at the surface, tethered to the tip.
        Vec3 tipPoint = centers[rings];
        // The buoy height is the surface relative to the vessel, bobbing by 0.05 with a period of
        // about 42 ticks (2π / 0.15).
        Vec3 buoy = new Vec3(tipPoint.x,
                surfaceY - position.y + Mth.sin((vessel.tickCount + partialTick) * 0.15f) * 0.05,
                tipPoint.z);
        mesh.box(buoy.x - 0.22, buoy.y - 0.10, buoy.z - 0.22,
                buoy.x + 0.22, buoy.y + 0.30, buoy.z + 0.22, Mat.FLOAT);
        mesh.beam(buoy.add(0.0, 0.3, 0.0), buoy.add(0.0, 1.1, 0.0), 0.02, Mat.METAL_DARK);
        // A thin flag, 0.35 deep, at the top of the mast.
        mesh.box(buoy.x - 0.01, buoy.y + 0.80, buoy.z,
                buoy.x + 0.01, buoy.y + 1.10, buoy.z + 0.35, Mat.ORANGE);
        mesh.beam(buoy, tipPoint, 0.015, Mat.ROPE);

        mesh.build().render(poseStack.last(), buffers.getBuffer(
                RenderType.entityCutoutNoCull(VesselRenderer.ATLAS)), packedLight,
                OverlayTexture.NO_OVERLAY, -1);
    }

    /** Scans down from the surface for the first non-water block, at most 24 blocks deep. */
    private static double seabedY(Level level, Vec3 xz, double surface) {
        // The scan starts in the block containing the surface height and moves down one block per
        // step.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.floor(xz.x), Mth.floor(surface), Mth.floor(xz.z));
        for (int i = 0; i < 24; i++) {
            if (!level.getFluidState(pos).is(FluidTags.WATER)) {
                // The top face of the first non-water block.
                return pos.getY() + 1.0;
            }
            pos.move(0, -1, 0);
        }
        // After 24 water blocks, the position is already one below the last block checked: surface
        // 62.4 scans 62 down to 39 and returns 38.
        return pos.getY();
    }

    /**
     * Polyline with arc-length lookup. Past the end, {@code at(s)} continues straight from the last
     * knot along the last segment's direction, or the fallback direction if there is none.
     */
    private static final class Path {
        /**
         * Knots in order. cumulative[i] is the arc length from the first knot to knot i, so
         * cumulative[0] is 0 and the last entry is the total.
         */
        private final List<Vec3> points;
        private final double[] cumulative;
        /**
         * Unit direction used when there is only one knot, or when the needed segment has
         * near-zero length.
         */
        private final Vec3 fallback;

        Path(List<Vec3> points, Vec3 fallbackDir) {
            this.points = points;
            this.fallback = fallbackDir.normalize();
            this.cumulative = new double[points.size()];
            for (int i = 1; i < points.size(); i++) {
                cumulative[i] = cumulative[i - 1] + points.get(i).distanceTo(points.get(i - 1));
            }
        }

        private double total() {
            return cumulative[cumulative.length - 1];
        }

        Vec3 direction(double s) {
            if (points.size() < 2) {
                return fallback;
            }
            // At or past the end, the last segment's direction is reused.
            if (s >= total()) {
                Vec3 d = points.get(points.size() - 1).subtract(points.get(points.size() - 2));
                return d.lengthSqr() < 1.0e-6 ? fallback : d.normalize();
            }
            int i = segment(s);
            Vec3 d = points.get(i + 1).subtract(points.get(i));
            return d.lengthSqr() < 1.0e-6 ? fallback : d.normalize();
        }

        Vec3 at(double s) {
            // Beyond the total length, the point is extended from the last knot along
            // direction(s); with one knot, the whole s counts as overshoot.
            if (points.size() < 2 || s >= total()) {
                Vec3 last = points.get(points.size() - 1);
                double over = s - (points.size() < 2 ? 0.0 : total());
                return last.add(direction(s).scale(over));
            }
            int i = segment(s);
            double span = cumulative[i + 1] - cumulative[i];
            // A zero-length segment maps every s to its start point.
            double u = span < 1.0e-6 ? 0.0 : (s - cumulative[i]) / span;
            return points.get(i).lerp(points.get(i + 1), u);
        }

        /**
         * Linear scan for the first segment whose end is at or beyond s.
         */
        private int segment(double s) {
            for (int i = 0; i < cumulative.length - 1; i++) {
                if (s <= cumulative[i + 1]) {
                    return i;
                }
            }
            return cumulative.length - 2;
        }
    }
}
