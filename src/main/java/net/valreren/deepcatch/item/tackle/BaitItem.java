/*
 * Defines a bait tackle part that carries a category, an attraction factor and a toughness value.
 * When the tackle's stats are assembled, `apply` records these three values, plus the stack's
 * item, as the builder's bait info. The tooltip is built in a fixed order: the gold bait slot
 * header, then the stat lines from `describe`, then an italic hint chosen by category.
 */
package net.valreren.deepcatch.item.tackle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.api.tackle.BaitCategory;
import net.valreren.deepcatch.api.tackle.TacklePart;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;

public class BaitItem extends Item implements TacklePart {
    private final BaitCategory category;
    /**
     * Multiplier shown in the tooltip as a whole percent, for example 1.25 shows as 125.
     */
    private final float attraction;
    /** Values above 1 mark the bait as tough in its tooltip. */
    private final float toughness;

    public BaitItem(BaitCategory category, float attraction, float toughness, Item.Properties props) {
        super(props);
        this.category = category;
        this.attraction = attraction;
        this.toughness = toughness;
    }

    public BaitCategory category() {
        return category;
    }

    @Override
    public TackleSlot slot() {
        return TackleSlot.BAIT;
    }

    @Override
    public void apply(TackleStats.Builder stats, ItemStack stack) {
        // Assigns rather than merges, so the builder keeps a single bait entry, and applying
        // another bait replaces it.
        stats.bait = new TackleStats.BaitInfo(stack.getItem(), category, attraction, toughness);
    }

    @Override
    public void describe(ItemStack stack, List<Component> tip) {
        tip.add(Component.translatable("tooltip.deepcatch.bait.category", category.displayName())
                .withStyle(ChatFormatting.DARK_AQUA));
        // The attraction line is hidden at the neutral value 1.0, so plain baits show only their
        // category.
        if (attraction != 1.0F)
            tip.add(Component.translatable("tooltip.deepcatch.bait.attraction", Math.round(attraction * 100))
                    .withStyle(ChatFormatting.DARK_AQUA));
        // Exactly 1.0 or lower adds no line; 1.5 adds the tough line without a number.
        if (toughness > 1.0F)
            tip.add(Component.translatable("tooltip.deepcatch.bait.tough").withStyle(ChatFormatting.DARK_AQUA));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.translatable("tooltip.deepcatch.tackle.slot", TackleSlot.BAIT.displayName())
                .withStyle(ChatFormatting.GOLD));
        describe(stack, tip);
        // The key ends in the category's serialized name, so every category needs its own hint
        // translation.
        tip.add(Component.translatable("tooltip.deepcatch.bait.hint." + category.getSerializedName())
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
