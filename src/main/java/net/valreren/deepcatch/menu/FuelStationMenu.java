/*
 * Container menu for the fuel station: four machine slots from the block entity's handler,
 * followed by the player inventory, plus two synced values for the tank and refine progress. The
 * client builds it from a block position in the buffer. If no fuel station is found there, an
 * empty four-slot handler and two-value data stand in, so the layout is the same and stillValid
 * reports false.
 */
package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.entity.FuelStationBlockEntity;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The fuel station's screen: raw input and output on the left, canister input and output on
 * the right, with the tank level and refine progress read off the synced data like a furnace.
 */
public class FuelStationMenu extends AbstractContainerMenu {
    public static final int INVENTORY_TOP = 84;
    /**
     * Each column holds its input at y 22 and its output at y 54.
     */
    public static final int RAW_X = 26;
    public static final int CANISTER_X = 134;

    @Nullable
    private final FuelStationBlockEntity station;
    private final ContainerData data;

    public FuelStationMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, MachineMenus.resolve(inventory, buf.readBlockPos(), FuelStationBlockEntity.class));
    }

    public FuelStationMenu(int id, Inventory inventory, @Nullable FuelStationBlockEntity station) {
        super(ModMenus.FUEL_STATION.get(), id);
        this.station = station;

        this.data = station == null ? new SimpleContainerData(2) : station.data();
        var inv = station == null ? new ItemStackHandler(4) : station.inventory();
        // The lower slot of each column is take-only.
        addSlot(new SlotItemHandler(inv, FuelStationBlockEntity.RAW_IN, RAW_X, 22));
        // Only placing is blocked, so the player can still take from this slot, and shift-clicks
        // skip it as well.
        addSlot(new SlotItemHandler(inv, FuelStationBlockEntity.RAW_OUT, RAW_X, 54) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addSlot(new SlotItemHandler(inv, FuelStationBlockEntity.CANISTER_IN, CANISTER_X, 22));
        addSlot(new SlotItemHandler(inv, FuelStationBlockEntity.CANISTER_OUT, CANISTER_X, 54) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        // Machine slots take menu indices 0 to 3 and the player inventory starts at 4, the
        // boundary quickMoveStack passes.
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);
        addDataSlots(data);
    }

    public int tank() {
        return data.get(0);
    }

    /** Refine progress, scaled over 40 ticks. */
    public float refineFraction() {
        // A value of 20 gives 0.5 and 40 gives 1.0.
        return data.get(1) / 40.0F;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return MenuHelper.quickMove(this, player, index, 4,
                this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        // False once the block entity is gone or removed, or once the player's squared distance
        // from the block's center reaches 64, which is 8 blocks.
        return MachineMenus.near(station, player);
    }
}
