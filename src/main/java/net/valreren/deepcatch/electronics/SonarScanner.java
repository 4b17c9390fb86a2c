package net.valreren.deepcatch.electronics;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.fishing.FishingContext;
import net.valreren.deepcatch.fishing.SpeciesSelector;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import net.valreren.deepcatch.school.SchoolDetectedEvent;
import net.valreren.deepcatch.util.WeightedPicker;

public final class SonarScanner {

    private SonarScanner() {}

    public static SonarReportPayload scan(ServerLevel level, Vec3 origin, int source, int range, int maxContacts, boolean identify) {
        // Passing a filter that accepts every school means this overload reports all populated
        // schools in range, subject only to the contact cap.
        return scan(level, origin, source, range, maxContacts, identify, school -> true);
    }

    /**
     * Run a sonar ping from {@code origin}. Returns a payload the server should send to the player.
     *
     * @param level      server level
     * @param origin     the point scanned from
     * @param source     source id, echoed back in the report
     * @param range      ping radius in blocks
     * @param maxContacts hard cap on contact list size
     * @param identify   true to populate likely species and reveal contact species
     */
    public static SonarReportPayload scan(ServerLevel level, Vec3 origin, int source, int range, int maxContacts, boolean identify, Predicate<FishSchool> extraFilter) {
        // Environment scan at the column of the origin.
        BlockPos o = BlockPos.containing(origin);
        int surface = EnvironmentScanner.findSurface(level, o);
        // Water is judged at the surface block of the origin's column, so a dry column yields
        // depth 0, temperature 0 and no likely species.
        boolean inWater = EnvironmentScanner.isWater(level, new BlockPos(o.getX(), surface, o.getZ()));
        int depth = inWater ? EnvironmentScanner.measureDepth(level, o.getX(), surface, o.getZ()) : 0;
        float temp = 0f;
        List<ResourceLocation> likely = new ArrayList<>();
        if (inWater) {
            FishingContext ctx = EnvironmentScanner.scanColumn(level, o.getX(), o.getZ(), surface);
            temp = ctx.temperature();
            // Likely species (most weighted) — helps the player know what they might find.
            if (identify) {
                WeightedPicker<Holder.Reference<FishSpecies>> table =
                        SpeciesSelector.candidates(level, ctx, SpeciesSelector.Request.of(SpeciesSelector.Mode.SURVEY));
                // At most three ids are listed, taken from the survey-mode candidate table for
                // this column.
                for (Holder.Reference<FishSpecies> ref : table.mostLikely(3)) likely.add(SpeciesLookup.idOf(ref));
            }
        }

        // Schools inside range, closest first.
        List<SonarReportPayload.Contact> contacts = new ArrayList<>();
        // A range of zero or less skips the school lookup entirely and sends an empty contact
        // list.
        if (range > 0) {
            FishSchoolManager mgr = FishSchoolManager.get(level);
            List<FishSchool> nearby = new ArrayList<>(mgr.schoolsNear(origin, range));
            // Sorting by squared distance keeps the order of true distance without a square root,
            // so the cap below drops the farthest schools first.
            nearby.sort(Comparator.comparingDouble((FishSchool s) -> s.center().distanceToSqr(origin)));
            for (FishSchool s : nearby) {
                // The cap is checked before filtering, so a maxContacts of zero or less always
                // returns no contacts.
                if (contacts.size() >= maxContacts) break;
                if (s.population() <= 0) continue;
                if (!extraFilter.test(s)) continue;
                // Without identify, every contact carries the shared unknown id, so the client
                // cannot tell species apart.
                ResourceLocation sp = identify ? s.species() : UNKNOWN;
                contacts.add(new SonarReportPayload.Contact(s.id(), sp, s.x(), s.y(), s.z(), s.population(), s.radius()));
            }
        }

        return new SonarReportPayload(source, range, depth, temp, likely, contacts);
    }

    /**
     * Placeholder species id sent for contacts when the ping does not identify.
     */
    public static final ResourceLocation UNKNOWN = ResourceLocation.fromNamespaceAndPath("deepcatch", "unknown");

    // --- Discovery tracking ------------------------------------------------

    /** Player → school IDs ever detected, weakly keyed by player UUID. */
    private static final Map<UUID, LongSet> DETECTED = new WeakHashMap<>();

    /**
     * Mark every contact as "detected by this player" and post a {@link SchoolDetectedEvent}
     * the first time we see each school. Duplicate detections are filtered locally so the
     * event fires once per (player, school).
     */
    public static void markDetected(ServerPlayer player, ServerLevel level, SonarReportPayload payload) {
        if (payload.contacts().isEmpty()) return;
        LongSet seen;
        // The lock covers only fetching or creating the set; adds to the set itself happen outside
        // it.
        synchronized (DETECTED) {
            seen = DETECTED.computeIfAbsent(player.getUUID(), k -> new LongOpenHashSet());
        }
        FishSchoolManager mgr = FishSchoolManager.get(level);
        for (var contact : payload.contacts()) {
            // The add fails for an id already in the set, so each school posts its event at most
            // once per player for as long as the entry lives.
            if (!seen.add(contact.id())) continue; // already detected by this player
            FishSchool school = mgr.school(contact.id());
            // A school can be gone by the time the report is processed; its id stays marked, so it
            // never fires later.
            if (school == null) continue;
            NeoForge.EVENT_BUS.post(new SchoolDetectedEvent(player, school));
        }
    }

    /** Convenience: which school-IDs does this payload contain? */
    public static Set<Long> ids(SonarReportPayload payload) {
        Set<Long> out = new HashSet<>();
        for (var c : payload.contacts()) out.add(c.id());
        return out;
    }
}
