package net.valreren.deepcatch.fish;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.item.fish.FishItem;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.util.FloatRange;

/** Stack-level helpers around the fish data component. */
public final class FishStacks {

    private FishStacks() {}

    /** Builds a fish stack carrying the physical catch data. */
    public static ItemStack create(FishSpecies species, FishCatch fishCatch, int count) {
        ItemStack stack = new ItemStack(species.item(), count);
        stack.set(ModDataComponents.FISH_CATCH.get(), fishCatch);
        // Items that are not this species' own fish item carry the species name instead.
        if (!(species.item() instanceof FishItem item)
                || !item.speciesId().equals(fishCatch.species())) {
            stack.set(DataComponents.ITEM_NAME, species.name());
        }
        return stack;
    }

    /** The stack's physical catch, or null if it has none. */
    @Nullable
    public static FishCatch get(ItemStack stack) {
        // Returns null for stacks without the component; callers must check.
        return stack.get(ModDataComponents.FISH_CATCH.get());
    }

    /**
     * Effective weight for bulk calculations — measured instances report their weight,
     * unmeasured ones use the species mid-range average, falling back to 1 kg when the
     * species can't be found.
     */
    public static float effectiveWeight(FishCatch fishCatch, @Nullable HolderLookup.Provider registries) {
        // A bulk catch has weight 0 and falls through to the species lookup, e.g. a range of 2 to
        // 10 kg gives 6 kg assuming middle() is the midpoint.
        if (fishCatch.isMeasured()) {
            return fishCatch.weight();
        }
        return SpeciesLookup.get(registries, fishCatch.species())
                .map(FishSpecies::weight)
                .map(FloatRange::middle)
                .orElse(1.0F);
    }
}
