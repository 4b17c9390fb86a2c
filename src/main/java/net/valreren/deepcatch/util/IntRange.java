package net.valreren.deepcatch.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;

/**
 * Closed int interval. Bounds are inclusive; immutable and codec-backed.
 */
public record IntRange(int min, int max) {

    /**
     * Decoding fails when min exceeds max.
     */
    public static final Codec<IntRange> CODEC = RecordCodecBuilder.<IntRange>create(instance -> instance.group(
            Codec.INT.fieldOf("min").forGetter(IntRange::min),
            Codec.INT.fieldOf("max").forGetter(IntRange::max)
    ).apply(instance, IntRange::new)).validate(range ->
            range.min <= range.max ? DataResult.success(range)
                    : DataResult.error(() -> "min " + range.min + " is greater than max " + range.max));

    /**
     * Unlike CODEC, this does not check that min <= max.
     */
    public static IntRange of(int min, int max) {
        return new IntRange(min, max);
    }

    /** A value from min to max, both included. */
    public int random(RandomSource random) {
        // Needs min <= max, because the bound must be positive. Example: 2..6 gives nextInt(5),
        // which is 0..4, so the result is 2..6.
        return min + random.nextInt(max - min + 1);
    }

    /** Steps from value to the nearest bound; 0 when the value is inside. */
    public int distanceOutside(int value) {
        // Example: for 2..6, a value of 1 gives 1, a value of 9 gives 3, and a value of 4 gives 0.
        if (value < min) {
            return min - value;
        }
        if (value > max) {
            return value - max;
        }
        return 0;
    }
}
