package net.valreren.deepcatch.menu;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Shared menu plumbing: the player's 36 inventory slots and shift-click between machine and player. */
public final class MenuHelper {
    private MenuHelper() {}

    /** Moves a stack into the slots start..end (exclusive); callers pass {@code this::moveItemStackTo}. */
    @FunctionalInterface
    public interface Mover {
        boolean move(ItemStack stack, int start, int end, boolean reverse);
    }

    /**
     * Adds the 27 main slots from (x, y) in 18-pixel cells, then the hotbar at y + 58. The hotbar
     * slot at lockedIndex can be neither taken nor filled; -1 locks none.
     */
    public static void addPlayerInventory(Consumer<Slot> addSlot, Inventory inventory, int x, int y, int lockedIndex) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices run 9 to 35; for example, row 2, column 8 gives 9 + 18 +
                // 8 = 35.
                addSlot.accept(new Slot(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit 58 px down, which is three 18 px rows plus a 4 px gap. The
            // locked slot refuses both pickup and placement.
            addSlot.accept(col != lockedIndex ? new Slot(inventory, col, x + col * 18, y + 58)
                    : new Slot(inventory, col, x + col * 18, y + 58) {
                        @Override
                        public boolean mayPickup(Player player) {
                            return false;
                        }

                        @Override
                        public boolean mayPlace(ItemStack stack) {
                            return false;
                        }
                    });
        }
    }

    /**
     * Shift-click: from a machine slot (the first machineSlots) into the player's slots, and from
     * the player's into the machine's. Returns what moved, or EMPTY when nothing did.
     */
    public static ItemStack quickMove(AbstractContainerMenu menu, Player player, int index, int machineSlots, Mover mover) {
        Slot slot = menu.slots.get(index);
        // A locked hotbar slot refuses pickup, so shift-clicking it does nothing.
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        // Copied first because the mover shrinks the stack in place.
        ItemStack original = stack.copy();
        // Assumes the player's 36 slots directly follow the machine's. Stacks from the machine
        // fill from the hotbar end backwards, and stacks from the player go only into machine
        // slots.
        boolean moved = index < machineSlots
                ? mover.move(stack, machineSlots, machineSlots + 36, true)
                : mover.move(stack, 0, machineSlots, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // onTake runs with the remainder left in the slot, after the slot is updated.
        slot.onTake(player, stack);
        return original;
    }
}
