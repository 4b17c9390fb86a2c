/*
 * Holds how a species behaves once hooked or nearby: six float traits, whether it schools, and its
 * school size. The codec fills unset traits with defaults: strength, speed, stamina and aggression
 * 0.5, wariness 0.3, jumpiness 0.1, with schooling off and a size of 1–1. solitary and schooling
 * are code-side shortcuts that build the same record.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.valreren.deepcatch.util.IntRange;

/**
 * How a fish behaves in the water.
 */
public record FishBehavior(
        float strength,
        float speed,
        float stamina,
        float wariness,
        float aggression,
        float jumpiness,
        boolean schooling,
        IntRange schoolSize
) {

    /**
     * The traits are not clamped here; any float decodes exactly as given.
     */
    public static final Codec<FishBehavior> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("strength", 0.5f).forGetter(FishBehavior::strength),
            Codec.FLOAT.optionalFieldOf("speed", 0.5f).forGetter(FishBehavior::speed),
            Codec.FLOAT.optionalFieldOf("stamina", 0.5f).forGetter(FishBehavior::stamina),
            Codec.FLOAT.optionalFieldOf("wariness", 0.3f).forGetter(FishBehavior::wariness),
            Codec.FLOAT.optionalFieldOf("aggression", 0.5f).forGetter(FishBehavior::aggression),
            Codec.FLOAT.optionalFieldOf("jumpiness", 0.1f).forGetter(FishBehavior::jumpiness),
            Codec.BOOL.optionalFieldOf("schooling", false).forGetter(FishBehavior::schooling),
            IntRange.CODEC.optionalFieldOf("school_size", IntRange.of(1, 1)).forGetter(FishBehavior::schoolSize)
    ).apply(i, FishBehavior::new));

    public static FishBehavior solitary(float strength, float speed, float stamina, float wariness, float aggression, float jumpiness) {
        // A solitary fish always gets school size 1–1.
        return new FishBehavior(strength, speed, stamina, wariness, aggression, jumpiness, false, IntRange.of(1, 1));
    }

    /**
     * Returns a new record with schooling on and the given size; the receiver is unchanged, so it
     * can be chained after solitary().
     */
    public FishBehavior schooling(int min, int max) {
        return new FishBehavior(strength, speed, stamina, wariness, aggression, jumpiness, true, IntRange.of(min, max));
    }
}
