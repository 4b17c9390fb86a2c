package net.valreren.deepcatch.school;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.fishing.FishingContext;
import net.valreren.deepcatch.fishing.SpeciesSelector;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.util.WeightedPicker;

/**
 * Server-side ecology of schools, persisted per level.
 *
 * <h3>Why this is a data plane rather than entities</h3>
 * Schools never exist as many real entities at once. The manager keeps lightweight
 * school records and only materializes a handful of representative
 * {@link FishEntity fish} near players. A catch consumes fish from the school's
 * population, and when the population is gone the school is gone.
 *
 * <p>Spawning is conditional on real environment. Species candidates are chosen by
 * the SpeciesSelector against a freshly scanned column, so a school only appears
 * where the same species could actually be caught.
 */
public final class FishSchoolManager extends SavedData {

    /**
     * Key under which the level's data storage saves this record; changing it orphans existing
     * saved schools.
     */
    private static final String NAME = "deepcatch_fish_schools";

    /** Radius within which nearby-visibility is computed. */
    private static final double VISIBLE_RADIUS = 48.0;
    /** Schools that drift this far from any player despawn as data records. */
    private static final double TRACK_RADIUS = 256.0;
    /** Schools within this distance of a player count toward the per-area limit. */
    private static final double AREA_RADIUS = 128.0;

    /**
     * Linked map keeps insertion order, so iteration and saved order stay stable across ticks.
     */
    private final Long2ObjectLinkedOpenHashMap<FishSchool> schools = new Long2ObjectLinkedOpenHashMap<>();
    private long nextId = 1;

    public static FishSchoolManager get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(FishSchoolManager::new, FishSchoolManager::load), NAME);
    }

    public Collection<FishSchool> schools() {
        return schools.values();
    }

    @Nullable
    public FishSchool school(long id) {
        return schools.get(id);
    }

    /** Schools within {@code radius} of a point, measured horizontally. */
    public List<FishSchool> schoolsNear(Vec3 pos, double radius) {
        List<FishSchool> result = new ArrayList<>();
        double limit = radius * radius;
        for (FishSchool school : schools.values()) {
            double dx = school.x() - pos.x;
            double dz = school.z() - pos.z;
            if (dx * dx + dz * dz <= limit) {
                result.add(school);
            }
        }
        return result;
    }

    /**
     * Draws a catch from a school. Returns how many fish were actually taken, which
     * can be less than asked when the school is thinning.
     */
    public int take(long id, int count) {
        FishSchool school = schools.get(id);
        if (school == null) {
            return 0;
        }
        int taken = school.take(count);
        setDirty();
        return taken;
    }

    public void tick(ServerLevel level) {
        // Turning schools off in config discards every record, not just pauses them; re-enabling
        // starts from empty.
        if (!DeepCatchConfig.schools()) {
            if (!schools.isEmpty()) {
                schools.clear();
                setDirty();
            }
            return;
        }

        long time = level.getGameTime();
        // Runs once per second of game time, which is why each pass ages a school by exactly one
        // second.
        if (time % 20 == 0) {
            moveSchools(level);
        }
        // Offsets 17 and 5 keep spawning and materializing off the movement tick so they never
        // share one.
        if (time % 200 == 17) {
            for (ServerPlayer player : level.players()) {
                if (!player.isSpectator()) {
                    trySpawnNear(level, player);
                }
            }
        }
        if (time % 40 == 5) {
            materialize(level);
        }
    }

    // --- movement & expiry --------------------------------------------------------

    private void moveSchools(ServerLevel level) {
        RandomSource random = level.random;
        List<Long> dead = new ArrayList<>();

        for (FishSchool school : schools.values()) {
            // Aging comes before the seen check and expiry, so a school can die on the same pass
            // it crosses its lifetime.
            school.age(1);

            boolean anyPlayer = !level.players().isEmpty();
            boolean seen = anyPlayer
                    && level.getNearestPlayer(school.x(), school.y(), school.z(), TRACK_RADIUS, false) != null;
            if (seen) {
                school.markSeen();
            }

            // Unseen too long, empty, or time is up → despawn.
            if (school.expired() || school.unseenSeconds() > 300) {
                dead.add(school.id());
                continue;
            }

            // Only simulate schools in loaded water.
            BlockPos here = BlockPos.containing(school.x(), school.y(), school.z());
            // Unloaded schools still age and can expire, but they neither move nor get a habitat
            // check.
            if (!level.isLoaded(here)) {
                continue;
            }

            // Wander: perturb heading, keep it in open water by checking the data column.
            float heading = school.heading() + (float) random.triangle(0.0, 0.25);
            double nx = school.x() + Math.cos(heading) * school.speed();
            double nz = school.z() + Math.sin(heading) * school.speed();
            BlockPos next = BlockPos.containing(nx, school.y(), nz);
            // A move needs water at the target, two below and one above, so schools stay off
            // shallow edges.
            if (level.isLoaded(next) && suitable(level, next)) {
                school.moveTo(nx, school.y(), nz);
                school.setHeading(heading);
            } else {
                // Turn around rather than swim into dry land.
                school.setHeading(heading + (float) Math.PI + (float) random.triangle(0.0, 1.0));
            }

            // Periodically recheck whether the species still fits its surroundings.
            if (school.ageSeconds() % 30 == 0) {
                checkConditions(level, school);
            }
        }

        for (long id : dead) {
            schools.remove(id);
        }
        // Marks dirty whenever any school exists, since every pass changes ages and positions.
        if (!dead.isEmpty() || !schools.isEmpty()) {
            setDirty();
        }
    }

    /**
     * A school whose environment no longer suits its species ages faster; one whose
     * species is unknown is emptied.
     */
    private void checkConditions(ServerLevel level, FishSchool school) {
        FishSpecies species = SpeciesLookup.get(level.registryAccess(), school.species()).orElse(null);
        if (species == null) {
            // An unknown species empties the school, so the next movement pass removes it as
            // expired.
            school.take(school.population());
            return;
        }
        FishingContext context = EnvironmentScanner.scan(level, BlockPos.containing(school.center()));
        if (SpeciesSelector.habitatFactor(species.habitat(), context) <= 0.0) {
            // Unsuitable habitat: age the school so it expires sooner.
            school.age(90);
        }
    }

    private static boolean suitable(ServerLevel level, BlockPos pos) {
        return EnvironmentScanner.isWater(level, pos)
                && EnvironmentScanner.isWater(level, pos.below(2))
                && EnvironmentScanner.isWater(level, pos.above());
    }

    // --- spawning -----------------------------------------------------------------

    private void trySpawnNear(ServerLevel level, ServerPlayer player) {
        // Counts by horizontal distance only, so schools at any depth within AREA_RADIUS count
        // toward the limit.
        int areaCount = schoolsNear(player.position(), AREA_RADIUS).size();
        if (areaCount >= DeepCatchConfig.maxSchoolsPerArea()) {
            return;
        }

        RandomSource random = level.random;
        // A spot some distance away, so schools show up just out of range and
        // we don't constantly spawn and despawn a school right beside the player.
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Example: the spot lands 40 to 110 blocks away horizontally, beyond VISIBLE_RADIUS at its
        // near edge.
        double distance = 40.0 + random.nextDouble() * 70.0;
        int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
        int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
        // Probes at least one block below sea level, or four below the player when the player is
        // deeper.
        int probeY = Math.max(level.getSeaLevel() - 1, Mth.floor(player.getY()) - 4);

        BlockPos probe = new BlockPos(x, probeY, z);
        if (!level.isLoaded(probe) || !EnvironmentScanner.isWater(level, probe)) {
            return;
        }
        FishingContext context = EnvironmentScanner.scanColumn(level, x, z, probeY);
        if (context.waterDepth() < 4) {
            return; // schools want real water
        }

        WeightedPicker<Holder.Reference<FishSpecies>> picker = SpeciesSelector
                .candidates(level, context, SpeciesSelector.Request.of(SpeciesSelector.Mode.SCHOOL));
        Holder.Reference<FishSpecies> species = picker.pick(random).orElse(null);
        if (species == null) {
            return;
        }
        FishSpecies value = species.value();

        int size = Math.round(value.behavior().schoolSize().random(random)
                * DeepCatchConfig.schoolSizeMultiplier());
        // Size is clamped to at least 3 after scaling by the config multiplier, even for a tiny
        // roll.
        size = Mth.clamp(size, 3, DeepCatchConfig.maxSchoolPopulation());

        float speed = 0.3f + value.behavior().speed() * 0.9f;
        // Places the school at least 1.5 blocks under the surface, or 40 percent of the depth when
        // deeper.
        double y = context.surfaceY() - Math.max(1.5, context.waterDepth() * 0.4);

        FishSchool school = new FishSchool(
                nextId++, SpeciesLookup.idOf(species),
                x + 0.5, y, z + 0.5,
                (float) (random.nextDouble() * Math.PI * 2.0),
                speed, size, size,
                600 + random.nextInt(1200));
        schools.put(school.id(), school);
        setDirty();
    }

    // --- materialization ----------------------------------------------------------

    /** Keeps a few real fish near players who are close to a school. */
    private void materialize(ServerLevel level) {
        int perSchool = DeepCatchConfig.visibleFishPerSchool();
        if (perSchool <= 0 || !DeepCatchConfig.visibleFish()) {
            return;
        }

        for (FishSchool school : schools.values()) {
            Vec3 center = school.center();
            // Only schools someone can actually see are worth materializing.
            if (level.getNearestPlayer(center.x, center.y, center.z, VISIBLE_RADIUS, false) == null) {
                continue;
            }
            if (!level.isLoaded(BlockPos.containing(center))) {
                continue;
            }

            // Never shows more fish than the school still holds; an empty school gets none.
            int wanted = Math.min(perSchool, school.population());
            double r = school.radius() + 8.0;
            List<FishEntity> members = level.getEntities(
                    ModEntities.FISH.get(),
                    new AABB(center, center).inflate(r),
                    fish -> fish.schoolId() == school.id());

            int missing = wanted - members.size();
            if (missing <= 0) {
                continue;
            }
            Holder<FishSpecies> species = SpeciesLookup.holder(level.registryAccess(), school.species())
                    .orElse(null);
            if (species == null) {
                continue;
            }

            // Fill missing member slots.
            boolean[] used = new boolean[perSchool];
            for (FishEntity member : members) {
                // Members with slots beyond the current per-school setting are counted but do not
                // block a slot.
                if (member.schoolSlot() < used.length) {
                    used[member.schoolSlot()] = true;
                }
            }
            for (int slot = 0; slot < perSchool && missing > 0; slot++) {
                if (used[slot]) {
                    continue;
                }
                Vec3 spot = school.memberTarget(slot, 0);
                // Falls back to the centre when the slot's spot is not water.
                if (!EnvironmentScanner.isWater(level, BlockPos.containing(spot))) {
                    spot = center;
                }
                float size = FishCatchRoller.rollSizeFraction(level.random, 0.0f);
                FishEntity fish = FishEntity.spawn(level, species, size, "",
                        spot, FishEntity.Mode.SCHOOL);
                if (fish == null) {
                    // A failed spawn stops materializing for every remaining school this pass, not
                    // just this one.
                    return;
                }
                fish.joinSchool(school.id(), slot);
                // Member entities are bounded visuals; the data plane owns truth, so
                // they get a limited lifetime and are re-created as needed.
                fish.setLifetime(6000);
                missing--;
            }
        }
    }

    // --- persistence --------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (FishSchool school : schools.values()) {
            list.add(school.save());
        }
        tag.put("schools", list);
        tag.putLong("next_id", nextId);
        return tag;
    }

    private static FishSchoolManager load(CompoundTag tag, HolderLookup.Provider registries) {
        FishSchoolManager manager = new FishSchoolManager();
        // Keeps ids starting at 1 when the saved counter is absent or zero.
        manager.nextId = Math.max(1, tag.getLong("next_id"));
        ListTag list = tag.getList("schools", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            FishSchool school = FishSchool.load(list.getCompound(i));
            manager.schools.put(school.id(), school);
        }
        return manager;
    }
}
