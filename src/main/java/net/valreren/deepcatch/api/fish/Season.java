package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** The four seasons. */
public enum Season implements StringRepresentable {

    /**
     * Declaration order is the cycle order used by of(); reordering changes which season a given
     * day maps to.
     */
    SPRING("spring"),
    SUMMER("summer"),
    AUTUMN("autumn"),
    WINTER("winter");

    public static final Codec<Season> CODEC = StringRepresentable.fromEnum(Season::values);

    private final String name;

    Season(String name) { this.name = name; }

    /**
     * Derive the current season using a fixed-length cycle over game days.
     */
    public static Season of(long day, int daysPerSeason) {
        // A cycle length of zero or less would divide by zero, so it is raised to at least 1.
        int clamped = Math.max(1, daysPerSeason);
        // floorMod keeps negative days in range; with daysPerSeason 30, day 95 gives 95/30 = 3,
        // which is WINTER.
        return Season.values()[(int) Math.floorMod(day / clamped, 4L)];
    }

    /** A small base-temperature offset. Winter is cold, summer warm. */
    public float temperatureOffset() {
        return switch (this) {
            case SPRING -> 0f;
            case SUMMER -> 3f;
            case AUTUMN -> -1f;
            case WINTER -> -4f;
        };
    }

    public Component displayName() {
        return Component.translatable("season.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
