/*
 * Turns a caught fish stack into cleaning yields, and turns raw fillets into dried or smoked
 * products. clean reads the catch data and resolves the species and its meat type. It then returns
 * bait for a small baitfish, or builds fillets plus by-products, stamping species and quality as
 * ProductOrigin on fillets and caviar. dried and smoked go through convert, which accepts only raw
 * fillets and copies that origin onto the result.
 */
package net.valreren.deepcatch.processing;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valreren.deepcatch.api.fish.FishFlag;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.MeatType;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.ProductItem;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Cleaning and preservation. Yields depend on the caught fish's weight and the species' meat type.
 */
public final class FishProcessing {

    private FishProcessing() {}

    /**
     * Uses the same test clean starts with, so any stack passing it gets a non-empty yield list.
     */
    public static boolean canClean(ItemStack stack) {
        return FishStacks.get(stack) != null;
    }

    /** Hand the fish to the cleaning table; returns an empty list for anything that is not a caught fish. */
    public static List<ItemStack> clean(ItemStack fish, @Nullable HolderLookup.Provider registries, RandomSource random) {
        FishCatch data = FishStacks.get(fish);
        List<ItemStack> yields = new ArrayList<>();
        if (data == null) {
            return yields;
        }
        // An unresolvable species falls back to WHITE meat and skips the baitfish and caviar
        // branches, since both of them need a species.
        FishSpecies species = SpeciesLookup.get(registries, data.species()).orElse(null);
        MeatType meat = species == null ? MeatType.WHITE : species.meat();
        float weight = FishStacks.effectiveWeight(data, registries);
        ProductOrigin origin = new ProductOrigin(data.species(), data.quality());

        // Returns early, so a small baitfish gives no fillets and no origin stamp. A baitfish
        // weighing 0.3 or more is filleted like any other fish.
        if (species != null && species.has(FishFlag.BAITFISH) && weight < 0.3f) {
            // small baitfish become hook bait, sometimes with a few scales
            yields.add(new ItemStack(ModItems.SMALL_FISH_BAIT.get(), 2));
            if (random.nextFloat() < 0.5f) {
                yields.add(new ItemStack(ModItems.FISH_SCALES.get()));
            }
            return yields;
        }

        // fillet count scales with weight
        int fillets = Mth.clamp(Mth.ceil(weight * 0.6f), 1, 32);
        // The fillet count above is ceil(weight × 0.6) held to 1–32: a weight of 0.5 gives 1, 8
        // gives 5, and 100 gives 60, which is cut to 32.
        Item fillet = switch (meat) {
            case WHITE -> ModItems.WHITE_FILLET.get();
            case OILY -> ModItems.OILY_FILLET.get();
            case RED -> ModItems.RED_FILLET.get();
            case CEPHALOPOD -> ModItems.CEPHALOPOD_MEAT.get();
        };
        yields.add(withOrigin(new ItemStack(fillet, fillets), origin));

        if (meat == MeatType.CEPHALOPOD) {
            if (random.nextFloat() < 0.6f) {
                yields.add(new ItemStack(Items.INK_SAC, 1 + random.nextInt(2)));
            }
            if (random.nextFloat() < 0.5f) {
                yields.add(new ItemStack(ModItems.SQUID_STRIP.get(), 1 + random.nextInt(3)));
            }
        } else {
            // The scale bound is the fillet count capped at 4 and kept at least 1 for nextInt. So
            // 5 fillets give 1–4 scales, and 1 fillet gives exactly 1.
            yields.add(new ItemStack(ModItems.FISH_SCALES.get(), 1 + random.nextInt(Math.max(1, Math.min(4, fillets)))));
            // Bones step up with weight: a weight of 3 gives 1, 10 gives 2, and 50 gives 4.
            yields.add(new ItemStack(ModItems.FISH_BONES.get(), 1 + (weight > 5 ? 1 : 0) + (weight > 40 ? 2 : 0)));
        }
        // sturgeons can also yield caviar
        if (species != null && data.species().getPath().contains("sturgeon") && random.nextFloat() < 0.5f) {
            // Caviar is 1 plus a roll below weight/20, floored and kept at least 1. A weight of 50
            // gives 1 or 2, and any weight under 40 gives exactly 1.
            yields.add(withOrigin(new ItemStack(ModItems.CAVIAR.get(), 1 + random.nextInt(Math.max(1, (int) (weight / 20f)))), origin));
        }
        return yields;
    }

    public static boolean isRawFillet(ItemStack stack) {
        return stack.getItem() instanceof ProductItem product && product.kind() == ProductKind.FILLET;
    }

    /** Dry a fillet, carrying its origin over. */
    public static ItemStack dried(ItemStack fillet) {
        return convert(fillet, ModItems.DRIED_FISH.get());
    }

    /** Smoke a fillet, carrying its origin over. */
    public static ItemStack smoked(ItemStack fillet) {
        return convert(fillet, ModItems.SMOKED_FISH.get());
    }

    /**
     * Returns EMPTY for anything but a raw fillet and makes a single item whatever the input count
     * is. The origin is copied only when the fillet carries one.
     */
    private static ItemStack convert(ItemStack fillet, Item into) {
        if (!isRawFillet(fillet)) {
            return ItemStack.EMPTY;
        }
        ItemStack result = new ItemStack(into);
        ProductOrigin origin = fillet.get(ModDataComponents.PRODUCT_ORIGIN.get());
        if (origin != null) {
            result.set(ModDataComponents.PRODUCT_ORIGIN.get(), origin);
        }
        return result;
    }

    private static ItemStack withOrigin(ItemStack stack, ProductOrigin origin) {
        // Sets the component on the given stack itself and returns that same stack.
        stack.set(ModDataComponents.PRODUCT_ORIGIN.get(), origin);
        return stack;
    }
}
