/*
 * Builds a container screen over a storage block entity's item handler. The kind's slot count sets
 * how many nine-wide rows are laid out, and that row count places the player inventory below them.
 * When the buffer's position holds no matching block entity, a default kind and a detached handler
 * of the same size are used, and stillValid then reports false so the menu closes.
 */
package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.StorageKind;
import net.valreren.deepcatch.block.entity.StorageBlockEntity;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * Storage rows of nine slots, sized by the storage kind, plus the player panel.
 */
public class StorageMenu extends AbstractContainerMenu {

    @Nullable
    private final StorageBlockEntity storage;
    private final StorageKind kind;
    private final int slots;
    private final int rows;

    public StorageMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, resolve(inventory, buf.readBlockPos()));
    }

    @Nullable
    private static StorageBlockEntity resolve(Inventory inventory, BlockPos pos) {
        // Null when the position holds no block entity or one of another type.
        return inventory.player.level().getBlockEntity(pos) instanceof StorageBlockEntity be ? be : null;
    }

    public StorageMenu(int id, Inventory inventory, @Nullable StorageBlockEntity storage) {
        super(ModMenus.STORAGE.get(), id);
        this.storage = storage;
        this.kind = storage == null ? StorageKind.FISH_STORAGE : storage.kind();
        this.slots = kind.slots();
        // Integer division, so 27 slots give 3 rows.
        this.rows = slots / 9;

        IItemHandler handler = storage == null ? new ItemStackHandler(slots) : storage.inventory();
        for (int slot = 0; slot < slots; slot++) {
            // Row-major grid of 18-pixel cells: slot 10 sits in row 1, column 1, at x 26, y 36.
            addSlot(new SlotItemHandler(handler, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }

        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, inventoryTop(), -1);
    }

    /** Storage rows shown; the inventory offset follows this. */
    public int rows() {
        return rows;
    }

    public StorageKind kind() {
        return kind;
    }

    /** Player inventory top in the GUI. */
    public int inventoryTop() {
        // With 3 rows this is 18 + 54 + 14 = 86, leaving a 14-pixel gap under the last storage
        // row.
        return 18 + rows * 18 + 14;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Passes the storage slot count so the helper can tell the storage slots, added first,
        // from the player slots after them.
        return MenuHelper.quickMove(this, player, index, slots, this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses strict less-than 64, so a player exactly 8 blocks from the centre is out of reach.
        return storage != null && !storage.isRemoved()
                && player.distanceToSqr(storage.getBlockPos().getX() + 0.5, storage.getBlockPos().getY() + 0.5,
                storage.getBlockPos().getZ() + 0.5) < 64.0;
    }
}
