/*
 * Menu for the repair station: the block entity's tool and material slots, then the player
 * inventory. The client resolves the block entity from the buffer position. When none is found, a
 * two-slot placeholder handler keeps the slot layout and stillValid reports false.
 */
package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.entity.RepairStationBlockEntity;
import net.valreren.deepcatch.registry.ModMenus;

/** Repair station screen: a tool slot and a second input slot, then the player inventory. */
public class RepairStationMenu extends AbstractContainerMenu {
    public static final int INVENTORY_TOP = 84;

    @Nullable
    private final RepairStationBlockEntity station;

    public RepairStationMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, MachineMenus.resolve(inventory, buf.readBlockPos(), RepairStationBlockEntity.class));
    }

    public RepairStationMenu(int id, Inventory inventory, @Nullable RepairStationBlockEntity station) {
        super(ModMenus.REPAIR_STATION.get(), id);
        this.station = station;

        var inv = station == null ? new ItemStackHandler(2) : station.inventory();
        // TOOL is added first, so it becomes menu slot 0, which tool() reads.
        addSlot(new SlotItemHandler(inv, RepairStationBlockEntity.TOOL, 52, 35));
        addSlot(new SlotItemHandler(inv, RepairStationBlockEntity.MATERIAL, 108, 35));
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);
    }

    /** The item currently in the tool slot. */
    public ItemStack tool() {
        return slots.get(0).getItem();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 2 is the count of machine slots; player inventory slots follow from index 2.
        return MenuHelper.quickMove(this, player, index, 2,
                this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the screen when the block entity is gone or removed, or when the player is 8
        // blocks or more from its center.
        return MachineMenus.near(station, player);
    }
}
