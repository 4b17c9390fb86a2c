package net.valreren.deepcatch.fishing;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.api.tackle.TacklePart;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.item.rod.RodStats;

/**
 * Turns a deep rod plus its installed parts into a {@link TackleStats} snapshot.
 *
 * <p>Every part owns an {@code apply} that edits the same builder in its own way, and the rod decides
 * which slots have any effect at all.
 */
public final class TackleSetup {

    /** Hook size of a stock hook. */
    public static final int DEFAULT_HOOK_SIZE = 2;
    /** Hook hold of a stock hook. */
    public static final float DEFAULT_HOOK_HOLD = 0.3F;
    /** Stock built-in float depth in blocks. */
    public static final float DEFAULT_FLOAT_DEPTH = 1.5F;

    private TackleSetup() {
    }

    /** Computes the current tackle snapshot for {@code rodStack}. */
    public static TackleStats compute(ItemStack rodStack, @Nullable Level level, @Nullable Entity holder) {
        if (!(rodStack.getItem() instanceof DeepRodItem rod)) {
            // A non-rod stack gets the builder's defaults, with no rod stats, parts or
            // enchantments.
            return TackleStats.builder().build();
        }
        RodStats stats = rod.stats();
        TackleStats.Builder builder = TackleStats.builder();

        builder.tier = stats.tier();
        builder.lineStrength = stats.lineStrength();
        builder.lineCapacity = stats.lineCapacity();
        builder.reelSpeed = stats.reelSpeed();
        builder.reelPower = stats.reelPower();
        builder.dragRatio = stats.drag();
        builder.rodPower = stats.power();
        // Length raises cast power and rod weight lowers it. Example: castPower 1, length 2,
        // weight 5 gives 1 × 1.0 / 1.4 ≈ 0.71.
        builder.castPower = stats.castPower() * (0.7F + stats.length() * 0.15F) / (1.0F + stats.weight() * 0.08F);
        builder.sensitivity = stats.sensitivity();
        builder.hookSize = DEFAULT_HOOK_SIZE;
        builder.hookHold = DEFAULT_HOOK_HOLD;
        if (stats.builtInFloat()) {
            builder.floatStyle = 1;
            builder.floatDepth = DEFAULT_FLOAT_DEPTH;
        }

        NonNullList<ItemStack> parts = RodLoadout.read(rodStack);
        for (TackleSlot slot : TackleSlot.values()) {
            if (!stats.accepts(slot)) {
                continue; // slot disabled by this rod: no effect
            }
            // Parts are indexed by slot ordinal, so the loadout list must hold one entry per
            // TackleSlot in enum order.
            ItemStack part = parts.get(slot.ordinal());
            // A part only applies in its own slot. An item in the wrong slot has no effect.
            if (!part.isEmpty() && part.getItem() instanceof TacklePart tackle && tackle.slot() == slot) {
                tackle.apply(builder, part);
            }
        }

        // Vanilla enchantments on the rod still matter (Luck of the Sea, Lure)
        if (level instanceof ServerLevel serverLevel && holder != null) {
            int luck = EnchantmentHelper.getFishingLuckBonus(serverLevel, rodStack, holder);
            float lureSeconds = EnchantmentHelper.getFishingTimeReduction(serverLevel, rodStack, holder);
            // Example: luck 3 adds 0.24 to trophyBonus and 0.45 to luck.
            builder.trophyBonus += 0.08F * luck;
            builder.luck += 0.15F * luck;
            // This runs after the parts, so it scales whatever attraction they set.
            builder.attraction *= 1.0F + 0.04F * lureSeconds;
        }
        return builder.build();
    }
}
