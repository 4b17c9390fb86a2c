package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.entity.FishingTableBlockEntity;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The table's screen: the input slot on the left, the 3x3 output grid to its right,
 * then the player inventory.
 */
public class FishingTableMenu extends AbstractContainerMenu {
    public static final int INVENTORY_TOP = 84;

    @Nullable
    private final FishingTableBlockEntity table;

    public FishingTableMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Client path; a missing or wrong block entity resolves to null.
        this(id, inventory, MachineMenus.resolve(inventory, buf.readBlockPos(), FishingTableBlockEntity.class));
    }

    public FishingTableMenu(int id, Inventory inventory, @Nullable FishingTableBlockEntity table) {
        super(ModMenus.FISHING_TABLE.get(), id);
        this.table = table;

        // Ten slots: index 0 is the input, 1 to 9 the output grid, the order the shift-click boundary of
        // 10 assumes.
        var inv = table == null ? new ItemStackHandler(10) : table.inventory();
        addSlot(new SlotItemHandler(inv, FishingTableBlockEntity.INPUT, 34, 35)); // centered vs the 3x3 grid
        for (int index = 0; index < FishingTableBlockEntity.OUTPUT_COUNT; index++) {
            int col = index % 3, row = index / 3;
            // Grid starts at handler index 1 because index 0 is the input slot.
            addSlot(new SlotItemHandler(inv, FishingTableBlockEntity.OUTPUT_START + index, 98 + col * 18, 17 + row * 18));
        }
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The first 10 menu slots belong to the table; later indices are the player inventory.
        return MenuHelper.quickMove(this, player, index, 10,
                this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        return MachineMenus.near(table, player);
    }
}
