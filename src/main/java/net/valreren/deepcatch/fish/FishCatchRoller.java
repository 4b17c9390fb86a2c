package net.valreren.deepcatch.fish;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.FishVariant;

/**
 * Rolls physical catches. Size is rolled as a 0..1 fraction of the species weight range,
 * skewed by a trophy bonus — this keeps the big values rare and makes "trophy" sizes near the
 * top of the range a genuine event rather than the average.
 */
public final class FishCatchRoller {

    private FishCatchRoller() {}

    /**
     * Rolls a size fraction 0..1. Higher {@code trophyBonus} (0..1) skews the roll toward
     * bigger fish — the central luck knob of the size system.
     */
    public static float rollSizeFraction(RandomSource random, float trophyBonus) {
        // Skewed toward small fish when bonus is 0, close to uniform when bonus is 1.
        float exponent = Mth.lerp(Mth.clamp(trophyBonus, 0.0F, 1.0F), 2.1F, 1.25F);
        // With nextFloat in [0,1) the result stays in [0,1); for example a draw of 0.5 gives about
        // 0.23 at bonus 0 (exponent 2.1) and 0.42 at bonus 1 (exponent 1.25).
        return (float) Math.pow(random.nextFloat(), exponent);
    }

    /** Weight is interpolated linearly across the species range. */
    public static float weightFor(FishSpecies species, float sizeFraction) {
        return species.weight().lerp(Mth.clamp(sizeFraction, 0.0F, 1.0F));
    }

    /** The fraction of the species length range that a given size fraction maps to. */
    public static float lengthFraction(FishSpecies species, float sizeFraction) {
        float weight = weightFor(species, sizeFraction);
        // Minimums are floored at 1e-4 so the cube root never sees zero or a negative weight.
        double wmin = Math.cbrt(Math.max(1e-4F, species.weight().min()));
        double wmax = Math.cbrt(Math.max(1e-4F, species.weight().max()));
        // When the species weight range is empty or inverted the fish sits at mid-length, 0.5.
        double w = wmax > wmin ? (Math.cbrt(weight) - wmin) / (wmax - wmin) : 0.5D;
        return (float) Mth.clamp(w, 0.0D, 1.0D);
    }

    /**
     * Length follows the weight by the cube-root allometric law (L ∝ w^(1/3)) with ±4% individual
     * variation, so a heavy fish is also a long fish.
     */
    public static float lengthFor(FishSpecies species, float weight, RandomSource random) {
        double wmin = Math.cbrt(Math.max(1e-4F, species.weight().min()));
        double wmax = Math.cbrt(Math.max(1e-4F, species.weight().max()));
        double w = wmax > wmin ? (Math.cbrt(weight) - wmin) / (wmax - wmin) : 0.5D;
        float length = species.length().lerp((float) Mth.clamp(w, 0.0D, 1.0D));
        // The spread multiplier is in [0.96, 1.04), so the final length may fall just outside the
        // species length range.
        return length * (0.96F + random.nextFloat() * 0.08F);
    }

    /**
     * Quality blends luck (the size roll), catcher skill ({@code performance}, 0..1) and a small
     * random component. The skew toward Good/Excellent/Perfect is the central reward knob for
     * playing well.
     */
    public static FishQuality rollQuality(RandomSource random, float sizeFraction, float performance) {
        // Weights sum to 1, so roll stays in [0,1); a top-size fish with perfect skill still needs
        // a random part of at least about 0.33 to reach PERFECT at 0.90.
        float roll = 0.55F * sizeFraction + 0.30F * Mth.clamp(performance, 0.0F, 1.0F) + 0.15F * random.nextFloat();
        if (roll < 0.22F) return FishQuality.POOR;
        if (roll < 0.50F) return FishQuality.NORMAL;
        if (roll < 0.72F) return FishQuality.GOOD;
        if (roll < 0.90F) return FishQuality.EXCELLENT;
        return FishQuality.PERFECT;
    }

    /** Rolls a species variant, or empty if none. */
    public static String rollVariant(FishSpecies species, RandomSource random, float luck) {
        for (FishVariant variant : species.variants()) {
            // Variants are tried in list order and the first hit wins, so earlier variants shadow
            // later ones; luck scales every chance, e.g. chance 0.1 with luck 0.5 gives 0.15.
            if (random.nextFloat() < variant.chance() * (1.0F + luck)) {
                return variant.id();
            }
        }
        return "";
    }

    /**
     * A full physical roll for a caught individual.
     *
     * @param speciesId   the resolved species id
     * @param species     the resolved species definition
     * @param random      world random source
     * @param trophyBonus luck-derived size skew, 0..1
     * @param performance catcher skill, 0..1
     * @param day         current day
     * @param method      how it was caught
     * @param angler      angler name or ""
     */
    public static FishCatch rollMeasured(ResourceLocation speciesId, FishSpecies species,
            RandomSource random, float trophyBonus, float performance,
            long day, CatchMethod method, String angler) {
        float size = rollSizeFraction(random, trophyBonus);
        // trophyBonus is also passed as the variant luck, so a bigger size skew raises variant
        // odds too.
        return measured(speciesId, species, size, random, performance, trophyBonus, day, method, angler);
    }

    /** A measured catch at an explicit size fraction. */
    public static FishCatch measured(ResourceLocation speciesId, FishSpecies species, float sizeFraction,
            RandomSource random, float performance, float luck,
            long day, CatchMethod method, String angler) {
        float weight = weightFor(species, sizeFraction);
        float length = lengthFor(species, weight, random);
        FishQuality quality = rollQuality(random, sizeFraction, performance);
        String variant = rollVariant(species, random, luck);
        return new FishCatch(speciesId, weight, length, quality, variant, day, method, angler);
    }

    /** A bulk (unmeasured) catch with a fixed, modest performance. */
    public static FishCatch rollBulk(ResourceLocation speciesId, RandomSource random,
            long day, CatchMethod method) {
        float sizeFraction = random.nextFloat();
        // The size fraction here only feeds quality; bulk catches keep no weight or length.
        FishQuality quality = rollQuality(random, sizeFraction, 0.35F);
        // Bulk catches are capped at Excellent.
        if (quality == FishQuality.PERFECT) {
            quality = FishQuality.EXCELLENT;
        }
        return FishCatch.bulk(speciesId, quality, day, method);
    }
}
