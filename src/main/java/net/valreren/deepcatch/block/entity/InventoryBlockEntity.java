/*
 * Base block entity with a single ItemStackHandler. The subclass's predicate decides what each
 * slot accepts, and every content change marks the block entity changed. The inventory is written
 * under "inventory" on save and read back on load. MachineBlock drops its slots on removal, and
 * the block's name serves as the menu title.
 */
package net.valreren.deepcatch.block.entity;

import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A block entity with one item inventory whose slots take what the filter allows; the inventory
 * is saved with the block and shown through the menu.
 */
public abstract class InventoryBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Subclasses read and write the slots directly through this handler.
     */
    protected final ItemStackHandler inventory;

    protected InventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots,
                                   BiPredicate<Integer, ItemStack> filter) {
        super(type, pos, state);
        this.inventory = new ItemStackHandler(slots) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // The predicate gets the slot index and the offered stack.
                return filter.test(slot, stack);
            }

            @Override
            protected void onContentsChanged(int slot) {
                // Marks the block entity dirty so it is saved; a subclass's setChanged override,
                // like the drying rack's client sync, also runs on each change.
                setChanged();
            }
        };
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    @Override
    public Component getDisplayName() {
        // The menu title is the block's own name.
        return getBlockState().getBlock().getName();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // When the tag is missing, the inventory stays as constructed, with every slot empty.
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }
}
