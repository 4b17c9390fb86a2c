package net.valreren.deepcatch.boat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valreren.deepcatch.item.vessel.VesselItem;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModEntities;

/**
 * Carries a built vessel's cargo over onto a vessel item of another class: fuel, hold contents,
 * equipment, the net and the custom name come across; what the new vessel can't take goes back to
 * the player.
 */
public final class VesselUpgrade {

    private VesselUpgrade() {
    }

    /**
     * A copy of the vessel that the recipe's {@code ingredients} will take from the player's inventory, if it
     * carries cargo.
     */
    @Nullable
    public static ItemStack donor(ServerPlayer player, ItemStack result, List<SizedIngredient> ingredients) {
        // Returns null when the result isn't a vessel. Otherwise the first inventory vessel that an
        // ingredient matches, in the order the recipe takes them, is copied when it carries cargo,
        // so the caller never modifies the player's stack.
        if (!(result.getItem() instanceof VesselItem)) {
            return null;
        }
        for (SizedIngredient ingredient : ingredients) {
            for (ItemStack stack : player.getInventory().items) {
                if (stack.getItem() instanceof VesselItem && ingredient.ingredient().test(stack)) {
                    return stack.has(ModDataComponents.VESSEL_CARGO.get()) ? stack.copy() : null;
                }
            }
        }
        return null;
    }

    /** Transfers everything from the donor's cargo into the vessel item in {@code result}. */
    public static void transfer(ServerPlayer player, ItemStack donor, ItemStack result) {
        CustomData donorData = donor.get(ModDataComponents.VESSEL_CARGO.get());
        if (donorData == null || !(result.getItem() instanceof VesselItem vesselItem)) {
            return;
        }
        HolderLookup.Provider registries = player.level().registryAccess();

        // A fresh entity of the new class provides the empty hold and equipment to fill.
        FishingVesselEntity instance = ModEntities.vessel(vesselItem.vesselClass()).get().create(player.level());
        if (instance == null) {
            return;
        }
        // Prepares the new instance before anything is inserted, so the hold and equipment start
        // out as the new class sets them up.
        instance.prepareNew();

        CompoundTag cargo = donorData.copyTag();

        // The hold contents go into the new hold — whatever doesn't fit goes back to the player.
        ItemStackHandler holdHandler = new ItemStackHandler();
        holdHandler.deserializeNBT(registries, cargo.getCompound("Hold"));
        for (int i = 0; i < holdHandler.getSlots(); i++) {
            giveBack(player, ItemHandlerHelper.insertItemStacked(instance.hold(), holdHandler.getStackInSlot(i), false));
        }

        // Slot 1 carries over if the new class accepts it; items from slot 4 on take the first free slot
        // from 4 on that accepts them; everything else goes back to the player.
        ItemStackHandler equipmentHandler = new ItemStackHandler();
        equipmentHandler.deserializeNBT(registries, cargo.getCompound("Equipment"));
        VesselEquipment equipment = instance.equipment();
        for (int i = 0; i < equipmentHandler.getSlots(); i++) {
            ItemStack stack = equipmentHandler.getStackInSlot(i);
            if (stack.isEmpty()) {
                continue;
            }
            // Equipment slots 0, 2 and 3 never carry over and always go back to the player. Slot 1
            // also goes back if the new class rejects it.
            if (i == VesselEquipment.NET && equipment.isItemValid(VesselEquipment.NET, stack)) {
                equipment.setStackInSlot(VesselEquipment.NET, stack.copy());
            } else if (i >= VesselEquipment.FIRST_MODULE) {
                boolean placed = false;
                // Module slots start from the new vessel's own layout, so two donor modules can't
                // end up in the same slot, and extra modules are returned once the free slots run
                // out.
                for (int module = VesselEquipment.FIRST_MODULE; module < equipment.getSlots() && !placed; module++) {
                    if (equipment.getStackInSlot(module).isEmpty() && equipment.isItemValid(module, stack)) {
                        equipment.setStackInSlot(module, stack.copy());
                        placed = true;
                    }
                }
                if (!placed) {
                    giveBack(player, stack.copy());
                }
            } else {
                giveBack(player, stack.copy());
            }
        }

        instance.addFuel(cargo.getInt("Fuel"));

        // The cargo is saved after the fuel and items are loaded, and the net is then written over
        // the top of it. Keys from the donor other than Hold, Equipment, Fuel and Net are not
        // copied across.
        CompoundTag newCargo = instance.saveCargo(registries);
        // The net comes over stowed, with its progress reset.
        if (cargo.contains("Net")) {
            CompoundTag net = cargo.getCompound("Net").copy();
            net.putByte("State", (byte) NetDeployment.STOWED.ordinal());
            net.putInt("Progress", 0);
            newCargo.put("Net", net);
        }
        result.set(ModDataComponents.VESSEL_CARGO.get(), CustomData.of(newCargo));
        if (donor.has(DataComponents.CUSTOM_NAME)) {
            result.set(DataComponents.CUSTOM_NAME, donor.get(DataComponents.CUSTOM_NAME));
        }
    }

    private static void giveBack(ServerPlayer player, ItemStack stack) {
        // Anything that won't fit in the inventory is dropped at the player's position. Empty
        // stacks are ignored.
        if (!stack.isEmpty() && !player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }
}
