/*
 * Grades a catch by age in days into bands that scale its value and colour its translated label.
 * ofAge only yields FRESH through OLD; PRESERVED, with the full 1.0 multiplier, is never returned
 * by it.
 */
package net.valreren.deepcatch.fish;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Computed freshness of a catch. */
public enum Freshness {
    FRESH("fresh", 1.0F, ChatFormatting.GREEN),
    GOOD("good", 0.85F, ChatFormatting.YELLOW),
    STALE("stale", 0.6F, ChatFormatting.GOLD),
    OLD("old", 0.4F, ChatFormatting.RED),
    PRESERVED("preserved", 1.0F, ChatFormatting.AQUA);

    private final String name;
    private final float valueMultiplier;
    private final ChatFormatting color;

    Freshness(String name, float valueMultiplier, ChatFormatting color) {
        this.name = name;
        this.valueMultiplier = valueMultiplier;
        this.color = color;
    }

    /** Freshness from age in days: 0-2 fresh, 3-6 good, 7-14 stale, 15+ old. */
    public static Freshness ofAge(long days) {
        // Checks run from youngest to oldest, so negative ages also land in FRESH; e.g. age 7
        // fails the first two tests and returns STALE with multiplier 0.6.
        if (days <= 2) return FRESH;
        if (days <= 6) return GOOD;
        if (days <= 14) return STALE;
        return OLD;
    }

    public float valueMultiplier() {
        return valueMultiplier;
    }

    public Component displayName() {
        return Component.translatable("freshness.deepcatch." + name).withStyle(color);
    }
}
