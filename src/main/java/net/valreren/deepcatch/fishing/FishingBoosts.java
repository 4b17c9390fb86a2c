package net.valreren.deepcatch.fishing;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;

/**
 * Gathers the per-species multipliers in effect at a spot, from nearby fish schools and
 * chum zones.
 */
public final class FishingBoosts {
    /** How far out a school is felt. */
    public static final double SCHOOL_RANGE = 24.0;

    private FishingBoosts() {
    }

    /**
     * Fills {@code boosts} with every multiplier in effect at {@code position}, taking the
     * strongest where several apply to the same species.
     */
    public static void collect(ServerLevel level, Vec3 position,
                               Map<ResourceLocation, Float> boosts) {
        // Each school counts by distance on the horizontal plane, measured at the school's own
        // height.
        for (FishSchool school : FishSchoolManager.get(level).schoolsNear(position, SCHOOL_RANGE)) {
            double distance = Math.sqrt(school.center().distanceToSqr(position.x, school.y(), position.z));
            // Strongest at the school's centre, tailing off at the edge of range, and larger
            // for a more populous school.
            float proximity = (float) Math.max(0D, 1D - distance / SCHOOL_RANGE);
            float density = Math.min(1f, school.population() / 40f);
            // A full school at its centre gives 5 times; at half range with 20 fish it gives 1 + 4
            // * 0.5 * 0.7, which is 2.4.
            float boost = 1f + 4f * proximity * (0.4f + 0.6f * density);
            // Several schools of a species do not add up; only the strongest counts, and the chum
            // zones below follow the same map.
            boosts.merge(school.species(), boost, Math::max);
        }

        ChumZones.collect(level, position, boosts);
    }
}
