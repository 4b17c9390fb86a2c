// Stand-in for NeoForge's ItemHandlerHelper: inserts a stack into a handler, topping up matching stacks first.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /** Fills slots already holding the same item first, then empty slots; returns what is left. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        ItemStack rest = stack;
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) {
                ItemStack current = handler.getStackInSlot(slot);
                boolean matching = !current.isEmpty() && ItemStack.isSameItemSameComponents(current, rest);
                if (pass == 0 ? matching : current.isEmpty()) rest = handler.insertItem(slot, rest, simulate);
            }
        }
        return rest;
    }
}
