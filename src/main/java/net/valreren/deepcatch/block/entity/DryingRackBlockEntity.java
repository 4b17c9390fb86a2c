/*
 * Holds the drying rack's items and timing. use hangs or takes back fillets when a player
 * interacts. serverTick counts ticks for each raw fillet and swaps it for its dried form at
 * DRY_TIME. Every inventory change is pushed to clients with the full saved data so the renderer
 * sees the hung items. The per-slot progress array is saved and loaded beside the inventory.
 */
package net.valreren.deepcatch.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.processing.FishProcessing;
import net.valreren.deepcatch.registry.ModBlockEntities;

/**
 * Four hooks for raw fillets; each fillet dries in place after DRY_TIME ticks. The rack has no
 * menu: players hang and take fillets by hand, and the hung items are sent to the client for the
 * renderer.
 */
public class DryingRackBlockEntity extends InventoryBlockEntity {
    public static final int SLOTS = 4;
    public static final int DRY_TIME = 1200;           // one minute per fillet

    /**
     * progress[i] counts the ticks slot i's fillet has hung. It is zeroed when a fillet is hung or
     * dries, but not when one is taken.
     */
    private final int[] progress = new int[SLOTS];

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        // The slot filter passes only raw fillets.
        super(ModBlockEntities.DRYING_RACK.get(), pos, state, SLOTS,
                (slot, stack) -> FishProcessing.isRawFillet(stack));
    }

    public ItemStack displayed(int slot) {
        return inventory.getStackInSlot(slot);
    }

    /** Hangs one raw fillet from the hand on a free hook, or with an empty hand takes the last item back. */
    public boolean use(Player player) {
        ItemStack held = player.getMainHandItem();
        if (FishProcessing.isRawFillet(held)) {
            for (int slot = 0; slot < SLOTS; slot++) {
                if (inventory.getStackInSlot(slot).isEmpty()) {
                    // split(1) takes one item off the held stack and hangs it.
                    inventory.setStackInSlot(slot, held.split(1));
                    // Clears any count left by a fillet taken out halfway through drying.
                    progress[slot] = 0;
                    return true;
                }
            }
            // All four hooks are full.
            return false;
        }
        // Holding anything other than a raw fillet does nothing.
        if (!held.isEmpty()) return false;
        // Takes from the highest filled hook down: with hooks 0 and 2 filled, hook 2 empties
        // first.
        for (int slot = SLOTS - 1; slot >= 0; slot--) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                // placeItemBackInInventory gives the item to the player, dropping it if there is
                // no room.
                player.getInventory().placeItemBackInInventory(inventory.extractItem(slot, 1, false));
                return true;
            }
        }
        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity rack) {
        for (int slot = 0; slot < SLOTS; slot++) {
            ItemStack stack = rack.inventory.getStackInSlot(slot);
            // Only raw fillets dry; a dried one stays hung until taken.
            if (!FishProcessing.isRawFillet(stack)) continue;
            // Pre-incremented, so a fillet at 1199 reaches 1200 on this tick and dries.
            if (++rack.progress[slot] >= DRY_TIME) {
                rack.progress[slot] = 0;
                // Setting the slot goes through onContentsChanged and setChanged, which sends the
                // change to clients.
                rack.inventory.setStackInSlot(slot, FishProcessing.dried(stack));
            }
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Each change sends a block update so clients get getUpdatePacket; level is null before
        // the entity is placed in a world.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The rack never opens a menu, because ProcessingBlock handles its use by hand.
        return null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update carries the full saved data, inventory and progress, so the client can render
        // the hung items.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putIntArray("progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        int[] saved = tag.getIntArray("progress");
        // Copies at most SLOTS entries. A missing tag yields an empty array, and any slots past a
        // shorter array keep 0.
        System.arraycopy(saved, 0, progress, 0, Math.min(saved.length, SLOTS));
    }
}
