package net.valreren.deepcatch.progression;

import net.minecraft.util.Mth;

/**
 * The Angler level curve: cumulative XP grows as {@code 40 * (level - 1)^1.75}, up to
 * {@link #MAX_LEVEL}.
 */
public final class AnglerLevels {
    public static final int MAX_LEVEL = 40;

    private AnglerLevels() {}

    /** Cumulative XP needed to reach {@code level} (level 1 = 0 XP). */
    public static int xpForLevel(int level) {
        // Levels 1 and below both map to 0 XP.
        if (level <= 1) return 0;
        // Example: level 2 is 40 XP, and level 3 is round(40 × 2^1.75 ≈ 134.5), which gives 135.
        return Math.round(40f * (float) Math.pow(level - 1, 1.75));
    }

    /** The level a lifetime {@code xp} total corresponds to (capped at {@link #MAX_LEVEL}). */
    public static int levelForXp(int xp) {
        // This is a linear scan, at most 39 steps. For example, 134 XP gives level 2 and 135 XP
        // gives level 3.
        int level = 1;
        while (level < MAX_LEVEL && xp >= xpForLevel(level + 1)) level++;
        return level;
    }

    /** 0–1 progress from {@code xp} (toward the next level; 1 at max level). */
    public static float progress(int xp) {
        int level = levelForXp(xp);
        if (level >= MAX_LEVEL) return 1f;
        int start = xpForLevel(level), end = xpForLevel(level + 1);
        // Guards the span against zero. Example: 87 XP at level 2 gives (87 − 40) / 95 ≈ 0.49.
        return Mth.clamp((xp - start) / (float) Math.max(1, end - start), 0f, 1f);
    }
}
