/*
 * Describes the three storage kinds that share one block and block entity. Each kind fixes a slot
 * count, an aging divisor and an item filter. StorageBlock picks its ticker from agingDivisor, and
 * the block entity can test stacks through accepts.
 */
package net.valreren.deepcatch.block;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.tackle.TacklePart;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.item.ProductItem;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.registry.ModTags;

/** Tackle Box, Fish Storage, and Cold Storage share one block and block entity. */
public enum StorageKind implements StringRepresentable {

    /**
     * Holds 27 stacks and uses divisor 1, so it gets no ticker. It accepts a stack if any one
     * check passes: the item is a tackle part, the item is a rod, or the stack carries the tackle
     * or rods tag.
     */
    TACKLE_BOX("tackle_box", 27, 1,
            stack -> stack.getItem() instanceof TacklePart
                    || stack.getItem() instanceof DeepRodItem
                    || stack.is(ModTags.Items.TACKLE) || stack.is(ModTags.Items.RODS)),
    FISH_STORAGE("fish_storage", 54, 2, StorageKind::isFishProduct),
    /**
     * Divisor 0 is not 1, so cold storage still gets a server ticker.
     */
    COLD_STORAGE("cold_storage", 36, 0, StorageKind::isFishProduct);

    public static final Codec<StorageKind> CODEC = StringRepresentable.fromEnum(StorageKind::values);
    private final String name;
    private final int slots;

    /** Aging divisor; a kind with divisor 1 gets no ticker. */
    private final int agingDivisor;

    private final Predicate<ItemStack> filter;

    StorageKind(String name, int slots, int agingDivisor, Predicate<ItemStack> filter) {
        this.name = name;
        this.slots = slots;
        this.agingDivisor = agingDivisor;
        this.filter = filter;
    }

    /**
     * Accepts a stack if any one check passes: it has fish data, it is a product item, or it
     * carries the fish or processed fish tag.
     */
    private static boolean isFishProduct(ItemStack stack) {
        return FishStacks.get(stack) != null
                || stack.getItem() instanceof ProductItem
                || stack.is(ModTags.Items.FISH)
                || stack.is(ModTags.Items.PROCESSED_FISH);
    }

    public int slots() {
        return slots;
    }

    public int agingDivisor() {
        return agingDivisor;
    }

    /**
     * Returns whatever this kind's filter gives for the stack; the enum adds no further checks.
     */
    public boolean accepts(ItemStack stack) {
        return filter.test(stack);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
