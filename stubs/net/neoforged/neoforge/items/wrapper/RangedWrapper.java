// Stand-in for NeoForge's RangedWrapper: a view of the slots [min, maxExclusive) of another handler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable handler;
    private final int min;
    private final int maxExclusive;

    public RangedWrapper(IItemHandlerModifiable handler, int min, int maxExclusive) {
        this.handler = handler;
        this.min = min;
        this.maxExclusive = maxExclusive;
    }

    private boolean inside(int slot) {
        return slot >= 0 && slot < getSlots();
    }

    @Override
    public int getSlots() {
        return maxExclusive - min;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inside(slot) ? handler.getStackInSlot(min + slot) : ItemStack.EMPTY;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (inside(slot)) handler.setStackInSlot(min + slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return inside(slot) ? handler.insertItem(min + slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return inside(slot) ? handler.extractItem(min + slot, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inside(slot) ? handler.getSlotLimit(min + slot) : 0;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inside(slot) && handler.isItemValid(min + slot, stack);
    }
}
