/*
 * Describes a rod chassis as an immutable record: tier, durability, baseline tackle numbers,
 * whether a float is built in, which tackle slots it accepts, and a lang-key style id. The
 * constants run from tier 0 to tier 5, each tier opens more slots, and tiers 3 and up accept every
 * slot. accepts() is the slot filter used by the rod tooltip, and slots() builds the sets passed
 * to the constructor.
 */
package net.valreren.deepcatch.item.rod;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.valreren.deepcatch.api.tackle.TackleSlot;

/**
 * The static character of a rod chassis: what it can slot, and its baseline
 * tackle numbers before slot parts are applied.
 */
public record RodStats(
        int tier,
        int durability,
        float power,
        float length,
        float sensitivity,
        float weight,
        float castPower,
        float lineStrength,
        float lineCapacity,
        float reelSpeed,
        float reelPower,
        float drag,
        boolean builtInFloat,
        Set<TackleSlot> slots,
        /** Lang key id, see {@link #styleName()}. */
        String style) {

    /**
     * Every TackleSlot; this is the slot set for the tier 3 to 5 chassis.
     */
    public static final Set<TackleSlot> ALL_SLOTS = EnumSet.allOf(TackleSlot.class);

    public boolean accepts(TackleSlot slot) {
        return slots.contains(slot);
    }

    /** The chassis style name for display ({@code style} is the lang key id). */
    public Component styleName() {
        // The style id is appended to a fixed prefix, e.g. "sea" gives rod_style.deepcatch.sea.
        return Component.translatable("rod_style.deepcatch." + style());
    }

    public static Set<TackleSlot> slots(TackleSlot... slots) {
        // An EnumSet drops duplicates and iterates in declaration order; the unmodifiable wrapper
        // keeps the sets shared by the constants from being changed through callers.
        EnumSet<TackleSlot> set = EnumSet.noneOf(TackleSlot.class);
        Collections.addAll(set, slots);
        return Collections.unmodifiableSet(set);
    }

    // ---- Tier 0: hook + bait only ----
    public static final RodStats BASIC = new RodStats(0, 64, 3f, 2f, 0.35f, 0.3f, 1.0f,
            3.5f, 24f, 0.16f, 3.0f, 1.2f, true, slots(TackleSlot.HOOK, TackleSlot.BAIT), "freshwater");

    // ---- Tier 1 ----
    public static final RodStats WOODEN = new RodStats(1, 160, 5f, 2.4f, 0.42f, 0.4f, 1.1f,
            5.0f, 30f, 0.18f, 4.0f, 1.1f, true, slots(TackleSlot.HOOK, TackleSlot.BAIT, TackleSlot.FLOAT, TackleSlot.SINKER), "freshwater");
    /**
     * Arguments are positional in record-component order; REINFORCED keeps WOODEN's tier but loses
     * the built-in float, gaining reel and line slots.
     */
    public static final RodStats REINFORCED = new RodStats(1, 260, 8f, 2.7f, 0.45f, 0.55f, 1.2f,
            5.5f, 32f, 0.18f, 5.0f, 1.1f, false, slots(TackleSlot.REEL, TackleSlot.LINE, TackleSlot.HOOK, TackleSlot.BAIT, TackleSlot.FLOAT, TackleSlot.SINKER), "all_round");

    // ---- Tier 2 ----
    public static final RodStats FIBER = new RodStats(2, 420, 14f, 3f, 0.62f, 0.35f, 1.35f,
            6.0f, 34f, 0.20f, 6.0f, 1.05f, false, slots(TackleSlot.REEL, TackleSlot.LINE, TackleSlot.HOOK, TackleSlot.BAIT, TackleSlot.FLOAT, TackleSlot.SINKER, TackleSlot.LURE,
            TackleSlot.SWIVEL), "lure");

    // ---- Tier 3: all slots ----
    public static final RodStats PROFESSIONAL = new RodStats(3, 720, 26f, 3.3f, 0.82f, 0.3f, 1.5f,
            7.0f, 36f, 0.22f, 8.0f, 1.0f, false, ALL_SLOTS, "competition");
    /**
     * Same tier as PROFESSIONAL, with more power, durability, line strength and reel power, but
     * less length, sensitivity and cast power.
     */
    public static final RodStats MARINE = new RodStats(3, 900, 45f, 2.7f, 0.55f, 0.8f, 1.3f,
            8.0f, 40f, 0.22f, 12f, 1.0f, false, ALL_SLOTS, "sea");

    // ---- Tier 4 ----
    public static final RodStats HEAVY = new RodStats(4, 1400, 95f, 2.2f, 0.46f, 1.4f, 1.05f,
            10.0f, 48f, 0.20f, 20f, 1.0f, false, ALL_SLOTS, "big_game");

    // ---- Tier 5 ----
    public static final RodStats INDUSTRIAL = new RodStats(5, 2400, 190f, 2.0f, 0.50f, 2.2f, 0.95f,
            14.0f, 56f, 0.2f, 30f, 1.0f, false, ALL_SLOTS, "industrial");
}
