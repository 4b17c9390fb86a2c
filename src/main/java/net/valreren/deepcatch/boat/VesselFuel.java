package net.valreren.deepcatch.boat;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Fuel values: what a vessel burns and what a station burns.
 */
public final class VesselFuel {

    /** Fuel in one filled canister. */
    public static final int CANISTER = 1000;

    private VesselFuel() {}

    /** Boat fuel one item gives. 0 = not fuel. */
    public static int boatValue(ItemStack stack) {
        // The two item tables are separate, so fish oil gives 120 here for a boat and 250 in
        // stationValue.
        if (stack.is(ModItems.FUEL_CANISTER.get())) return CANISTER;
        if (stack.is(ModItems.FISH_OIL.get())) return 120;
        return 0;
    }

    /**
     * The empty container a filled item leaves behind.
     */
    public static ItemStack boatRemainder(ItemStack stack) {
        // Only a canister returns a container. Fish oil is consumed whole.
        return stack.is(ModItems.FUEL_CANISTER.get())
                ? new ItemStack(ModItems.EMPTY_CANISTER.get()) : ItemStack.EMPTY;
    }

    /**
     * Station fuel one item gives. 0 = not fuel.
     */
    public static int stationValue(ItemStack stack) {
        if (stack.is(ModItems.FISH_OIL.get())) return 250;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 120;
        // A coal block gives 1080, which is 9 × 120, the same as nine coal.
        if (stack.is(Items.COAL_BLOCK)) return 1080;
        if (stack.is(Items.BLAZE_ROD)) return 400;
        if (stack.is(Items.LAVA_BUCKET)) return 1500;
        if (stack.is(Items.DRIED_KELP_BLOCK)) return 60;
        return 0;
    }

    /** Only the lava bucket leaves one behind; everything else is consumed whole. */
    public static ItemStack stationRemainder(ItemStack stack) {
        // The leftover is a fresh stack and never reuses the input.
        return stack.is(Items.LAVA_BUCKET) ? new ItemStack(Items.BUCKET) : ItemStack.EMPTY;
    }
}
