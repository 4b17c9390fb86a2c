/*
 * Ages stored fish by moving each catch's recorded day forward as in-game days pass. serverTick
 * checks every 100 ticks, converts day time to a day index and compares it with lastDay. Kinds
 * whose aging divisor is 0 age one day per elapsed day, while other kinds carry elapsed days in
 * halfDays and age one day for every divisor days. lastDay and halfDays are saved and loaded so
 * that the aging survives reloads.
 */
package net.valreren.deepcatch.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.block.StorageBlock;
import net.valreren.deepcatch.block.StorageKind;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.menu.StorageMenu;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModDataComponents;

/**
 * Fish storage that follows world time. While catches sit inside, their logical age
 * advances at the kind's rate. Aging is expressed by shifting each stored catch's
 * {@link FishCatch#day()} forward.
 */
public class StorageBlockEntity extends InventoryBlockEntity {

    /**
     * A value of -1 means no day has been recorded yet.
     */
    private long lastDay = -1; // last in-game day we aged to
    /**
     * Days elapsed that have not yet added up to a full divisor.
     */
    private int halfDays;      // fractional progress for slow kinds

    public StorageBlockEntity(BlockPos pos, BlockState state) {
        // The slot count and the acceptance rule both come from the kind of the block state given
        // at construction.
        super(ModBlockEntities.STORAGE.get(), pos, state, kindOf(state).slots(),
                (slot, stack) -> kindOf(state).accepts(stack));
    }

    /**
     * Any block that is not a StorageBlock falls back to FISH_STORAGE.
     */
    private static StorageKind kindOf(BlockState state) {
        return state.getBlock() instanceof StorageBlock block
                ? block.kind() : StorageKind.FISH_STORAGE;
    }

    public StorageKind kind() {
        return kindOf(getBlockState());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, StorageBlockEntity storage) {
        if (level.getGameTime() % 100 != 0) return;

        // A day is 24000 ticks: day time 50000 gives day 2.
        long today = level.getDayTime() / 24000L;
        if (storage.lastDay < 0) {
            storage.lastDay = today; // first sight: start the clock, don't jump it
            return;
        }
        long elapsed = today - storage.lastDay;
        // Because lastDay is left unchanged, after time runs backwards aging resumes only once the
        // day passes the stored value again.
        if (elapsed <= 0) return; // also covers /time set going backwards
        storage.lastDay = today;

        int divisor = storage.kind().agingDivisor();
        long aged;
        if (divisor == 0) {
            aged = elapsed;
        } else {
            // With divisor 2, one day leaves halfDays at 1 and ages nothing; the next day reaches
            // 2, ages one day and leaves 0.
            storage.halfDays += (int) elapsed;
            aged = storage.halfDays / divisor;
            storage.halfDays %= divisor;
        }
        if (aged <= 0) return;

        storage.shiftCatchDays(aged);
    }

    /**
     * Slots without a catch are skipped; each catch stack is copied, given the shifted day and
     * written back.
     */
    private void shiftCatchDays(long days) {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            FishCatch fish = FishStacks.get(stack);
            if (fish == null) continue;
            ItemStack updated = stack.copy();
            updated.set(ModDataComponents.FISH_CATCH.get(), fish.withDay(fish.day() + days));
            inventory.setStackInSlot(slot, updated);
        }
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new StorageMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("last_day", lastDay);
        tag.putInt("half_days", halfDays);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key restores -1, so the next check starts the clock again instead of aging.
        lastDay = tag.contains("last_day") ? tag.getLong("last_day") : -1;
        halfDays = tag.getInt("half_days");
    }
}
