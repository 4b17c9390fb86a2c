package net.valreren.deepcatch.boat;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

/**
 * Where things sit on each vessel class.
 */
public final class VesselLayout {

    private VesselLayout() {}

    /**
     * The funnel position, if the class carries one.
     */
    @Nullable
    public static Vec3 funnel(VesselClass vessel) {
        return switch (vessel) {
            // Callers must handle null here. The two smallest classes have no funnel.
            case ROWBOAT, SMALL_TRAWLER -> null;        // no funnel
            case MEDIUM_TRAWLER  -> new Vec3( 0.7, 4.00,  0.15);
            case LARGE_TRAWLER   -> new Vec3( 0.0, 6.50, -1.40);
            case INDUSTRIAL_TRAWLER -> new Vec3( 0.0, 8.10, -1.20);
            case FACTORY_SHIP    -> new Vec3( 0.0, 9.70, -0.80);
        };
    }

    /**
     * The point the towed net is attached to.
     */
    public static Vec3 towPoint(VesselClass vessel) {
        // Z is negative for every class, so the tow point always sits aft. It moves further back
        // and higher as the hulls grow.
        return switch (vessel) {
            case ROWBOAT            -> new Vec3(0.0, 0.6, -1.5);
            case SMALL_TRAWLER      -> new Vec3(0.0, 0.9, -2.5);
            case MEDIUM_TRAWLER     -> new Vec3(0.0, 3.3, -3.85);
            case LARGE_TRAWLER      -> new Vec3(0.0, 4.6, -5.30);
            case INDUSTRIAL_TRAWLER -> new Vec3(0.0, 6.1, -7.3);
            case FACTORY_SHIP       -> new Vec3(0.0, 7.45, -9.6);
        };
    }

    /**
     * Deck floor height; classes past the small trawler use their hull height.
     */
    public static float floor(VesselClass vessel) {
        return switch (vessel) {
            case ROWBOAT -> 0.08f;
            case SMALL_TRAWLER -> 0.35f;
            // From the medium trawler up, the deck floor follows VesselClass.height. Changing a
            // class's height also moves its floor.
            default -> vessel.height();
        };
    }

    /**
     * Gunwale height of the class.
     */
    public static float gunwale(VesselClass vessel) {
        return switch (vessel) {
            case ROWBOAT -> 0.60f;
            case SMALL_TRAWLER -> 0.90f;
            case MEDIUM_TRAWLER -> 1.50f;
            case LARGE_TRAWLER -> 2.00f;
            case INDUSTRIAL_TRAWLER -> 2.50f;
            case FACTORY_SHIP -> 3.00f;
        };
    }
}
