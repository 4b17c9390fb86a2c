/*
 * Builds one procedural mesh model per VesselClass and keeps it in a static cache. get builds a
 * class lazily through build, which fills a fresh Parts with one design method and then bakes it
 * into an immutable VesselModel. Each design method shapes its hull first and then adds deck gear
 * to the hull builder, lit pieces to the lights builder and flat panels, through the decal
 * helpers, to the decals builder. Moving pieces are stored beside the static meshes as separate
 * meshes and anchor points: oars, outboard, propeller, drum rolls and radars. radarBar and
 * drumRoll are shared meshes of fixed size, built outside the cache. Coordinates put the bow at
 * positive z and mirror most fittings across x = 0.
 */
package net.valreren.deepcatch.client.render.vessel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.boat.VesselClass;

/**
 * One procedural design per {@link VesselClass}, assembled from boxes, faceted
 * prisms, beams and quads, and cached once built. Every part is given to the
 * builder matching what it is:
 * <p>
 * {@code hull} — structure<br>
 * {@code decals} — flat panels just proud of a side or the deck<br>
 * {@code lights} — the lit parts<br>
 * {@code mask} — filled by the hull shape alongside the hull
 */
public final class VesselDesigns {

    /**
     * Keyed by enum constant. An entry stays until clear(), so every later get for that class
     * returns the same VesselModel instance.
     */
    private static final Map<VesselClass, VesselModel> CACHE = new EnumMap<>(VesselClass.class);
    /**
     * Normal handed to the flat console screens, which lie level and face straight up.
     */
    private static final Vec3 UP = new Vec3(0, 1, 0);

    private VesselDesigns() {}

    /** The authored model for {@code spec}, built once. */
    public static VesselModel get(final VesselClass spec) {
        // The first request for a class runs build; later requests skip it while the entry is
        // cached.
        return CACHE.computeIfAbsent(spec, VesselDesigns::build);
    }

    /**
     * Drops every cached model, so the next get for each class runs its design method again and
     * bakes a new VesselModel.
     */
    public static void clear() {
        CACHE.clear();
    }

    /**
     * A fresh Parts per call keeps designs from sharing builders or lists; each design writes only
     * into the Parts it is handed.
     */
    private static VesselModel build(final VesselClass spec) {
        final Parts p = new Parts();
        // An arrow switch statement with no default: a constant without a case writes no parts,
        // and bake still runs on the untouched Parts.
        switch (spec) {
            case ROWBOAT -> rowboat(p);
            case SMALL_TRAWLER -> smallTrawler(p);
            case MEDIUM_TRAWLER -> mediumTrawler(p);
            case LARGE_TRAWLER -> largeTrawler(p);
            case INDUSTRIAL_TRAWLER -> industrialTrawler(p);
            case FACTORY_SHIP -> factoryShip(p);
        }
        // Bake runs only after the design method has returned, because it turns the builders and
        // lists into their final form.
        return p.bake();
    }

    /** The mesh piles a design is written into. */
    private static final class Parts {
        /**
         * The four builders are baked in a fixed order (hull, decals, lights, mask), and
         * VesselModel receives them in that order.
         */
        final MeshBuilder hull = new MeshBuilder();
        final MeshBuilder decals = new MeshBuilder();
        final MeshBuilder lights = new MeshBuilder();
        final MeshBuilder mask = new MeshBuilder();

        /**
         * Animated pieces default to VesselMesh.EMPTY at the origin, so a design that lacks oars,
         * an outboard or a propeller still bakes without nulls.
         */
        VesselMesh oarLeft = VesselMesh.EMPTY;
        VesselMesh oarRight = VesselMesh.EMPTY;
        /**
         * Pivot points of the oars, in hull space; the rowboat adds the +x lock first and the -x
         * lock second.
         */
        final List<Vec3> oarlocks = new ArrayList<>();
        VesselMesh outboard = VesselMesh.EMPTY;
        Vec3 outboardAt = Vec3.ZERO;
        VesselMesh propeller = VesselMesh.EMPTY;
        Vec3 propellerAt = Vec3.ZERO;
        /**
         * Drums and radars collect as many entries as the design adds: none on the rowboat, two
         * radars on the larger ships, two drums on the industrial trawler.
         */
        final List<VesselModel.Drum> drums = new ArrayList<>();
        final List<Vec3> radars = new ArrayList<>();

        VesselModel bake() {
            // List.copyOf hands out unmodifiable copies, so later changes to these lists do not
            // reach the baked model; it throws if any element is null.
            return new VesselModel(
                    hull.build(), decals.build(), lights.build(), mask.build(),
                    oarLeft, oarRight, List.copyOf(oarlocks),
                    outboard, outboardAt, propeller, propellerAt,
                    List.copyOf(drums), List.copyOf(radars));
        }
    }

    // ------------------------------------------------------------------
    // Decal helpers
    // ------------------------------------------------------------------

    /** Porthole row in a side wall: square panels spaced evenly along z. */
    private static void portholes(
            final Parts p, final double x, final double z0, final double z1, final double y,
            final int count, final double size, final int facing) {
        // Portholes go into the decal pile, not the hull, so they stay separate flat panels laid
        // over the wall.
        final MeshBuilder m = p.decals;
        // Splits z0..z1 into count equal slots and centres one porthole in each. For the large
        // trawler, -0.40..2.60 with count 4 gives a step of 0.75 and centres at -0.025, 0.725,
        // 1.475 and 2.225. A count of zero writes nothing.
        final double step = (z1 - z0) / count;
        // Moves the panel 0.012 out along the facing sign (+1 or -1), so it sits just off the wall
        // at x instead of inside it.
        final double xx = x + facing * 0.012;
        for (int i = 0; i < count; i++) {
            final double c = z0 + step * (i + 0.5);
            m.quad(new Vec3(xx, y + size / 2.0, c - size / 2.0), new Vec3(xx, y + size / 2.0, c + size / 2.0),
                    new Vec3(xx, y - size / 2.0, c + size / 2.0), new Vec3(xx, y - size / 2.0, c - size / 2.0),
                    Mat.PORTHOLE, new Vec3(facing, 0, 0));
        }
    }

    /**
     * Evenly spaced window panes on a wall that lies across z, such as a wheelhouse front or aft
     * face, facing +z when facing is 1 and -z when it is -1.
     */
    private static void windowsZ(
            final Parts p, final double z, final double x0, final double x1,
            final double y0, final double y1, final int count, final int facing) {
        final MeshBuilder m = p.decals;
        // Each pane gets an equal share of x0..x1, minus 0.05 at each end, which leaves a 0.10
        // mullion between neighbours. For the medium trawler's front, -0.85..0.85 in 3 gives w ≈
        // 0.567, so the first pane runs from -0.80 to about -0.333.
        final double w = (x1 - x0) / count;
        final double zz = z + facing * 0.012;
        for (int i = 0; i < count; i++) {
            final double a = x0 + w * i + 0.05;
            final double b = x0 + w * (i + 1) - 0.05;
            // Swapping which end counts as left when facing flips mirrors the corner order along
            // with the normal, so the winding stays the same relative to the side the pane faces.
            final double lx = facing > 0 ? b : a;
            final double rx = facing > 0 ? a : b;
            m.quad(new Vec3(lx, y1, zz), new Vec3(rx, y1, zz), new Vec3(rx, y0, zz), new Vec3(lx, y0, zz),
                    Mat.GLASS, new Vec3(0, 0, facing));
        }
    }

    /**
     * The same pane layout as windowsZ, on a side wall at x whose panes are spaced along z.
     */
    private static void windowsX(
            final Parts p, final double x, final double z0, final double z1,
            final double y0, final double y1, final int count, final int facing) {
        final MeshBuilder m = p.decals;
        // The z range is split as in windowsZ: equal slots with a 0.05 inset at both ends.
        final double w = (z1 - z0) / count;
        final double xx = x + facing * 0.012;
        for (int i = 0; i < count; i++) {
            final double a = z0 + w * i + 0.05;
            final double b = z0 + w * (i + 1) - 0.05;
            // Here the facing +1 case takes the lower z end as left, the reverse of windowsZ,
            // since the wall's plane is turned a quarter turn relative to a z wall.
            final double lz = facing > 0 ? a : b;
            final double rz = facing > 0 ? b : a;
            m.quad(new Vec3(xx, y1, lz), new Vec3(xx, y1, rz), new Vec3(xx, y0, rz), new Vec3(xx, y0, lz),
                    Mat.GLASS, new Vec3(facing, 0, 0));
        }
    }

    /**
     * A flat decal panel on a side wall at {@code x}, spanning {@code z0}..{@code z1}
     * and {@code y0}..{@code y1}. Slightly off the wall so it never z-fights.
     */
    private static void decalX(
            final Parts p, final double x, final double z0, final double z1,
            final double y0, final double y1, final Mat mat, final int facing) {
        final MeshBuilder m = p.decals;
        // The offset is 0.013 instead of the 0.012 used for windows and portholes, so a panel that
        // overlaps a pane lies in a different plane.
        final double xx = x + facing * 0.013;
        m.quad(new Vec3(xx, y1, z0), new Vec3(xx, y1, z1), new Vec3(xx, y0, z1), new Vec3(xx, y0, z0),
                mat, new Vec3(facing, 0, 0));
    }

    private static void decalZ(
            final Parts p, final double z, final double x0, final double x1,
            final double y0, final double y1, final Mat mat, final int facing) {
        final MeshBuilder m = p.decals;
        final double zz = z + facing * 0.013;
        m.quad(new Vec3(x1, y1, zz), new Vec3(x0, y1, zz), new Vec3(x0, y0, zz), new Vec3(x1, y0, zz),
                mat, new Vec3(0, 0, facing));
    }

    /** Red and green side lights, mirrored across the centreline. */
    private static void sideLights(final MeshBuilder lights, final double x, final double y, final double z) {
        // The red box grows outward from +x and the green one is its mirror from -x, so x should
        // be the outer surface of the wall they sit on. Each lamp is 0.07 wide, 0.12 tall and 0.14
        // long.
        lights.box(x, y, z - 0.07, x + 0.07, y + 0.12, z + 0.07, Mat.LIGHT_RED);
        lights.box(-x - 0.07, y, z - 0.07, -x, y + 0.12, z + 0.07, Mat.LIGHT_GREEN);
    }

    /** A single small white light. */
    private static void whiteLight(final MeshBuilder lights, final double x, final double y, final double z) {
        // Centred on x and z and standing on y, so y is the top of whatever the light is mounted
        // on, such as a mast top or a gantry crossbeam.
        lights.box(x - 0.06, y, z - 0.06, x + 0.06, y + 0.12, z + 0.06, Mat.LIGHT_WHITE);
    }

    /** Rubber fenders hanging along both sides. */
    private static void fenders(
            final MeshBuilder m, final HullShape h, final double y, final double... zs) {
        for (final double z : zs) {
            // sideX gives the hull's half-width at that z and height. Adding 0.02 hangs each
            // fender just clear of the plating.
            final double x = h.sideX(z, y) + 0.02;
            // Each fender is 0.12 thick and 0.36 long; it reaches 0.35 below y and 0.05 above it,
            // with a mirrored copy on the -x side. Calling it with no z values adds nothing.
            m.box(x, y - 0.35, z - 0.18, x + 0.12, y + 0.05, z + 0.18, Mat.TIRE);
            m.box(-x - 0.12, y - 0.35, z - 0.18, -x, y + 0.05, z + 0.18, Mat.TIRE);
        }
    }

    /**
     * A net drum across {@code x0}..{@code x1}: flanges and an axle are written into
     * the hull, the turning roll itself is recorded as a {@link VesselModel.Drum}.
     */
    private static void drum(
            final Parts p, final double x0, final double x1, final double y, final double z,
            final double radius) {
        // Flanges at each end, the axle between them.
        p.hull.cylinderX(x0 - 0.06, x0, y, z, radius * 1.3, 12, Mat.METAL_DARK, Mat.METAL_DARK);
        // Flanges are 0.06 thick and lie outside x0..x1, so their outer faces sit at x0 - 0.06 and
        // x1 + 0.06, and their radius is 1.3 times the roll's.
        p.hull.cylinderX(x1, x1 + 0.06, y, z, radius * 1.3, 12, Mat.METAL_DARK, Mat.METAL_DARK);
        // The axle is a thin core at 0.35 of the radius. It fills the span that the recorded roll
        // covers, as the roll itself is not in the hull mesh.
        p.hull.cylinderX(x0, x1, y, z, radius * 0.35, 8, Mat.METAL_DARK, Mat.METAL_DARK);
        // Records the span, centre and radius, and with them where the separately drawn roll
        // belongs between the flanges.
        p.drums.add(new VesselModel.Drum(x0, x1, y, z, radius));
    }

    /** A short mooring bollard. */
    private static void bollard(final MeshBuilder m, final double x, final double deck, final double z) {
        // An 8-sided post 0.4 tall with radius 0.2, standing on the deck height passed in.
        m.prismY(x, z, deck, deck + 0.4, 0.2, 8, Mat.METAL_DARK, Mat.CUSHION);
    }

    // ------------------------------------------------------------------
    // Structures
    // ------------------------------------------------------------------

    /** Stern A-frame: two raked legs, a crossbeam and three blocks hanging under it. */
    private static void gantry(
            final MeshBuilder m, final double halfSpan, final double footY, final double footZ,
            final double topY, final double topZ, final double thickness, final Mat paint) {
        // The leg tops come in to 96% of the half-span, so both legs lean slightly inward as they
        // rise from footZ to topZ.
        m.beam(new Vec3(halfSpan, footY, footZ), new Vec3(halfSpan * 0.96, topY, topZ), thickness, paint);
        m.beam(new Vec3(-halfSpan, footY, footZ), new Vec3(-halfSpan * 0.96, topY, topZ), thickness, paint);
        // crossbeam and hanging blocks
        m.beam(new Vec3(-halfSpan, topY - thickness, topZ), new Vec3(halfSpan, topY - thickness, topZ),
                thickness * 1.2, paint);
        // The hanging blocks start below topY - 2*thickness, which is the underside of the
        // crossbeam (its centre is at topY - thickness). The centre block is 0.35 tall.
        m.box(-0.14, topY - thickness * 2 - 0.35, topZ - 0.12, 0.14, topY - thickness * 2, topZ + 0.12,
                Mat.METAL_DARK);
        // The side blocks stay at a fixed |x| of 0.5..0.72 whatever the half-span, and are 0.10
        // shorter than the centre block.
        m.box(0.5, topY - thickness * 2 - 0.25, topZ - 0.1, 0.72, topY - thickness * 2, topZ + 0.1, Mat.METAL_DARK);
        m.box(-0.72, topY - thickness * 2 - 0.25, topZ - 0.1, -0.5, topY - thickness * 2, topZ + 0.1,
                Mat.METAL_DARK);
    }

    /** Rotating radar bar on a short hub. */
    static VesselMesh radarBar() {
        // Built outside the cache each time this is called. Its origin is the hub's base, which
        // matches the radar points the designs record just above each platform top.
        final MeshBuilder m = new MeshBuilder();
        // The bar is 1.2 long along x, centred on the hub, and floats from 0.06 to 0.16 above the
        // origin, clearing the 0.08-tall hub.
        m.box(-0.6, 0.06, -0.05, 0.6, 0.16, 0.05, Mat.RADAR);
        m.prismY(0, 0, 0, 0.08, 0.06, 6, Mat.METAL_DARK, Mat.METAL_DARK);
        return m.build();
    }

    /** The turning roll of a net drum: a unit cylinder along x. */
    static VesselMesh drumRoll() {
        final MeshBuilder m = new MeshBuilder();
        // Unit size: x from -0.5 to 0.5 and radius 1.0, centred on the origin. A recorded Drum's
        // span x1 - x0 and radius then give the scale needed to fit it between its flanges.
        m.cylinderX(-0.5, 0.5, 0, 0, 1.0, 14, Mat.NET_DRUM, Mat.NET_DRUM);
        return m.build();
    }

    // ================================================================
    // The vessels
    // ================================================================

    /** Rowboat: benches, oarlocks and a pair of oars. */
    private static void rowboat(final Parts p) {
        // The rowboat alone uses wood for every hull surface, and it has no outboard, propeller,
        // drums or radars.
        final HullShape h = new HullShape(3.0f, 1.4f, 0.08f, 0.6f, 0.22f);
        h.bowStart = 0.5f;
        h.sternFactor = 0.62f;
        h.bottomFactor = 0.5f;
        h.sheer = 0.14f;
        h.keelRise = 0.22f;
        h.stripeHeight = 0.06f;
        h.wall = 0.06f;
        h.upper = h.lower = h.inner = Mat.WOOD_HULL;
        h.stripe = Mat.WOOD_DARK;
        h.deck = Mat.WOOD_DECK;
        h.cap = Mat.WOOD_DARK;
        // The hull shape is written first, into both the structure and the mask builders. The
        // later fittings call sideX on the same shape, so its fields must be set before those
        // calls.
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Rowing benches
        bench(m, h, -0.45, 0.24, 0.30);
        bench(m, h, 0.60, 0.24, 0.30);
        bench(m, h, -1.20, 0.20, 0.26);

        // Keel batten
        m.box(-0.04, -0.05, -1.45, 0.04, 0.02, 1.25, Mat.WOOD_DARK);

        // Oarlocks on both gunwales, an oar of its own to each side.
        final double lockX = h.sideX(-0.45, 0.6);
        // Each oarlock sits at the hull's side where it meets the forward bench (z = -0.45) at
        // gunwale height 0.6. The mirrored boxes are 0.08 wide and stand from 0.60 to 0.72.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * lockX - 0.04, 0.60, -0.50, s * lockX + 0.04, 0.72, -0.40, Mat.METAL_DARK);
        }
        // The pivots sit at 0.68, inside the oarlock boxes and at their z middle of -0.45; the +x
        // pivot is added first.
        p.oarlocks.add(new Vec3(lockX, 0.68, -0.45));
        p.oarlocks.add(new Vec3(-lockX, 0.68, -0.45));
        // oar(1) reaches toward +x, matching the first oarlock, and oar(-1) toward -x.
        p.oarLeft = oar(1);
        p.oarRight = oar(-1);

        // Lantern pole.
        m.beam(new Vec3(0, 0.30, 1.10), new Vec3(0, 1.05, 1.10), 0.025, Mat.WOOD_DARK);
        // lantern
        m.box(-0.07, 1.05, 1.03, 0.07, 1.07, 1.17, Mat.METAL_DARK);
        // Only the glowing middle of the lantern goes into the lights pile; the base and cap stay
        // in the hull.
        p.lights.box(-0.05, 1.07, 1.05, 0.05, 1.20, 1.15, Mat.LIGHT_WHITE);
        m.box(-0.07, 1.20, 1.03, 0.07, 1.23, 1.17, Mat.METAL_DARK);
        // coiled rope and a bucket
        m.prismY(0.25, 1.20, 0.08, 0.16, 0.14, 8, Mat.ROPE, Mat.ROPE);
        m.prismY(-0.30, -0.90, 0.08, 0.30, 0.10, 8, Mat.STEEL, Mat.METAL_DARK);
    }

    /** A thwart spanning the hull at {@code z}, from {@code y} up to {@code y2}. */
    private static void bench(final MeshBuilder m, final HullShape h, final double z, final double y,
                              final double y2) {
        final double half = 0.06;
        // Each bench end stops 0.06 inside the hull's side at the bench's top height y2, measured
        // at its own z, so benches nearer the ends come out shorter.
        final double x = h.sideX(z, y2) - half;
        m.box(-x, y, z - 0.15, x, y2, z + 0.15, Mat.WOOD_DARK);
    }

    /**
     * Builds an oar around its pivot at the origin, with side giving which way it reaches along x.
     */
    private static VesselMesh oar(final int side) {
        final MeshBuilder m = new MeshBuilder();
        // The loom runs 0.45 inboard past the pivot as a handle and 1.45 outboard.
        final double out = 1.45 * side;
        m.beam(new Vec3(-0.45 * side, 0, 0), new Vec3(out, 0, 0), 0.028, Mat.WOOD_DARK);
        // The blade spans 1.05..1.6 from the pivot. Math.min and Math.max put the smaller x first
        // for either sign: with side -1 it runs from -1.6 to -1.05.
        m.box(Math.min(1.05 * side, 1.6 * side), -0.018, -0.10, Math.max(1.05 * side, 1.6 * side), 0.018, 0.10,
                Mat.WOOD_HULL);
        return m.build();
    }

    private static void smallTrawler(final Parts p) {
        // Every trawler gives its hull separate upper, stripe, lower and inner paints, where the
        // rowboat uses one wood for all of them.
        final HullShape h = new HullShape(5.0f, 2.0f, 0.35f, 0.9f, 0.40f);
        h.bowStart = 0.55f;
        h.sternFactor = 0.85f;
        h.bottomFactor = 0.4f;
        h.sheer = 0.25f;
        h.keelRise = 0.35f;
        h.stripeHeight = 0.12f;
        h.upper = Mat.WHITE_HULL;
        h.stripe = Mat.PAINT_BLUE;
        h.lower = Mat.ANTIFOUL;
        h.inner = Mat.WHITE_HULL;
        h.deck = Mat.WOOD_DECK;
        h.cap = Mat.STEEL;
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Helm console with a raked windscreen.
        m.box(-0.40, 0.35, 0.25, 0.40, 1.10, 0.75, Mat.WHITE_HULL);
        // The windscreen's normal (0, 0.4, 1) tilts it up and forward, matching its top edge set
        // back to z 0.60 from a base at 0.75.
        m.quad(new Vec3(0.42, 1.42, 0.60), new Vec3(-0.42, 1.42, 0.60),
                new Vec3(-0.42, 1.10, 0.75), new Vec3(0.42, 1.10, 0.75), Mat.GLASS, new Vec3(0, 0.4, 1));
        // Screen on top of the console
        p.lights.quad(new Vec3(0.25, 1.103, 0.30), new Vec3(-0.25, 1.103, 0.30),
                new Vec3(-0.25, 1.103, 0.50), new Vec3(0.25, 1.103, 0.50), Mat.SCREEN, UP);
        // Black panel on the aft face of the console
        m.box(-0.13, 0.88, 0.20, 0.13, 1.06, 0.25, Mat.BLACK);

        // Seat with a backrest, and a cushioned locker further aft.
        m.box(-0.30, 0.35, -0.35, 0.30, 0.72, 0.05, Mat.WHITE_HULL);
        m.box(-0.30, 0.72, -0.35, 0.30, 0.80, 0.05, Mat.CUSHION);
        m.box(-0.30, 0.80, -0.40, 0.30, 1.20, -0.32, Mat.CUSHION);
        m.box(-0.75, 0.35, -2.15, 0.75, 0.72, -1.30, Mat.WHITE_HULL);
        m.box(-0.75, 0.72, -2.15, 0.75, 0.80, -1.30, Mat.CUSHION);

        // Canopy posts and two raked whips, then the canopy roof.
        for (int s = -1; s <= 1; s += 2) {
            m.beam(new Vec3(s * 0.55, 0.35, -0.50), new Vec3(s * 0.55, 1.95, -0.50), 0.03, Mat.STEEL);
            m.beam(new Vec3(s * 0.38, 1.10, 0.70), new Vec3(s * 0.45, 1.95, 0.82), 0.03, Mat.STEEL);
            m.beam(new Vec3(s * 0.60, 2.0, -0.70), new Vec3(s * 0.95, 3.40, -1.70), 0.014, Mat.BLACK);
        }
        // The roof spans the posts at z -0.50 and the whips at z ≈ 0.82, and sits on top of the
        // posts at 1.95.
        m.box(-0.75, 1.95, -0.75, 0.75, 2.03, 1.00, Mat.PAINT_WHITE, Mat.WHITE_HULL, Mat.PAINT_WHITE);

        // Nav lights
        sideLights(p.lights, h.sideX(1.30, 0.85), 0.82, 1.30);
        // white light on a pole aft
        m.beam(new Vec3(0, 0.90, -2.30), new Vec3(0, 1.60, -2.30), 0.025, Mat.STEEL);
        // Two white lights: one on the aft pole's tip and one resting on the canopy roof at 2.03.
        whiteLight(p.lights, 0, 1.60, -2.30);
        whiteLight(p.lights, 0, 2.03, 0.20);

        // Fender pairs hang at z -1.00 and 0.80, with tops at 0.80 + 0.05.
        fenders(m, h, 0.80, -1.00, 0.80);

        // Blocky outboard on the transom.
        p.outboardAt = new Vec3(0, 0.78, -2.50);
        // Outboard parts are built around a local origin at the clamp bracket, and outboardAt then
        // places that origin on the transom.
        final MeshBuilder o = new MeshBuilder();
        o.box(-0.10, -0.10, -0.06, 0.10, 0.10, 0.04, Mat.METAL_DARK); // clamp bracket
        o.box(-0.22, 0.05, -0.52, 0.22, 0.55, -0.08, Mat.ENGINE_COWL, Mat.BLACK, Mat.METAL_DARK);
        o.box(-0.06, -1.05, -0.38, 0.06, 0.05, -0.24, Mat.METAL_DARK); // drive shaft, reaches the prop
        o.box(-0.16, -0.86, -0.46, 0.16, -0.83, -0.16, Mat.METAL_DARK); // cavitation plate, on the gearcase
        o.box(-0.05, -1.02, -0.48, 0.05, -0.90, -0.20, Mat.METAL_DARK); // skeg
        o.beam(new Vec3(0, 0.30, -0.08), new Vec3(0, 0.25, 0.50), 0.025, Mat.BLACK); // tiller arm
        p.outboard = o.build();
        // The prop hub lies 0.96 below and 0.50 aft of the clamp, which puts it at (0, -0.18,
        // -3.00), just aft of the skeg that ends at local z -0.48.
        p.propellerAt = p.outboardAt.add(0, -0.96, -0.50);
        p.propeller = propeller(0.20);
    }

    /** A small faceted three-blade propeller. */
    private static VesselMesh propeller(final double r) {
        final MeshBuilder m = new MeshBuilder();
        for (int b = 0; b < 3; b++) {
            // The three blades start 120 degrees apart. Each is rotated about z inside its own
            // push/pop, so the angles do not add up and the hub below is drawn unrotated.
            m.push().rotateZ(b * 120.0);
            // Each blade starts 0.02 out from the axis and reaches radius r, so r = 0.20 gives
            // blades 0.18 long past the hub's core.
            m.box(-0.035, 0.02, -0.015, 0.035, r, 0.015, Mat.STEEL);
            m.pop();
        }
        m.box(-0.04, -0.04, -0.04, 0.04, 0.04, 0.04, Mat.METAL_DARK);
        return m.build();
    }

    private static void mediumTrawler(final Parts p) {
        // The medium trawler adds a wheelhouse, one radar and one net drum. From here on the deck
        // sits at about the hull's third constructor argument (1.0 here), the height where the
        // fittings on this deck begin.
        final HullShape h = new HullShape(8.0f, 2.8f, 1.0f, 1.5f, 0.65f);
        h.bowStart = 0.60f;
        h.sternFactor = 0.80f;
        h.bottomFactor = 0.35f;
        h.sheer = 0.55f;
        h.keelRise = 0.45f;
        h.wall = 0.10f;
        h.upper = Mat.PAINT_BLUE;
        h.stripe = Mat.STRIPE_WHITE;
        h.lower = Mat.ANTIFOUL;
        h.inner = Mat.PAINT_WHITE;
        h.deck = Mat.WOOD_DECK;
        h.cap = Mat.WOOD_DARK;
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Wheelhouse with an overhanging roof.
        m.box(-1.00, 1.00, 0.40, 1.00, 3.30, 2.60, Mat.PAINT_WHITE);
        // The roof overhangs the wheelhouse walls by 0.15 at every side and by 0.20 forward.
        m.box(-1.15, 3.30, 0.25, 1.15, 3.42, 2.80, Mat.PAINT_WHITE, Mat.PAINT_BLUE, Mat.PAINT_WHITE); // roof
        // Wheelhouse windows.
        windowsZ(p, 2.60, -0.85, 0.85, 2.25, 2.95, 3, 1);
        windowsX(p, 1.0, 1.10, 2.40, 2.30, 2.90, 2, 1); // starboard
        windowsX(p, -1.0, 1.10, 2.40, 2.30, 2.90, 2, -1); // port
        // The door on the aft face.
        decalZ(p, 0.40, -0.35, 0.35, 1.00, 2.75, Mat.DOOR, -1);
        // A window beside the door.
        windowsZ(p, 0.40, 0.50, 0.88, 2.30, 2.80, 1, -1);
        // A lifebuoy on each side of the wheelhouse.
        decalX(p, 1.0, 0.60, 1.05, 1.75, 2.20, Mat.LIFEBUOY, 1);
        decalX(p, -1.0, 0.60, 1.05, 1.75, 2.20, Mat.LIFEBUOY, -1);
        m.box(-0.60, 1.00, 2.15, 0.60, 1.85, 2.55, Mat.METAL_DARK); // helm console
        // The screen at 1.853 floats just above the helm console top at 1.85.
        p.lights.quad(new Vec3(0.45, 1.853, 2.20), new Vec3(-0.45, 1.853, 2.20),
                new Vec3(-0.45, 1.853, 2.45), new Vec3(0.45, 1.853, 2.45), Mat.SCREEN, UP);
        m.box(-0.18, 1.60, 2.08, 0.18, 1.95, 2.13, Mat.WOOD_DARK); // wheel

        // Helm chair
        m.prismY(0, 1.50, 1.00, 1.40, 0.20, 8, Mat.METAL_DARK, Mat.CUSHION);

        // Mast and yard on the wheelhouse roof.
        m.prismY(0, 1.90, 3.42, 5.60, 0.07, 6, Mat.STEEL, Mat.STEEL);
        m.beam(new Vec3(-0.60, 5.0, 1.90), new Vec3(0.60, 5.0, 1.90), 0.035, Mat.STEEL); // crosstree
        m.box(-0.25, 4.50, 1.75, 0.25, 4.55, 2.05, Mat.STEEL); // radar platform
        // The radar point sits at 4.56, just above the platform top at 4.55, and on the mast's
        // axis at z 1.90.
        p.radars.add(new Vec3(0, 4.56, 1.90));
        // The masthead light stands on the mast's top at 5.60.
        whiteLight(p.lights, 0, 5.60, 1.90); // masthead
        sideLights(p.lights, 1.0, 3.00, 2.40); // on the wheelhouse sides
        m.beam(new Vec3(0, 5.50, 1.90), new Vec3(0, 1.60, 3.90), 0.015, Mat.ROPE); // stays
        m.beam(new Vec3(0, 5.50, 1.90), new Vec3(0, 3.42, 0.30), 0.015, Mat.ROPE);

        // Stack with a black top beside the wheelhouse.
        m.prismY(0.70, 0.15, 1.00, 3.85, 0.10, 8, Mat.STEEL, Mat.STEEL);
        // A black cap at 3.85..4.00, slightly wider than the stack, sits on the steel stack.
        m.prismY(0.70, 0.15, 3.85, 4.00, 0.12, 8, Mat.BLACK, Mat.BLACK);

        // Hatch on the aft deck.
        m.box(-0.50, 1.00, -1.25, 0.50, 1.12, -0.45, Mat.METAL_DARK, Mat.DECK_STEEL, Mat.METAL_DARK);
        // Fish boxes, and the stands either side of the drum.
        for (int s = -1; s <= 1; s += 2) {
            // Each stand at x ±0.95 (±0.89..1.01) meets a drum flange, which reaches x ±0.91, at
            // the drum's z of -2.60.
            m.box(s * 0.75 - 0.25, 1.0, -2.15, s * 0.75 + 0.25, 1.40, -1.65, Mat.WOOD_DARK, Mat.WOOD_HULL,
                    Mat.WOOD_DARK);
            // drum stand
            m.box(s * 0.95 - 0.06, 1.0, -2.85, s * 0.95 + 0.06, 2.10, -2.35, Mat.METAL_DARK);
        }
        // The drum centre at 1.65 is 0.65 above the deck at 1.0, which clears the 0.42 radius but
        // not the flanges' 0.546, so the flanges' lower edges reach into the deck.
        drum(p, -0.85, 0.85, 1.65, -2.60, 0.42);
        // Coiled rope on the aft deck.
        m.prismY(-0.75, -3.40, 1.00, 1.12, 0.25, 8, Mat.ROPE, Mat.ROPE);

        // Stern gantry.
        gantry(m, 1.12, 1.50, -3.25, 3.60, -3.85, 0.07, Mat.YELLOW);
        // The light sits at 3.62, just above the gantry crossbeam whose top is at topY = 3.60.
        whiteLight(p.lights, 0, 3.62, -3.85);

        // Three fender pairs at z -2, 0 and 2, hung from a height of 1.35.
        fenders(m, h, 1.35, -2.00, 0.0, 2.00);

        // Foredeck fitting
        m.box(-0.12, 1.00, 3.50, 0.12, 1.30, 3.75, Mat.METAL_DARK);
    }

    private static void largeTrawler(final Parts p) {
        // The large trawler stacks a bridge on a deckhouse, adds a funnel, rope winches, a stern
        // ramp and one drum, and sets its deck at 1.4.
        final HullShape h = new HullShape(11.0f, 3.5f, 1.4f, 2.0f, 0.85f);
        h.bowStart = 0.62f;
        h.sternFactor = 0.85f;
        h.bottomFactor = 0.35f;
        h.sheer = 0.70f;
        h.keelRise = 0.60f;
        h.stripeHeight = 0.12f;
        h.wall = 0.12f;
        h.upper = Mat.PAINT_RED;
        h.stripe = Mat.STRIPE_WHITE;
        h.lower = Mat.BLACK;
        h.inner = Mat.PAINT_WHITE;
        h.deck = Mat.DECK_STEEL;
        h.cap = Mat.PAINT_WHITE;
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Main deckhouse.
        m.box(-1.40, 1.40, -0.80, 1.40, 3.40, 3.00, Mat.PAINT_WHITE);
        // Four portholes on each side wall of the deckhouse, in mirrored calls whose x and facing
        // signs both flip.
        portholes(p, 1.40, -0.40, 2.60, 2.40, 4, 0.32, 1);
        portholes(p, -1.40, -0.40, 2.60, 2.40, 4, 0.32, -1);
        // The aft face of the deckhouse at z -0.80 takes the door, facing -z.
        decalZ(p, -0.80, -0.40, 0.40, 1.40, 3.10, Mat.DOOR, -1);
        windowsZ(p, 3.00, -1.10, 1.10, 2.30, 2.90, 3, 1);
        m.box(-1.20, 3.40, -0.20, 1.20, 5.40, 2.60, Mat.PAINT_WHITE); // bridge
        windowsZ(p, 2.60, -1.05, 1.05, 4.30, 5.10, 4, 1);
        windowsX(p, 1.20, 0.30, 2.30, 4.35, 5.05, 3, 1);
        windowsX(p, -1.20, 0.30, 2.30, 4.35, 5.05, 3, -1);
        windowsZ(p, -0.20, -0.9, 0.9, 4.40, 5.0, 2, -1);
        // The bridge roof overhangs the bridge by 0.15 on every side.
        m.box(-1.35, 5.40, -0.35, 1.35, 5.55, 2.75, Mat.PAINT_WHITE, Mat.DECK_STEEL, Mat.PAINT_WHITE);
        // The bridge wings are mirrored by s: a floor at 3.40..3.50 that reaches from the bridge
        // wall out to 1.70, with a low wall at its outer edge.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * 1.20, 3.40, 1.60, s * 1.70, 3.50, 2.50, Mat.PAINT_WHITE); // wing deck
            m.box(s * 1.62, 3.50, 1.60, s * 1.70, 4.00, 2.50, Mat.PAINT_WHITE); // wing wall
            decalX(p, s * 1.40, 0.20, 0.75, 1.70, 2.25, Mat.LIFEBUOY, s);
        }
        // The side lights go on the outer faces of the wing walls at x ±1.7.
        sideLights(p.lights, 1.7, 3.80, 2.30);
        m.box(-0.80, 3.40, 2.05, 0.80, 4.20, 2.50, Mat.METAL_DARK); // helm console
        p.lights.quad(new Vec3(0.65, 4.203, 2.10), new Vec3(-0.65, 4.203, 2.10),
                new Vec3(-0.65, 4.203, 2.40), new Vec3(0.65, 4.203, 2.40), Mat.SCREEN, UP);
        m.prismY(0, 1.60, 3.40, 3.80, 0.22, 8, Mat.METAL_DARK, Mat.CUSHION);
        m.box(-0.22, 3.80, 1.30, 0.22, 4.40, 1.38, Mat.CUSHION); // chair back

        // Mast with a yard and a radar platform.
        m.prismY(0, 1.20, 5.55, 8.0, 0.09, 6, Mat.PAINT_WHITE, Mat.STEEL);
        m.beam(new Vec3(-0.9, 7.30, 1.2), new Vec3(0.9, 7.30, 1.2), 0.04, Mat.STEEL);
        m.box(-0.35, 6.35, 0.95, 0.35, 6.42, 1.45, Mat.STEEL);
        // Its radar point sits just above the platform top at 6.42.
        p.radars.add(new Vec3(0, 6.43, 1.2));
        whiteLight(p.lights, 0, 8.00, 1.2);
        whiteLight(p.lights, 0.9, 7.33, 1.2);
        whiteLight(p.lights, -0.9, 7.33, 1.2);

        // Funnel.
        m.prismY(0, -1.40, 1.40, 6.5, 0.45, 10, Mat.FUNNEL, Mat.BLACK);

        // Rope winches, drum stands and bollards on the aft deck.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * 0.50, 1.40, -2.00, s * 1.30, 2.10, -1.40, Mat.METAL_DARK);
            // Math.min and Math.max put the smaller x first for the winch drum on either side.
            m.cylinderX(Math.min(s * 0.6, s * 1.2), Math.max(s * 0.6, s * 1.2), 2.20, -1.70, 0.18, 8,
                    Mat.ROPE, Mat.METAL_DARK);
            m.box(s * 1.18, 1.40, -3.10, s * 1.28, 2.90, -2.50, Mat.METAL_DARK);
            bollard(m, s * 1.00, 1.40, -3.80);
        }
        bollard(m, 0, 1.40, -4.60);

        // The drum centre at 2.15 is 0.75 above the deck at 1.40, which clears the 0.55 radius,
        // and the stands at ±1.18..1.28 meet the flanges, which end at ±1.16.
        drum(p, -1.10, 1.10, 2.15, -2.80, 0.55);

        // Stern ramp.
        m.quad(new Vec3(0.8, 1.42, -4.90), new Vec3(-0.8, 1.42, -4.90),
                new Vec3(-0.8, 0.95, -5.52), new Vec3(0.8, 0.95, -5.52), Mat.DECK_STEEL, new Vec3(0, 1, -1));
        // The gantry's feet at z -4.60 stand inside the aft bollard, and its top leans back to
        // -5.30 over the ramp's foot.
        gantry(m, 1.55, 1.90, -4.60, 5.00, -5.30, 0.10, Mat.ORANGE);
        whiteLight(p.lights, 0, 5.02, -5.30);

        // Foredeck fitting with bollards either side.
        m.box(-0.35, 1.40, 3.80, 0.35, 1.80, 4.30, Mat.METAL_DARK);
        // The foredeck bollards flank the centre fitting, which is 0.70 wide.
        bollard(m, 0.60, 1.40, 3.30);
        bollard(m, -0.60, 1.40, 3.30);

        // Fender pairs at z -3, -1 and 1.
        fenders(m, h, 1.80, -3.00, -1.00, 1.0);
    }

    private static void industrialTrawler(final Parts p) {
        // The industrial trawler adds an A-frame mast with two radars, a deck crane and two
        // side-by-side drums, and sets its deck at 1.8.
        final HullShape h = new HullShape(15.0f, 4.2f, 1.8f, 2.5f, 1.1f);
        h.bowStart = 0.65f;
        h.sternFactor = 0.88f;
        h.bottomFactor = 0.30f;
        h.sheer = 0.90f;
        h.keelRise = 0.80f;
        h.stripeHeight = 0.14f;
        h.wall = 0.14f;
        h.upper = Mat.PAINT_GREEN;
        h.stripe = Mat.STRIPE_WHITE;
        h.lower = Mat.ANTIFOUL;
        h.inner = Mat.PAINT_WHITE;
        h.deck = Mat.DECK_STEEL;
        h.cap = Mat.YELLOW;
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Main deckhouse.
        m.box(-1.80, 1.80, -0.50, 1.80, 4.30, 4.20, Mat.PAINT_WHITE);
        // Five portholes per side along z 0..3.8: a step of 0.76 puts the centres at 0.38, 1.14,
        // 1.90, 2.66 and 3.42.
        portholes(p, 1.80, 0.0, 3.80, 3.00, 5, 0.34, 1);
        portholes(p, -1.80, 0.0, 3.80, 3.00, 5, 0.34, -1);
        windowsZ(p, 4.20, -1.50, 1.50, 3.00, 3.80, 4, 1);
        decalZ(p, -0.50, -0.45, 0.45, 1.80, 3.80, Mat.DOOR, -1);

        // Bridge above.
        m.box(-1.60, 4.30, 0.30, 1.60, 6.60, 3.60, Mat.PAINT_WHITE);
        windowsZ(p, 3.60, -1.45, 1.45, 5.40, 6.30, 5, 1);
        windowsX(p, 1.6, 0.6, 3.3, 5.45, 6.25, 3, 1);
        windowsX(p, -1.6, 0.6, 3.3, 5.45, 6.25, 3, -1);
        windowsZ(p, 0.30, -1.2, 1.2, 5.50, 6.20, 3, -1);
        m.box(-1.75, 6.60, 0.15, 1.75, 6.75, 3.75, Mat.PAINT_WHITE, Mat.DECK_STEEL, Mat.PAINT_WHITE);
        // The wings are mirrored by s as on the large trawler, and orange lockers stand beside the
        // bridge on the wing level.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * 1.60, 4.30, 2.40, s * 2.20, 4.42, 3.40, Mat.PAINT_WHITE);
            m.box(s * 2.12, 4.42, 2.40, s * 2.20, 4.95, 3.40, Mat.PAINT_WHITE);
            // Orange lockers beside the bridge.
            m.box(s * 1.62, 4.30, 0.50, s * 1.98, 4.75, 2.10, Mat.ORANGE, Mat.PAINT_WHITE, Mat.ORANGE);
            decalX(p, s * 1.80, 0.10, 0.65, 2.20, 2.75, Mat.LIFEBUOY, s);
        }
        sideLights(p.lights, 2.2, 4.80, 3.20);
        m.box(-1.10, 4.30, 3.10, 1.10, 5.20, 3.50, Mat.METAL_DARK);
        // The screen sits at 5.203, just above the console top at 5.20.
        p.lights.quad(new Vec3(0.95, 5.203, 3.15), new Vec3(-0.95, 5.203, 3.15),
                new Vec3(-0.95, 5.203, 3.45), new Vec3(0.95, 5.203, 3.45), Mat.SCREEN, UP);
        m.prismY(0, 2.60, 4.30, 4.70, 0.24, 8, Mat.METAL_DARK, Mat.CUSHION);
        m.box(-0.24, 4.70, 2.25, 0.24, 5.40, 2.33, Mat.CUSHION);

        // A-frame mast with two radar platforms
        m.beam(new Vec3(0.7, 6.75, 1.4), new Vec3(0.15, 9.5, 1.4), 0.08, Mat.PAINT_WHITE);
        m.beam(new Vec3(-0.7, 6.75, 1.4), new Vec3(-0.15, 9.5, 1.4), 0.08, Mat.PAINT_WHITE);
        m.beam(new Vec3(-0.5, 8.20, 1.4), new Vec3(0.5, 8.20, 1.4), 0.06, Mat.PAINT_WHITE);
        m.box(-0.40, 7.55, 1.80, 0.40, 7.62, 2.40, Mat.STEEL); // lower radar platform
        m.beam(new Vec3(0, 7.55, 2.1), new Vec3(0, 7.0, 1.45), 0.04, Mat.STEEL); // platform strut
        // The lower radar point sits over the platform's middle at z 2.1; the upper one, next, is
        // at the apex z of 1.4.
        p.radars.add(new Vec3(0, 7.63, 2.1));
        m.box(-0.30, 9.50, 1.10, 0.30, 9.56, 1.70, Mat.STEEL);
        p.radars.add(new Vec3(0, 9.57, 1.4));
        whiteLight(p.lights, 0, 9.57, 1.10);

        // Funnel.
        m.prismY(0, -1.20, 1.80, 8.10, 0.55, 10, Mat.FUNNEL, Mat.BLACK);

        // Deck crane: pedestal, cab, boom and hook
        m.prismY(1.5, -2.8, 1.80, 3.60, 0.30, 8, Mat.ORANGE, Mat.METAL_DARK);
        // The cab sits on the pedestal top at 3.60, centred on the pedestal at x 1.5, z -2.8.
        m.box(1.2, 3.60, -3.10, 1.80, 4.20, -2.50, Mat.ORANGE);
        windowsZ(p, -2.5, 1.3, 1.7, 3.8, 4.1, 1, 1); // cab window
        // The boom runs from inside the cab to its tip at (0.6, 7.2, -5.6), which is where the
        // hoist cable starts.
        m.beam(new Vec3(1.5, 4.0, -2.8), new Vec3(0.6, 7.20, -5.60), 0.14, Mat.ORANGE);
        // The hoist cable runs from the boom tip to the hook block.
        m.beam(new Vec3(0.6, 7.2, -5.6), new Vec3(0.60, 4.30, -5.60), 0.02, Mat.ROPE);
        // The hook block's top at 4.3 meets the end of the cable.
        m.box(0.5, 4.1, -5.7, 0.7, 4.3, -5.5, Mat.METAL_DARK);

        // Two net drums side by side
        drum(p, -1.6, -0.15, 2.6, -4.2, 0.62);
        // The two drums leave a 0.30 gap at the centreline, and their inner flanges end at ±0.09.
        drum(p, 0.15, 1.6, 2.6, -4.2, 0.62);

        // Drum stands and bollards on the working deck
        for (int s = -1; s <= 1; s += 2) {
            // Stands pair with the drums' flanges at ±0.05..0.15 (inner) and ±1.70..1.80 (outer);
            // both bollards per side sit aft of the drums.
            m.box(s * 0.05, 1.8, -4.50, s * 0.15, 3.30, -3.90, Mat.METAL_DARK);
            m.box(s * 1.70, 1.8, -4.50, s * 1.80, 3.30, -3.90, Mat.METAL_DARK);
            bollard(m, s * 1.30, 1.8, -5.40);
            bollard(m, s * 1.30, 1.8, -6.40);
        }

        // Hatch on the aft deck, and the stern ramp.
        m.box(-0.8, 1.8, -2.4, 0.8, 1.95, -1.6, Mat.METAL_DARK, Mat.DECK_STEEL, Mat.METAL_DARK);
        // The ramp drops from the deck edge at z -6.6, height 1.82, to 1.2 at z -7.52, and its
        // normal (0, 1, -1) faces up and aft.
        m.quad(new Vec3(1.0, 1.82, -6.6), new Vec3(-1.0, 1.82, -6.6),
                new Vec3(-1.0, 1.2, -7.52), new Vec3(1.0, 1.2, -7.52), Mat.DECK_STEEL, new Vec3(0, 1, -1));

        // The gantry's feet at z -6.40 sit just forward of the ramp's top edge at -6.6.
        gantry(m, 1.95, 2.40, -6.40, 6.60, -7.30, 0.14, Mat.YELLOW);
        whiteLight(p.lights, 0, 6.62, -7.30);

        // Foredeck fitting
        m.box(-0.50, 1.80, 5.00, 0.50, 2.30, 5.70, Mat.METAL_DARK);

        // Light pole at the bow
        m.prismY(0, 6.40, 1.80, 5.20, 0.08, 6, Mat.PAINT_WHITE, Mat.STEEL);
        whiteLight(p.lights, 0, 5.20, 6.40);

        // Fender pairs at z -4, -1.5 and 1.
        fenders(m, h, 2.30, -4.00, -1.50, 1.0);
    }

    private static void factoryShip(final Parts p) {
        // The factory ship is the largest: deck at 2.2, two superstructures, twin cranes, one wide
        // drum, and radars at two heights.
        final HullShape h = new HullShape(20.0f, 5.0f, 2.2f, 3.0f, 1.4f);
        h.bowStart = 0.68f;
        h.sternFactor = 0.9f;
        h.bottomFactor = 0.30f;
        h.sheer = 1.10f;
        h.keelRise = 1.0f;
        h.stripeHeight = 0.16f;
        h.wall = 0.16f;
        h.upper = Mat.PAINT_NAVY;
        h.stripe = Mat.STRIPE_WHITE;
        h.lower = Mat.ANTIFOUL;
        h.inner = Mat.PAINT_WHITE;
        h.deck = Mat.DECK_STEEL;
        h.cap = Mat.PAINT_WHITE;
        h.build(p.hull, p.mask);
        final MeshBuilder m = p.hull;

        // Main superstructure with the bridge above it.
        m.box(-2.20, 2.20, 0.00, 2.20, 4.90, 5.40, Mat.PAINT_WHITE);
        // Six portholes per side along z 0.4..5.0: a step of about 0.767 puts the first centre
        // near 0.78.
        portholes(p, 2.2, 0.4, 5.0, 3.5, 6, 0.36, 1);
        portholes(p, -2.2, 0.4, 5.0, 3.5, 6, 0.36, -1);
        windowsZ(p, 5.40, -1.90, 1.90, 3.40, 4.40, 5, 1);
        decalZ(p, 0.0, -0.50, 0.50, 2.20, 4.30, Mat.DOOR, -1);
        // The bridge sits on the main superstructure's roof at 4.90 and is set in from it on every
        // side.
        m.box(-2.00, 4.90, 1.20, 2.00, 7.40, 4.60, Mat.PAINT_WHITE);
        windowsZ(p, 4.60, -1.85, 1.85, 6.10, 7.10, 6, 1);
        windowsX(p, 2.00, 1.5, 4.3, 6.15, 7.05, 4, 1);
        windowsX(p, -2.00, 1.5, 4.3, 6.15, 7.05, 4, -1);
        windowsZ(p, 1.20, -1.6, 1.6, 6.20, 7.0, 3, -1);
        m.box(-2.15, 7.40, 1.05, 2.15, 7.56, 4.75, Mat.PAINT_WHITE, Mat.DECK_STEEL, Mat.PAINT_WHITE);
        // The wings and lockers are mirrored by s as on the industrial trawler, scaled out to x
        // ±2.60.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * 2.00, 4.90, 3.40, s * 2.60, 5.02, 4.40, Mat.PAINT_WHITE);
            m.box(s * 2.52, 5.02, 3.40, s * 2.60, 5.55, 4.40, Mat.PAINT_WHITE);
            m.box(s * 2.03, 4.90, 1.40, s * 2.45, 5.50, 3.20, Mat.ORANGE, Mat.PAINT_WHITE, Mat.ORANGE);
            decalX(p, s * 2.2, 0.20, 0.80, 2.70, 3.30, Mat.LIFEBUOY, s);
        }
        // The side lights go on the outer faces of the wing walls at x ±2.6.
        sideLights(p.lights, 2.6, 5.40, 4.20);
        m.box(-1.40, 4.90, 4.10, 1.40, 5.80, 4.50, Mat.METAL_DARK);
        p.lights.quad(new Vec3(1.25, 5.803, 4.15), new Vec3(-1.25, 5.803, 4.15),
                new Vec3(-1.25, 5.803, 4.45), new Vec3(1.25, 5.803, 4.45), Mat.SCREEN, UP);
        m.prismY(0, 3.40, 4.90, 5.30, 0.26, 8, Mat.METAL_DARK, Mat.CUSHION);
        m.box(-0.26, 5.30, 3.05, 0.26, 6.00, 3.13, Mat.CUSHION);

        // Mast with a yard and two radar platforms
        m.prismY(0, 2.4, 7.56, 10.8, 0.12, 6, Mat.PAINT_WHITE, Mat.STEEL);
        m.beam(new Vec3(-1.1, 9.60, 2.4), new Vec3(1.1, 9.60, 2.4), 0.05, Mat.STEEL);
        m.box(-0.45, 8.45, 3.00, 0.45, 8.52, 3.60, Mat.STEEL);
        m.beam(new Vec3(0, 8.45, 3.3), new Vec3(0, 7.56, 3.3), 0.05, Mat.STEEL);
        // The lower radar platform stands forward of the mast at z 3.3, with a strut down to the
        // bridge roof. The upper one crowns the mast at 10.80.
        p.radars.add(new Vec3(0, 8.53, 3.30));
        m.box(-0.35, 10.80, 2.10, 0.35, 10.86, 2.70, Mat.STEEL);
        p.radars.add(new Vec3(0, 10.87, 2.4));
        whiteLight(p.lights, 1.1, 9.63, 2.4);
        whiteLight(p.lights, -1.1, 9.63, 2.4);

        // Funnel
        m.prismY(0, -0.8, 2.2, 9.7, 0.7, 12, Mat.FUNNEL, Mat.BLACK);

        // Aft deckhouse with two containers on its roof
        m.box(-2.00, 2.20, -5.20, 2.00, 4.60, -1.60, Mat.PAINT_WHITE);
        // Five windows on each side wall of the aft deckhouse, at x ±2.00, along z -4.9..-1.9.
        windowsX(p, 2.00, -4.9, -1.9, 3.6, 4.1, 5, 1);
        windowsX(p, -2.00, -4.9, -1.9, 3.6, 4.1, 5, -1);
        // This door faces +z, on the aft deckhouse's forward face at z -1.60, toward the main
        // superstructure.
        decalZ(p, -1.60, -0.45, 0.45, 2.20, 4.00, Mat.DOOR, 1);
        // The two containers leave a 0.60 gap at the centreline and stand on the aft deckhouse
        // roof at 4.60.
        m.box(-1.8, 4.60, -5.00, -0.30, 5.90, -2.30, Mat.CONTAINER_BLUE);
        m.box(0.30, 4.60, -5.00, 1.8, 5.90, -2.30, Mat.CONTAINER_RED);

        // A crane on each side, plus bollards and drum stands
        for (int s = -1; s <= 1; s += 2) {
            // Each crane pedestal stands at x ±1.75, just forward of the aft deckhouse's front at
            // z -1.60, and carries a cab and a boom that reaches out over the side and aft to x
            // ±2.40, z -5.80.
            m.prismY(s * 1.75, -1.30, 2.20, 5.30, 0.28, 8, Mat.ORANGE, Mat.METAL_DARK);
            m.box(s * 1.75 - 0.3, 5.30, -1.60, s * 1.75 + 0.3, 5.90, -1.0, Mat.ORANGE);
            m.beam(new Vec3(s * 1.75, 5.60, -1.3), new Vec3(s * 2.40, 8.40, -5.80), 0.14, Mat.ORANGE);
            // Hoist cable and hook block.
            m.beam(new Vec3(s * 2.4, 8.4, -5.8), new Vec3(s * 2.4, 6.2, -5.8), 0.02, Mat.ROPE);
            // The hook block's top at 6.2 meets the end of the cable hanging from the boom tip at
            // 8.4.
            m.box(s * 2.4 - 0.10, 6.00, -5.90, s * 2.4 + 0.10, 6.2, -5.7, Mat.METAL_DARK);
            bollard(m, s * 1.70, 2.20, -6.20);
            bollard(m, s * 1.70, 2.20, -7.80);
            // Drum stands at ±1.5..1.6 meet the drum's flanges, which end at ±1.46, at the drum's
            // z of -9.0.
            m.box(s * 1.5, 2.2, -9.35, s * 1.6, 3.9, -8.65, Mat.METAL_DARK);
        }

        // The drum centre at 3.0 is 0.8 above the deck at 2.2, which clears the 0.7 radius; the
        // roll spans x ±1.4.
        drum(p, -1.4, 1.4, 3.0, -9.0, 0.7);

        // Stern ramp
        m.quad(new Vec3(1.2, 2.22, -8.6), new Vec3(-1.2, 2.22, -8.6),
                new Vec3(-1.2, 1.5, -9.97), new Vec3(1.2, 1.5, -9.97), Mat.DECK_STEEL, new Vec3(0, 1, -1));

        // The gantry's feet at z -8.60 line up with the ramp's top edge, and its top leans aft to
        // -9.60, over the ramp.
        gantry(m, 2.30, 2.90, -8.60, 8.0, -9.60, 0.18, Mat.YELLOW);
        whiteLight(p.lights, 0, 8.02, -9.60);

        // Foredeck bollard and fittings
        bollard(m, 0, 2.20, 6.80);
        // Two mirrored foredeck fittings at x ±0.60 stand just aft of the centre bollard at z
        // 6.80.
        for (int s = -1; s <= 1; s += 2) {
            m.box(s * 0.60 - 0.30, 2.20, 5.90, s * 0.60 + 0.30, 2.70, 6.40, Mat.METAL_DARK);
        }

        // Light pole at the bow
        m.prismY(0, 7.60, 2.2, 7.2, 0.10, 6, Mat.PAINT_WHITE, Mat.STEEL);
        whiteLight(p.lights, 0, 7.2, 7.60);

        // Four fender pairs at z -6, -3, 0 and 3, the most of any design, hung from a height of
        // 2.8.
        fenders(m, h, 2.8, -6.0, -3.0, 0.0, 3.0);
    }
}
