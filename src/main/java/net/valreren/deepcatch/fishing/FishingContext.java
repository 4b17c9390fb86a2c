/*
 * Bundles the conditions at a fishing spot into one immutable record; the only derived value is
 * whether the bait lies on the bottom.
 */
package net.valreren.deepcatch.fishing;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.valreren.deepcatch.api.fish.Season;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.api.fish.WeatherState;

/**
 * Everything known about the spot being fished.
 */
public record FishingContext(
        BlockPos pos,
        Holder<Biome> biome,
        WaterType water,
        int waterDepth,
        float baitDepth,
        float temperature,
        TimeOfDay time,
        WeatherState weather,
        @Nullable Season season,
        int moonPhase,
        int surfaceY,
        float shoreDistance,
        long day
) {
    /**
     * True when the bait is within one block of the water's depth: with waterDepth 5, a baitDepth
     * of 4.0 counts but 3.9 does not.
     */
    public boolean baitOnBottom() {
        return baitDepth >= waterDepth - 1.0f;
    }
}
