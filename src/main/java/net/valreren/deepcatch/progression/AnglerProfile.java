/*
 * Keeps one player's Angler XP, lifetime counters and per-species journal in mutable fields, and
 * serializes them by converting to and from the immutable Snapshot record. The network codec
 * reuses the disk codec, so both forms carry the same fields. Within this class, log writes the
 * journal entries and totalCaught, and it replaces each SpeciesRecord instead of altering it.
 * Level is never stored but is computed from xp through AnglerLevels.
 */
package net.valreren.deepcatch.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.fish.FishQuality;

/**
 * A player's Angler XP, catch counters and the Angler's Journal: one entry per species caught —
 * the best weight and quality, the distinct variants seen, how many caught, and when first.
 * Serialized through an immutable {@link Snapshot}.
 */
public final class AnglerProfile {

    /** One journal entry: everything worth knowing about a species you've caught. */
    public record SpeciesRecord(int caught, float bestWeight, FishQuality bestQuality,
                                List<String> variants, long firstDay) {
        /**
         * Only "caught" is required; a missing best weight reads as 0, quality as POOR, variants
         * as empty and first day as 0.
         */
        public static final Codec<SpeciesRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("caught").forGetter(SpeciesRecord::caught),
                Codec.FLOAT.optionalFieldOf("best_weight", 0f).forGetter(SpeciesRecord::bestWeight),
                FishQuality.CODEC.optionalFieldOf("best_quality", FishQuality.POOR).forGetter(SpeciesRecord::bestQuality),
                Codec.STRING.listOf().optionalFieldOf("variants", List.of()).forGetter(SpeciesRecord::variants),
                Codec.LONG.optionalFieldOf("first_day", 0L).forGetter(SpeciesRecord::firstDay)
        ).apply(i, SpeciesRecord::new));
    }

    /**
     * Holds every persisted field; each has a zero or empty default, so an empty object decodes to
     * a fresh profile.
     */
    private record Snapshot(int xp, Map<ResourceLocation, SpeciesRecord> journal,
                            int totalCaught, int netCatches, int schoolsFound, long coinsEarned) {
        static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("xp", 0).forGetter(Snapshot::xp),
                Codec.unboundedMap(ResourceLocation.CODEC, SpeciesRecord.CODEC)
                        .optionalFieldOf("journal", Map.of()).forGetter(Snapshot::journal),
                Codec.INT.optionalFieldOf("total_caught", 0).forGetter(Snapshot::totalCaught),
                Codec.INT.optionalFieldOf("net_catches", 0).forGetter(Snapshot::netCatches),
                Codec.INT.optionalFieldOf("schools_found", 0).forGetter(Snapshot::schoolsFound),
                Codec.LONG.optionalFieldOf("coins_earned", 0L).forGetter(Snapshot::coinsEarned)
        ).apply(i, Snapshot::new));
    }

    public static final Codec<AnglerProfile> CODEC =
            Snapshot.CODEC.xmap(AnglerProfile::fromSnapshot, AnglerProfile::snapshot);
    public static final StreamCodec<RegistryFriendlyByteBuf, AnglerProfile> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private int xp;
    private final Map<ResourceLocation, SpeciesRecord> journal = new HashMap<>();

    private int totalCaught;
    private int netCatches;
    private int schoolsFound;
    private long coinsEarned;

    private static AnglerProfile fromSnapshot(Snapshot snapshot) {
        AnglerProfile profile = new AnglerProfile();
        profile.xp = snapshot.xp();
        profile.journal.putAll(snapshot.journal());
        profile.totalCaught = snapshot.totalCaught();
        profile.netCatches = snapshot.netCatches();
        profile.schoolsFound = snapshot.schoolsFound();
        profile.coinsEarned = snapshot.coinsEarned();
        return profile;
    }

    private Snapshot snapshot() {
        // Map.copyOf makes an unmodifiable copy, so the snapshot does not change if the live
        // journal is edited later.
        return new Snapshot(xp, Map.copyOf(journal), totalCaught, netCatches, schoolsFound, coinsEarned);
    }

    public AnglerProfile copy() {
        // Round-trips through a snapshot to get a separate journal map; the SpeciesRecord values
        // are shared, but log replaces them rather than mutating them.
        return fromSnapshot(snapshot());
    }

    public int xp() { return xp; }

    public int level() { return AnglerLevels.levelForXp(xp); }

    /** Adds {@code amount} (clamped to non-negative) and returns how many levels were gained. */
    public int addXp(int amount) {
        int before = level();
        // Clamped at zero so a negative amount cannot push xp below 0; the return is negative if
        // levels are lost. From 0 XP, adding 40 reaches the level-2 threshold of 40 and returns 1.
        xp = Math.max(0, xp + amount);
        return level() - before;
    }

    public Map<ResourceLocation, SpeciesRecord> journal() {
        // Returns the live map, not a copy, so changes made through it alter this profile
        // directly.
        return journal;
    }

    public SpeciesRecord record(ResourceLocation species) {
        // Null when the species has never been logged.
        return journal.get(species);
    }

    public boolean hasCaught(ResourceLocation species) {
        return journal.containsKey(species);
    }

    public int speciesCount() {
        return journal.size();
    }

    public int totalCaught() {
        return totalCaught;
    }

    public int netCatches() {
        return netCatches;
    }

    public int schoolsFound() {
        return schoolsFound;
    }

    public long coinsEarned() {
        return coinsEarned;
    }

    public void addSchoolFound() {
        schoolsFound++;
    }

    public void addCoinsEarned(long coins) {
        coinsEarned += coins;
    }

    /** What kind of news a log entry was — drives the catch toast and the XP bonus. */
    public record LogResult(boolean newSpecies, boolean newRecord, boolean newVariant) {}

    /**
     * Logs {@code count} of a catch into the journal: bumps the species count, tracks the best
     * weight/quality, and records the variant if new. {@code bulk} (net/trawl) additionally
     * counts the catch towards the net catches.
     */
    public LogResult log(ResourceLocation species, float weight, FishQuality quality, String variant,
                         int count, long day, boolean bulk) {
        SpeciesRecord old = journal.get(species);
        boolean newSpecies = old == null;
        // A first catch never counts as a record, and a weight of 0 or less never beats the stored
        // best.
        boolean newRecord = !newSpecies && weight > 0f && weight > old.bestWeight();

        List<String> variants = old == null ? new ArrayList<>() : new ArrayList<>(old.variants());
        boolean newVariant = false;
        // An empty variant string means no variant and is never stored; the set keeps first-seen
        // order.
        if (!variant.isEmpty() && !variants.contains(variant)) {
            Set<String> set = new LinkedHashSet<>(variants);
            set.add(variant);
            variants = new ArrayList<>(set);
            newVariant = true;
        }

        // Quality compares by enum ordinal, so a later FishQuality constant ranks above an earlier
        // one.
        FishQuality best = old == null ? quality
                : quality.ordinal() > old.bestQuality().ordinal() ? quality : old.bestQuality();
        // Floors at 0 for a new species, so a non-positive weight stores a best weight of 0.
        float bestWeight = Math.max(old == null ? 0f : old.bestWeight(), weight);

        // For example, a record of 2 caught, best 1.5 and variants [striped], logged with weight
        // 2.0, variant spotted and count 1, becomes 3 caught, best 2.0, [striped, spotted]. It
        // keeps its first day and reports newRecord and newVariant.
        journal.put(species, new SpeciesRecord(
                (old == null ? 0 : old.caught()) + count, bestWeight, best, List.copyOf(variants),
                old == null ? day : old.firstDay()));
        totalCaught += count;
        if (bulk) netCatches += count;
        return new LogResult(newSpecies, newRecord, newVariant);
    }
}
