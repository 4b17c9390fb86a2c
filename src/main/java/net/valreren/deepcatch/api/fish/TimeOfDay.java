package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** A coarse day-phase, derived from the world day time. */
public enum TimeOfDay implements StringRepresentable {

    /**
     * The serialized names below are the codec keys and translation-key suffixes, so renaming one
     * breaks saved data and lang files.
     */
    DAWN("dawn"),
    DAY("day"),
    DUSK("dusk"),
    NIGHT("night");

    public static final Codec<TimeOfDay> CODEC = StringRepresentable.fromEnum(TimeOfDay::values);

    private final String name;

    TimeOfDay(String name) { this.name = name; }

    /** Phase from the vanilla day time (0..23999). */
    public static TimeOfDay of(long dayTime) {
        // floorMod wraps any absolute or negative day time into 0..23999, so -1000 becomes 23000,
        // which is DAWN.
        long t = Math.floorMod(dayTime, 24000L);
        // DAWN spans the day boundary, 22500..23999 plus 0..999, so it is tested before the plain
        // ascending thresholds.
        if (t < 1000L || t >= 22500L) return DAWN;       // just after sunrise / just before
        if (t < 11500L) return DAY;
        if (t < 13500L) return DUSK;                     // around sunset
        return NIGHT;
    }

    public Component displayName() {
        return Component.translatable("time.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
