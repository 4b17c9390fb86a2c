package net.valreren.deepcatch.item.tackle;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.api.tackle.TacklePart;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;

/**
 * A generic tackle part (reel, line, hook, sinker, float, lure, specials). One parametrised class
 * covers every component; {@link TackleSpecs} provides factory methods for the specs.
 */
public class TackleItem extends Item implements TacklePart {
    /** What this component does: its slot, tier, stat effect, tooltip lines and whether it wears out. */
    public record Spec(TackleSlot slot, int tier,
                       BiConsumer<TackleStats.Builder, ItemStack> effect,
                       BiConsumer<ItemStack, List<Component>> describe,
                       boolean wears) {}

    private final Spec spec;

    /**
     * Every behaviour of this item comes from the spec; the item holds no state of its own.
     */
    public TackleItem(Spec spec, Item.Properties props) {
        super(props);
        this.spec = spec;
    }

    @Override
    public TackleSlot slot() {
        return spec.slot();
    }

    public int tier() {
        return spec.tier();
    }

    @Override
    public void apply(TackleStats.Builder stats, ItemStack stack) {
        // The effect lambda writes into the shared builder, and some specs add or multiply rather
        // than set, so the result depends on what other parts have already written.
        spec.effect().accept(stats, stack);
    }

    @Override
    public void describe(ItemStack stack, List<Component> tip) {
        spec.describe().accept(stack, tip);
    }

    @Override
    public boolean wearsOut() {
        return spec.wears();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        // Slot line first, then the spec lines; the tier line comes last and only for tiers above
        // 0.
        tip.add(Component.translatable("tooltip.deepcatch.tackle.slot", spec.slot().displayName())
                .withStyle(ChatFormatting.GOLD));
        describe(stack, tip);
        if (spec.tier() > 0)
            tip.add(Component.translatable("tooltip.deepcatch.tackle.tier", spec.tier())
                    .withStyle(ChatFormatting.DARK_GRAY));
    }
}
