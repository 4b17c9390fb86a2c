package net.valreren.deepcatch.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

/**
 * Closed float interval. Bounds are inclusive; missing bounds default to the
 * largest finite float magnitudes. Immutable and codec-backed.
 */
public record FloatRange(float min, float max) {

    public static final FloatRange ANY = new FloatRange(
            -Float.MAX_VALUE, Float.MAX_VALUE);

    /**
     * Missing bounds decode to the extreme finite values, and decoding fails when min exceeds max.
     */
    public static final Codec<FloatRange> CODEC = RecordCodecBuilder.<FloatRange>create(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("min", -Float.MAX_VALUE).forGetter(FloatRange::min),
            Codec.FLOAT.optionalFieldOf("max", Float.MAX_VALUE).forGetter(FloatRange::max)
    ).apply(instance, FloatRange::new)).validate(range ->
            range.min <= range.max ? DataResult.success(range)
                    : DataResult.error(() -> "min " + range.min + " is greater than max " + range.max));

    public static FloatRange of(float min, float max) {
        return new FloatRange(min, max);
    }

    public static FloatRange atLeast(float min) {
        return new FloatRange(min, Float.MAX_VALUE);
    }

    public static FloatRange atMost(float max) {
        return new FloatRange(-Float.MAX_VALUE, max);
    }

    public boolean contains(float value) {
        return value >= min && value <= max;
    }

    /**
     * Exact comparison, so only ranges built with the default extreme bounds count as unbounded.
     */
    public boolean isAny() {
        return min == -Float.MAX_VALUE && max == Float.MAX_VALUE;
    }

    public float lerp(float t) {
        return Mth.lerp(t, min, max);
    }

    /** Position of value within the range as 0..1; an empty or inverted range gives 1. */
    public float inverseLerp(float value) {
        // Guards the division below; a single-point range would otherwise divide by zero.
        if (max <= min) {
            return 1.0f;
        }
        // Example: range 10..20 with value 15 gives 0.5; values outside are clamped to 0 or 1.
        return Mth.clamp((value - min) / (max - min), 0.0f, 1.0f);
    }

    public float middle() {
        // Summing first can overflow to infinity for very large bounds of the same sign.
        return (min + max) * 0.5f;
    }

    public float clamp(float value) {
        return Mth.clamp(value, min, max);
    }

    /** Distance from value to the nearest bound; 0 when the value is inside. */
    public float distanceOutside(float value) {
        if (value < min) {
            return min - value;
        }
        if (value > max) {
            return value - max;
        }
        return 0.0f;
    }
}
