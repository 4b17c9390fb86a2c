package net.valreren.deepcatch.fishing;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.api.fish.BaitPreferences;
import net.valreren.deepcatch.api.fish.FishFlag;
import net.valreren.deepcatch.api.fish.FishHabitat;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.util.WeightedPicker;

/**
 * Builds the weighted candidate set for a fishing attempt. This is the single place where habitat,
 * rarity, gear and behaviour interact:
 * <ul>
 *   <li>A species is only eligible when its {@linkplain FishHabitat habitat} matches the context
 *       (water/biome/time/weather/season/moon/altitude/depth/temperature/shore).</li>
 *   <li>Its base weight is the rarity weight, re-weighted for gear (bait and lure preference, hook size,
 *       tier mismatch, line visibility) and for behaviour (wariness, schooling, feeding depth).</li>
 *   <li>Per-species multipliers from the request are folded in as boosts.</li>
 * </ul>
 */
public final class SpeciesSelector {

    private SpeciesSelector() {
    }

    /** How the catch is being made -- selects different behavioural filters. */
    public enum Mode {
        /** Rod-and-line catch. */
        ROD,
        /** Net catch; limited by the net's maximum fish weight. */
        NET,
        /** Trawl catch; limited by the maximum fish weight. */
        TRAWL,
        /** Ambient catch; excludes epic and rarer fish. */
        AMBIENT,
        /** School catch; only schooling fish. */
        SCHOOL,
        /** Survey sample; no extra filter. */
        SURVEY
    }

    /** Everything that can reach the selector besides the world context. */
    public record Request(Mode mode, @Nullable TackleStats tackle, boolean lureMoving, float maxFishWeight,
                          Map<ResourceLocation, Float> boosts) {

        public static Request rod(TackleStats tackle, boolean lureMoving, Map<ResourceLocation, Float> boosts) {
            // Float.MAX_VALUE means no weight cap. ROD mode never reads maxFishWeight anyway.
            return new Request(Mode.ROD, tackle, lureMoving, Float.MAX_VALUE, boosts);
        }

        public static Request of(Mode mode) {
            // With no tackle, rod scoring falls back to a neutral factor of 1, so only habitat,
            // rarity and boosts count.
            return new Request(mode, null, false, Float.MAX_VALUE, Map.of());
        }

        public static Request net(Mode mode, float maxFishWeight, Map<ResourceLocation, Float> boosts) {
            return new Request(mode, null, false, maxFishWeight, boosts);
        }
    }

    /** Builds the weighted candidate set for {@code context}/{@code request}. */
    public static WeightedPicker<Holder.Reference<FishSpecies>> candidates(Level level, FishingContext context,
                                                                            Request request) {
        WeightedPicker<Holder.Reference<FishSpecies>> picker = new WeightedPicker<>();
        // Every registered species is scored and added, including those whose weight comes out as
        // 0.
        SpeciesLookup.all(level.registryAccess()).forEach(holder -> {
            picker.add(holder, weight(holder, context, request));
        });

        // If nothing matched a rod cast and the config allows it, fall back to the common fish of the
        // water type that don't require their favorite bait.
        if (picker.isEmpty() && request.mode == Mode.ROD && DeepCatchConfig.fallbackCommonFish()) {
            SpeciesLookup.all(level.registryAccess()).forEach(holder -> {
                FishSpecies species = holder.value();
                if (species.rarity() == FishRarity.COMMON && species.habitat().waters().contains(context.water())
                        && !species.has(FishFlag.NEEDS_FAVORITE_BAIT)) {
                    // The fallback uses a flat weight of 1. It ignores rarity weight, the habitat
                    // factor beyond water type, gear and boosts.
                    picker.add(holder, 1.0);
                }
            });
        }
        return picker;
    }

    /** The weight of a single species for the given situation (0 = ineligible). */
    public static double weight(Holder.Reference<FishSpecies> holder, FishingContext context, Request request) {
        FishSpecies species = holder.value();

        // Base weight comes from rarity. The config multiplier scales only RARE and rarer species.
        double weight = species.rarity().weight();
        if (species.rarity().isAtLeast(FishRarity.RARE)) {
            weight *= DeepCatchConfig.rarityMultiplier();
        }

        weight *= habitatFactor(species.habitat(), context);
        // An ineligible habitat returns before the mode filters and boosts, so a boost can never
        // revive it.
        if (weight <= 0.0) {
            return 0.0;
        }

        switch (request.mode()) {
            case ROD -> weight *= rodFactor(species, context, request);
            case NET, TRAWL -> {
                // The average species weight is compared, not a rolled size, so single fish can
                // still exceed the net's limit.
                if (species.has(FishFlag.ROD_ONLY) || species.averageWeight() > request.maxFishWeight()) {
                    return 0.0;
                }
            }
            case AMBIENT -> {
                // Ambient catches only yield fish below epic rarity.
                if (species.rarity().isAtLeast(FishRarity.EPIC)) {
                    return 0.0;
                }
            }
            case SCHOOL -> {
                if (!species.behavior().schooling()) {
                    return 0.0;
                }
            }
            // Survey applies no mode filter; habitat and boosts alone decide.
            case SURVEY -> {
            }
        }

        // Per-species multipliers supplied with the request.
        Float boost = request.boosts().get(SpeciesLookup.idOf(holder));
        if (boost != null) {
            // A boost of 0 removes the species. Boosts apply after the mode filters, so they
            // cannot bring back a species those filters rejected.
            weight *= boost;
        }
        return weight;
    }

    /** How well the current environment matches a habitat, 0..1 (0 = impossible). Smooth at the edges. */
    public static double habitatFactor(FishHabitat habitat, FishingContext context) {
        if (!habitat.waters().contains(context.water())) {
            return 0.0;
        }
        if (!habitat.biomes().test(context.biome())) {
            return 0.0;
        }
        // An empty set in the habitat means "any" for times, weather, seasons and moon phases.
        if (!habitat.times().isEmpty() && !habitat.times().contains(context.time())) {
            return 0.0;
        }
        if (!habitat.weather().isEmpty() && !habitat.weather().contains(context.weather())) {
            return 0.0;
        }
        // A null season in the context counts as a match.
        if (!habitat.seasons().isEmpty() && context.season() != null
                && !habitat.seasons().contains(context.season())) {
            return 0.0;
        }
        if (!habitat.moonPhases().isEmpty() && !habitat.moonPhases().contains(context.moonPhase())) {
            return 0.0;
        }

        double factor = 1.0;
        float altitudeOff = habitat.altitude().distanceOutside(context.surfaceY());
        // Beyond 24 blocks outside the altitude band the species is ineligible. Inside that, 8
        // blocks off gives about 0.37 and 24 about 0.05.
        if (altitudeOff > 24.0F) {
            return 0.0;
        }
        factor *= Math.exp(-altitudeOff / 8.0);

        // Depth: full weight inside the configured band, fading outside it over a softness scaled to the
        // band's width so small terrain changes don't evict fish.
        float depthRange = habitat.depth().isAny() ? 8.0F : (habitat.depth().max() - habitat.depth().min());
        // Example: a band of 4..20 is 16 wide, so the softness is 4. A band 4 wide hits the floor
        // of 2. "Any" uses 8, giving a softness of 2.
        float depthSoftness = Math.max(2.0F, depthRange * 0.25F);
        float depthOff = habitat.depth().distanceOutside(context.waterDepth());
        factor *= Math.exp(-depthOff / depthSoftness);

        float tempOff = habitat.temperature().distanceOutside(context.temperature());
        // Example: 2.5 units outside the range gives exp(-1), about 0.37.
        factor *= Math.exp(-tempOff / 2.5); // fades over ~2.5 units outside the range

        // The penalty is quadratic. At half the minimum shore distance the factor drops to 0.25.
        if (habitat.minShoreDistance() > 0.0F && context.shoreDistance() < habitat.minShoreDistance()) {
            float ratio = context.shoreDistance() / habitat.minShoreDistance();
            factor *= ratio * ratio;
        }
        // Factors under 0.01 become a hard 0 so very faint matches are excluded outright.
        return factor < 0.01 ? 0.0 : factor;
    }

    /** Rod-specific adjustments: bait/lure fit, hook fit, tier fit, line visibility and situational bonuses. */
    private static double rodFactor(FishSpecies species, FishingContext context, Request request) {
        TackleStats tackle = request.tackle();
        // Without tackle the rod adds no adjustment.
        if (tackle == null) {
            return 1.0;
        }
        double factor = baitFactor(species, tackle, request.lureMoving());
        if (factor <= 0.0) {
            return 0.0; // no attraction, e.g. favorite-bait requirement not met
        }

        // No hook barely catches anything; a hook size outside the species' range is penalised per step.
        if (!tackle.hasHook()) {
            factor *= 0.05;
        } else {
            // Each hook-size step outside the species' range quarters the weight. Two steps gives
            // 0.0625.
            factor *= Math.pow(0.25, species.hookSize().distanceOutside(tackle.hookSize()));
        }

        // Tier fit: one tier short is possible but unlikely, two or more is impossible, over-gunning is fine.
        int shortfall = species.tier() - tackle.tier();
        if (shortfall >= 2) {
            return 0.0;
        }
        if (shortfall == 1) {
            factor *= 0.25;
        }

        // Visible line makes wary fish shy away.
        factor *= 1.0 - Mth.clamp(species.behavior().wariness() * tackle.lineVisibility() * 0.8F, 0.0F, 0.9F);

        if (species.has(FishFlag.BOTTOM_FEEDER)) {
            factor *= context.baitOnBottom() ? 1.6 : 0.45;
        }
        if (species.has(FishFlag.SURFACE_FEEDER)) {
            boolean shallowBait = context.baitDepth() <= 2.0F;
            boolean surfaceLure = tackle.lure().map(TackleStats.LureInfo::surface).orElse(false);
            // The condition reads as (shallowBait || surfaceLure) ? 1.6 : 0.55.
            factor *= shallowBait || surfaceLure ? 1.6 : 0.55;
        }
        if (context.time() == TimeOfDay.NIGHT && tackle.nightBonus() > 0.0F) {
            factor *= 1.0 + tackle.nightBonus();
        }
        return factor;
    }

    /**
     * How the current bait/lure suits this species. No bait at all uses the species' no-bait value;
     * favorite baits and lures are a hard multiplier.
     */
    private static double baitFactor(FishSpecies species, TackleStats tackle, boolean lureMoving) {
        BaitPreferences prefs = species.bait();
        boolean favorite = false;

        // Bait and lure are scored separately; only the stronger one carries the full score.
        double baitScore = 0.0;
        if (tackle.bait().isPresent()) {
            TackleStats.BaitInfo bait = tackle.bait().get();
            baitScore = prefs.categoryMultiplier(bait.category()) * bait.attraction();
            if (prefs.isFavorite(bait.item())) {
                favorite = true;
                // A favorite bait scores at least 2.5, however poor its category or attraction.
                baitScore = Math.max(baitScore, 1.0) * 2.5;
            }
        }

        double lureScore = 0.0;
        if (tackle.lure().isPresent()) {
            TackleStats.LureInfo lure = tackle.lure().get();
            lureScore = prefs.lure() * lure.attraction();
            if (species.has(FishFlag.PREDATOR)) {
                lureScore *= lure.predatorPull();
            }
            if (lure.needsMotion() && !lureMoving) {
                lureScore *= 0.25; // motion lures die while the rod sits
            }
            if (prefs.isFavorite(lure.item())) {
                favorite = true;
                // A favorite lure scores at least 2.5, even after the motion and predator
                // adjustments above.
                lureScore = Math.max(lureScore, 1.0) * 2.5;
            }
        }

        // This runs before the no-bait case, so a species that needs its favorite bait scores 0
        // with an empty rig.
        if (species.has(FishFlag.NEEDS_FAVORITE_BAIT) && !favorite) {
            return 0.0;
        }
        if (tackle.bait().isEmpty() && tackle.lure().isEmpty()) {
            return prefs.noBait();
        }
        // The stronger option drives the score; the weaker one still adds a fraction of its lift.
        double best = Math.max(baitScore, lureScore);
        double other = Math.min(baitScore, lureScore);
        // Example: bait 2.0 and lure 1.0 give 2.0 + 0.25 = 2.25.
        return best + other * 0.25;
    }
}
