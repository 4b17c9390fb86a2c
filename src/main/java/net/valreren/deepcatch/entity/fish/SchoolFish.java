package net.valreren.deepcatch.entity.fish;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;

/**
 * Asks a fish's {@link FishSchool} where this fish should swim this tick — its formation slot
 * target ({@link FishSchool#memberTarget}). The formation itself is {@link FishSchool}'s job.
 */
public final class SchoolFish {

    private SchoolFish() {
    }

    /** The position this fish should steer toward this tick, or {@code null} if it has no live school. */
    @Nullable
    static Vec3 targetFor(FishEntity fish) {
        // No school, or running on the client, both read as no live school.
        if (fish.schoolId() < 0 || !(fish.level() instanceof ServerLevel level)) return null;
        FishSchool school = FishSchoolManager.get(level).school(fish.schoolId());
        // A dissolved school returns null and the caller drops the fish back to WANDER.
        if (school == null) return null;
        // Tick count is passed so the formation target can move over time.
        return school.memberTarget(fish.schoolSlot(), fish.tickCount);
    }
}
