package net.valreren.deepcatch.fishing;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.valreren.deepcatch.api.fish.Season;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.api.fish.WeatherState;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.registry.ModTags;

/**
 * Reads the block column beneath a fishing rod and turns it into a FishingContext.
 *
 * Column measurements (surface, depth, shore distance) are cached per coarse
 * column section with a short TTL; the depth scan alone is up to 96 block reads.
 * Weather, time of day and biome are always read live.
 */
public final class EnvironmentScanner {

    /** Deepest water we bother to measure; beyond this it's "deep enough". */
    private static final int MAX_DEPTH_SCAN = 96;
    /** Shore search falls back to this when no land is found within the outermost ring. */
    private static final int MAX_SHORE_DISTANCE = 64;
    /** Ring probe distances in blocks, probed from the innermost outward. */
    private static final int[] SHORE_RADII = {2, 4, 6, 9, 12, 16, 22, 30, 40, 52, 64};
    /** Directions probed per ring. */
    private static final int SHORE_DIRECTIONS = 16;
    /** Column cache lifetime in ticks (30 seconds). */
    private static final long CACHE_TICKS = 600;
    /**
     * Per-level entry cap; oldest insertions are evicted first once exceeded.
     */
    private static final int CACHE_SIZE = 512;

    private record CachedColumn(int surfaceY, int depth, float shoreDistance, long time) {
        boolean fresh(long now) {
            // Entries from 600 or more ticks ago are stale and get re-measured.
            return now - time < CACHE_TICKS;
        }
    }

    /**
     * Weak keys let an unloaded level's cache be collected. Only the outer map is locked; the
     * per-level map is used unlocked.
     */
    private static final Map<Level, Long2ObjectLinkedOpenHashMap<CachedColumn>> CACHE = new WeakHashMap<>();

    private EnvironmentScanner() {
    }

    /**
     * Scan at the submerged position of the hook.
     *
     * @param hookPos the block the hook sits in - assumed to be water
     */
    public static FishingContext scan(Level level, BlockPos hookPos) {
        CachedColumn column = column(level, hookPos);
        BlockPos surface = new BlockPos(hookPos.getX(), column.surfaceY, hookPos.getZ());

        Holder<Biome> biome = level.getBiome(surface);
        WaterType waterType = classify(level, surface, biome);
        // Hook depth below surface, clamped to the measured column and shifted to mid-block:
        // surface 62, hook 58, depth 10 gives 4.5.
        float fishDepth = Mth.clamp(column.surfaceY - hookPos.getY(), 0, Math.max(0, column.depth - 1)) + 0.5f;

        Season season = DeepCatchConfig.seasons()
                ? Season.of(level.getDayTime() / 24000L, DeepCatchConfig.daysPerSeason()) : null;
        float waterTemperature = waterTemperature(level, biome, waterType, fishDepth, season);

        return new FishingContext(
                hookPos.immutable(),
                biome,
                waterType,
                column.depth,
                fishDepth,
                waterTemperature,
                TimeOfDay.of(level.getDayTime()),
                weather(level, surface, biome),
                season,
                level.getMoonPhase(),
                column.surfaceY,
                column.shoreDistance,
                level.getDayTime() / 24000L);
    }

    /** Scan halfway down the water column found near {@code surfaceY}. */
    public static FishingContext scanColumn(Level level, int x, int z, int surfaceY) {
        BlockPos probe = new BlockPos(x, surfaceY, z);
        CachedColumn column = column(level, probe);
        // A dry column has depth 0, so fishY equals the surface.
        int fishY = column.surfaceY - Math.max(0, column.depth / 2);
        return scan(level, new BlockPos(x, fishY, z));
    }

    public static boolean isWater(Level level, BlockPos pos) {
        return level.getFluidState(pos).is(FluidTags.WATER);
    }

    /**
     * The topmost water block of the column containing {@code pos}. If {@code pos}
     * isn't water, the block below is tried; if neither is, {@code pos}'s own Y is
     * returned.
     */
    public static int findSurface(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // The block below is tried so a position one above the water still finds the column.
        if (!isWater(level, cursor)) {
            cursor.move(0, -1, 0);
            if (!isWater(level, cursor)) {
                return pos.getY();
            }
        }
        int maxY = level.getMaxBuildHeight();
        // Climbs while the block above is water, stopping at the build limit.
        while (cursor.getY() < maxY) {
            if (!isWater(level, cursor.above())) {
                break;
            }
            cursor.move(0, 1, 0);
        }
        return cursor.getY();
    }

    public static int measureDepth(Level level, int x, int surfaceY, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, surfaceY, z);
        int depth = 0;
        int minY = level.getMinBuildHeight();
        // Stops at 96 blocks, the world floor or the first non-water block, so deeper water reads
        // as 96.
        while (depth < MAX_DEPTH_SCAN && cursor.getY() >= minY && isWater(level, cursor)) {
            depth++;
            cursor.move(0, -1, 0);
        }
        return depth;
    }

    public static float measureShoreDistance(Level level, int x, int surfaceY, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int radius : SHORE_RADII) {
            for (int d = 0; d < SHORE_DIRECTIONS; d++) {
                double angle = (Math.PI * 2 * d) / SHORE_DIRECTIONS;
                // Adding 0.5 before flooring rounds the offset to the nearest block, keeping the
                // ring symmetric.
                int probeX = x + Mth.floor(Math.cos(angle) * radius + 0.5);
                int probeZ = z + Mth.floor(Math.sin(angle) * radius + 0.5);
                cursor.set(probeX, surfaceY, probeZ);
                // Unloaded chunks are skipped, not treated as land, so an unloaded shoreline reads
                // as farther away.
                if (level.isLoaded(cursor) && !isWater(level, cursor)) {
                    // Returns the ring radius, not the exact distance: land found at 7 blocks
                    // reports 9.
                    return radius;
                }
            }
        }
        return MAX_SHORE_DISTANCE;
    }

    private static CachedColumn column(Level level, BlockPos pos) {
        // Coarse key: 4x4 columns × 16 blocks vertical.
        long key = BlockPos.asLong(pos.getX() >> 2, pos.getY() >> 4, pos.getZ() >> 2);
        long now = level.getGameTime();
        Long2ObjectLinkedOpenHashMap<CachedColumn> cache;
        synchronized (CACHE) {
            cache = CACHE.computeIfAbsent(level, l -> new Long2ObjectLinkedOpenHashMap<>());
        }
        CachedColumn cached = cache.get(key);
        if (cached != null && cached.fresh(now)) {
            return cached;
        }
        int surface = findSurface(level, pos);
        int depth = measureDepth(level, pos.getX(), surface, pos.getZ());
        // Without water there is no shore to search, so shore distance is recorded as 0.
        float shore = depth > 0 ? measureShoreDistance(level, pos.getX(), surface, pos.getZ()) : 0f;
        CachedColumn fresh = new CachedColumn(surface, depth, shore, now);
        // Re-inserting moves the key to the end, so removeFirst evicts the oldest measured entry.
        cache.putAndMoveToLast(key, fresh);
        while (cache.size() > CACHE_SIZE) {
            cache.removeFirst();
        }
        return fresh;
    }

    public static WaterType classify(Level level, BlockPos surface, Holder<Biome> biome) {
        // Caves win first: either by tag, or more than 6 blocks below sea level with no sky above
        // the surface.
        if (biome.is(ModTags.Biomes.CAVE_WATER) || (surface.getY() < level.getSeaLevel() - 6
                && !level.canSeeSky(surface.above()))) {
            return WaterType.CAVE;
        }
        if (biome.is(ModTags.Biomes.SWAMP_WATER)) {
            return WaterType.SWAMP;
        }
        if (biome.is(ModTags.Biomes.RIVER_WATER)) {
            return WaterType.RIVER;
        }
        if (biome.is(ModTags.Biomes.OCEAN_WATER)) {
            return WaterType.OCEAN;
        }
        return WaterType.LAKE;
    }

    /**
     * Estimated temperature (°C) at the fish's depth. The surface temperature comes
     * from explicit biome tags where we have them (frozen/cold/warm/tropical) and
     * from the raw biome temperature otherwise, then drops with depth and, outside
     * caves, is offset by season and day/night. Clamped to 0-32 °C.
     */
    public static float waterTemperature(Level level, Holder<Biome> biome, WaterType water,
            float fishDepth, @Nullable Season season) {
        float surfaceTemp;
        // Tag order matters: a biome carrying several tags takes the first match, frozen before
        // cold before tropical before warm.
        if (biome.is(ModTags.Biomes.FROZEN_WATER)) {
            surfaceTemp = 1.5f;
        } else if (biome.is(ModTags.Biomes.COLD_WATER)) {
            surfaceTemp = 8f;
        } else if (biome.is(ModTags.Biomes.TROPICAL_WATER)) {
            surfaceTemp = 27f;
        } else if (biome.is(ModTags.Biomes.WARM_WATER)) {
            surfaceTemp = 22f;
        } else if (water == WaterType.OCEAN) {
            surfaceTemp = 15f;
        } else if (water == WaterType.CAVE) {
            surfaceTemp = 11f;
        } else {
            // Untagged biomes scale base temperature: 0.8 gives 6 + 9.6 = 15.6 °C, kept within
            // 0.5–31.
            surfaceTemp = Mth.clamp(6f + biome.value().getBaseTemperature() * 12f, 0.5f, 31f);
        }

        // Below the top 6 blocks, water cools by 0.12 °C per block.
        if (fishDepth > 6f) {
            // At 16.5 blocks deep: (16.5 − 6) × 0.12 = 1.26 °C cooler.
            surfaceTemp -= (fishDepth - 6f) * 0.12f;
        }

        // Caves ignore season and day/night, staying independent of the surface cycle.
        if (water != WaterType.CAVE) {
            if (season != null) {
                surfaceTemp += season.temperatureOffset();
            }
            if (TimeOfDay.of(level.getDayTime()) == TimeOfDay.NIGHT) {
                surfaceTemp -= 1f;
            }
        }

        return Mth.clamp(surfaceTemp, 0f, 32f);
    }

    public static WeatherState weather(Level level, BlockPos surface, Holder<Biome> biome) {
        // Rain counts only where the biome precipitates and the sky is open above the surface;
        // snowing biomes may still report rain.
        boolean precipitationHere = level.isRaining()
                && biome.value().hasPrecipitation()
                && level.canSeeSky(surface.above());
        if (!precipitationHere) {
            return WeatherState.CLEAR;
        }
        return level.isThundering() ? WeatherState.THUNDER : WeatherState.RAIN;
    }
}
