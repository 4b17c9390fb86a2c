package net.valreren.deepcatch.api.tackle;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * One part of a modular rig (reel, line, sinker, hook, bait, lure...).
 *
 * <p>A part contributes to {@link TackleStats} via {@link #apply}.
 */
public interface TacklePart {

    /** Which rig slot this part belongs to. */
    TackleSlot slot();

    /** Apply this part's stats onto a rig being assembled. {@code stack} is this part's own stack. */
    void apply(TackleStats.Builder builder, ItemStack stack);

    /**
     * Add tooltip lines for this part. Default shows nothing.
     */
    default void describe(ItemStack stack, List<Component> lines) {}

    /**
     * Whether this part decays with use. Default {@code false}.
     */
    default boolean wearsOut() { return false; }
}
