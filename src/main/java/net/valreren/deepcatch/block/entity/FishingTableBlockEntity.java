/*
 * Cleaning table that, on server ticks, takes one item at a time from its input slot, asks
 * FishProcessing for the products and places them in a nine-slot output grid. Work happens at most
 * once every 10 ticks. An item is only consumed after fits shows, on copies of the grid, that
 * every product would land. insertOutput then writes the products for real, walking the slots in
 * the same order. inputHandler and outputHandler expose the two ranges of the shared inventory
 * separately for automation.
 */
package net.valreren.deepcatch.block.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.valreren.deepcatch.menu.FishingTableMenu;
import net.valreren.deepcatch.processing.FishProcessing;
import net.valreren.deepcatch.registry.ModBlockEntities;

/**
 * Cleaning table: one input slot, a 9-slot output grid. Every 10 ticks it
 * processes one input item (if all its products fit). Separate input and
 * output handlers let automation feed it and drain it.
 */
public class FishingTableBlockEntity extends InventoryBlockEntity {
    /**
     * Slot 0 is the input; slots 1 to 9 are the output grid.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT_START = 1;
    public static final int OUTPUT_COUNT = 9;
    private static final int FINISH_TIME = 10;

    /**
     * Ticks until the next processing step. It is private and so not saved: it starts at 0, and
     * the first tick processes immediately.
     */
    private int cooldown;

    public FishingTableBlockEntity(final BlockPos pos, final BlockState state) {
        // The validator admits only cleanable items, and only into the input slot.
        super(ModBlockEntities.FISHING_TABLE.get(), pos, state, 1 + OUTPUT_COUNT,
                (slot, stack) -> slot == INPUT && FishProcessing.canClean(stack));
    }

    public IItemHandler inputHandler() {
        // Each call builds a new wrapper over the same shared inventory.
        return new RangedWrapper(inventory, INPUT, INPUT + 1);
    }

    public IItemHandler outputHandler() {
        return new RangedWrapper(inventory, OUTPUT_START, OUTPUT_START + OUTPUT_COUNT) {
            @Override
            public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate) {
                return stack; // extract-only from the outside
            }
        };
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state,
                                  final FishingTableBlockEntity table) {
        // The cooldown is reset before the checks below, so an empty input, no products or no room
        // just means another look 10 ticks later.
        if (--table.cooldown > 0) return;
        table.cooldown = FINISH_TIME;

        ItemStack input = table.inventory.getStackInSlot(INPUT);
        if (input.isEmpty()) return;

        // Cleans a one-item copy, so the real input stack is untouched until the products are
        // known to fit.
        List<ItemStack> products = FishProcessing.clean(input.copyWithCount(1), level.registryAccess(), level.random);
        // A roll that does not fit is thrown away; the next step rolls again and may get different
        // products.
        if (products.isEmpty() || !table.fits(products)) return;

        for (ItemStack product : products) table.insertOutput(product);
        table.inventory.extractItem(INPUT, 1, false);
        level.playSound(null, pos, SoundEvents.SLIME_SQUISH_SMALL, SoundSource.BLOCKS, 0.4F,
                1.2F + level.random.nextFloat() * 0.3F);
    }

    /**
     * Simulates insertOutput on copies of the output slots: an empty slot takes the whole
     * remainder, and a matching slot takes up to its max stack size. Later products see the space
     * used by earlier ones. With one free slot and two different products, the first takes it, the
     * second has nowhere to go, and the result is false.
     */
    private boolean fits(final List<ItemStack> products) {
        ItemStack[] slots = new ItemStack[OUTPUT_COUNT];
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            slots[i] = inventory.getStackInSlot(OUTPUT_START + i).copy();
        }
        for (ItemStack product : products) {
            ItemStack remaining = product.copy();
            for (int i = 0; i < OUTPUT_COUNT && !remaining.isEmpty(); i++) {
                if (slots[i].isEmpty()) {
                    slots[i] = remaining;
                    remaining = ItemStack.EMPTY;
                } else if (ItemStack.isSameItemSameComponents(slots[i], remaining)) {
                    int move = Math.min(remaining.getCount(), slots[i].getMaxStackSize() - slots[i].getCount());
                    slots[i].grow(move);
                    remaining.shrink(move);
                }
            }
            if (!remaining.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Tops up matching stacks in slot order and puts what remains into the first empty slot it
     * reaches; fits has already checked that nothing will be left over.
     */
    private void insertOutput(final ItemStack product) {
        ItemStack remaining = product.copy();
        for (int i = 0; i < OUTPUT_COUNT && !remaining.isEmpty(); i++) {
            int slot = OUTPUT_START + i;
            ItemStack existing = inventory.getStackInSlot(slot);
            if (existing.isEmpty()) {
                inventory.setStackInSlot(slot, remaining);
                return;
            }
            if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                int move = Math.min(remaining.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (move > 0) {
                    inventory.setStackInSlot(slot, existing.copyWithCount(existing.getCount() + move));
                    remaining.shrink(move);
                }
            }
        }
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(final int id, final Inventory inventory, final Player player) {
        return new FishingTableMenu(id, inventory, this);
    }
}
