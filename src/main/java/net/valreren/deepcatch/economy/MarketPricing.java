package net.valreren.deepcatch.economy;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.FishVariant;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.ProductItem;
import net.valreren.deepcatch.processing.ProductOrigin;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Works out how much an item sells for at the market.
 *
 * <p>Wild fish pay out of the species' value, scaled by the weight, quality, variant and
 * freshness of the specific fish. Processed products inherit from the source fish, so a
 * superb fillet pays more than a poor one. A few by-products carry a flat price.</p>
 */
public final class MarketPricing {

    private MarketPricing() {
    }

    /** Fixed prices for items not covered by the fish and product logic. */
    private static final Map<Item, Float> FLAT_PRICES = Map.of(
    );

    /** The value of one item of this stack in coins, after the sell multiplier. {@code 0} means unsellable. */
    public static float unitPrice(ItemStack stack, @Nullable HolderLookup.Provider registries, long day) {
        // Scales the raw price by the configured sell multiplier, so a result of 0 stays 0 and
        // unsellable items remain unsellable at any multiplier.
        return rawPrice(stack, registries, day) * DeepCatchConfig.sellPriceMultiplier();
    }

    /** The value of the whole stack, rounded to whole coins. */
    public static long stackPrice(ItemStack stack, @Nullable HolderLookup.Provider registries, long day) {
        // Rounds once for the whole stack rather than per item, so 10 items at 0.3 coins give 3
        // coins instead of 0.
        return Math.round(unitPrice(stack, registries, day) * stack.getCount());
    }

    private static float rawPrice(ItemStack stack, @Nullable HolderLookup.Provider registries, long day) {
        FishCatch fish = FishStacks.get(stack);
        if (fish != null) {
            FishSpecies species = SpeciesLookup.get(registries, fish.species()).orElse(null);
            if (species == null) return 0f;

            // The 0.01 floor keeps a species with zero or negative average weight from dividing by
            // zero.
            float baseline = Math.max(0.01f, species.averageWeight());
            // The 0.85 exponent makes value grow a little slower than weight: a fish twice the
            // average weight pays about 1.8 times as much. Unmeasured fish pay 0.9 of the
            // baseline.
            float weight = fish.isMeasured() ? (float) Math.pow(fish.weight() / baseline, 0.85) : 0.9f;
            // An unknown variant id falls back to a multiplier of 1.
            float variant = species.variant(fish.variant()).map(v -> v.valueMultiplier()).orElse(1f);
            float freshness = DeepCatchConfig.freshness() ? fish.freshness(day).valueMultiplier() : 1f;

            // Every factor multiplies, so any zero factor makes the fish unsellable.
            return species.value() * weight * fish.quality().valueMultiplier() * variant * freshness;
        }

        if (stack.getItem() instanceof ProductItem product) {
            ProductOrigin origin = stack.get(ModDataComponents.PRODUCT_ORIGIN.get());
            if (origin == null) {
                // Untracked product: pay a modest flat rate.
                return 0.5f * product.kind().valueFactor();
            }
            FishSpecies species = SpeciesLookup.get(registries, origin.species()).orElse(null);
            // A product whose source species is no longer registered still sells, at a flat 0.5.
            if (species == null) return 0.5f;

            // Value per kilogram of the source fish, charged for the weight of the cut rather
            // than the whole animal.
            float valuePerKg = species.value() / Math.max(0.05f, species.averageWeight());
            valuePerKg = Math.min(valuePerKg, 40f); // keep the economy bounded
            // For example, a 0.4 kg cut with value factor 1.5 is charged as 0.6 kg of the source
            // fish.
            float fraction = product.kind().kilograms() * product.kind().valueFactor();
            return valuePerKg * fraction * origin.quality().valueMultiplier();
        }

        Float flat = flatPrice(stack.getItem());
        return flat == null ? 0f : flat;
    }

    @Nullable
    private static Float flatPrice(Item item) {
        // Explicit items are checked before the map, so these prices win over any entry for the
        // same item there.
        if (item == ModItems.CANNED_FISH.get()) return 6.00f;
        if (item == ModItems.FISH_OIL.get()) return 3.00f;
        if (item == ModItems.FISH_SCALES.get()) return 0.30f;
        if (item == ModItems.FISH_BONES.get()) return 0.20f;
        if (item == ModItems.SQUID_STRIP.get()) return 0.80f;
        return FLAT_PRICES.get(item);
    }

    /** Whether the market will pay anything at all for this stack. */
    public static boolean sellable(ItemStack stack, @Nullable HolderLookup.Provider registries, long day) {
        // Uses the raw price before the multiplier, so a zero sell multiplier does not mark items
        // unsellable here.
        return !stack.isEmpty() && rawPrice(stack, registries, day) > 0f;
    }
}
