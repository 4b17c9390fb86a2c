package net.valreren.deepcatch.entity.fish;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.config.DeepCatchConfig;

/**
 * Per-{@link Level} fish entity population. Each {@link FishEntity} increments its level's
 * count when it joins the world and decrements on removal; {@link #canSpawn} gates spawning to
 * keep the entity count bounded. The counts live in memory only and are not persisted.
 */
public final class FishPopulation {

    /**
     * Keyed by dimension, so every Level with the same dimension key shares one count.
     */
    private static final Map<ResourceKey<Level>, Integer> COUNTS = new HashMap<>();

    private FishPopulation() {}

    static synchronized void added(Level level) {
        // First add creates the entry at 1.
        COUNTS.merge(level.dimension(), 1, Integer::sum);
    }

    static synchronized void removed(Level level) {
        // Entry is deleted at zero; a removal without a prior add does nothing, so counts never go
        // negative.
        COUNTS.computeIfPresent(level.dimension(), (k, v) -> v <= 1 ? null : v - 1);
    }

    /** Current live fish entities in {@code level}. */
    public static synchronized int count(Level level) {
        return COUNTS.getOrDefault(level.dimension(), 0);
    }

    /** Whether population spawning is allowed right now (the toggle + the per-level cap). */
    public static boolean canSpawn(Level level) {
        // The count can pass the cap, since fish added by other means are counted but not gated
        // here.
        return DeepCatchConfig.visibleFish() && count(level) < DeepCatchConfig.maxFishPerLevel();
    }

    /** Drops all tracking. */
    public static synchronized void clear() {
        // Counts are in memory only; clearing while fish are alive makes later removals stop early
        // at zero.
        COUNTS.clear();
    }
}
