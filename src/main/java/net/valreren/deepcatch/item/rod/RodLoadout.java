package net.valreren.deepcatch.item.rod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.registry.ModDataComponents;

/**
 * Reading/writing a rod's tackle slots on the stack.
 *
 * <p>Stored as {@link ItemContainerContents}, indexed by {@link TackleSlot} ordinal.
 */
public final class RodLoadout {

    private RodLoadout() {
    }

    /** The slots as a {@link TackleSlot#COUNT}-sized list (empty stacks where bare). */
    public static NonNullList<ItemStack> read(ItemStack rod) {
        // The list always holds COUNT entries, so indexing by ordinal stays in range even for a
        // shorter stored container.
        NonNullList<ItemStack> parts = NonNullList.withSize(TackleSlot.COUNT, ItemStack.EMPTY);
        ItemContainerContents contents = rod.getOrDefault(
                ModDataComponents.LOADOUT.get(), ItemContainerContents.EMPTY);
        contents.copyInto(parts);
        return parts;
    }

    public static ItemStack get(ItemStack rod, TackleSlot slot) {
        ItemContainerContents contents = rod.get(ModDataComponents.LOADOUT.get());
        // Missing data or a stored list shorter than this slot reads as an empty stack.
        if (contents == null || slot.ordinal() >= contents.getSlots()) {
            return ItemStack.EMPTY;
        }
        return contents.getStackInSlot(slot.ordinal());
    }

    public static void write(ItemStack rod, List<ItemStack> parts) {
        // Always store the full slot list so index == TackleSlot.ordinal().
        List<ItemStack> full = new ArrayList<>(TackleSlot.COUNT);
        for (int i = 0; i < TackleSlot.COUNT; i++) {
            // Parts are copied and missing ones filled with empty, so the stored list always has
            // COUNT entries in ordinal order.
            full.add(i < parts.size() ? parts.get(i).copy() : ItemStack.EMPTY);
        }
        rod.set(ModDataComponents.LOADOUT.get(), ItemContainerContents.fromItems(full));
    }

    public static void set(ItemStack rod, TackleSlot slot, ItemStack part) {
        NonNullList<ItemStack> parts = read(rod);
        // The part is copied so later changes to the caller's stack do not reach the rod.
        parts.set(slot.ordinal(), part.copy());
        write(rod, parts);
    }

    /**
     * Removes {@code amount} from the part in a slot and returns what remains
     * in that slot.
     */
    public static ItemStack shrink(ItemStack rod, TackleSlot slot, int amount) {
        // The stack read here is changed and written back through set, so the shrink always lands
        // on the rod.
        ItemStack part = get(rod, slot);
        if (part.isEmpty()) {
            return part;
        }
        part.shrink(amount);
        set(rod, slot, part);
        return part;
    }

    public static boolean isEmpty(ItemStack rod) {
        for (ItemStack part : read(rod)) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
