/*
 * Describes where and when a species can be caught. That covers water types, a biome filter,
 * ranges for depth, temperature and altitude, allowed times, weather, seasons and moon phases, and
 * a minimum shore distance. The codec requires only waters. Every other field defaults to
 * FloatRange.ANY, BiomeFilter.ANY, an empty list or 0. Builder starts from the same defaults and
 * takes waters up front because it has none. Each of its setters replaces its field wholesale.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.valreren.deepcatch.util.FloatRange;

/**
 * Every condition a fish cares about before it will consider the hook.
 */
public record FishHabitat(
        List<WaterType> waters,
        BiomeFilter biomes,
        FloatRange depth,
        FloatRange temperature,
        List<TimeOfDay> times,
        List<WeatherState> weather,
        List<Season> seasons,
        FloatRange altitude,
        float minShoreDistance,
        List<Integer> moonPhases
) {

    public static final Codec<FishHabitat> CODEC = RecordCodecBuilder.create(i -> i.group(
            WaterType.CODEC.listOf().fieldOf("waters").forGetter(FishHabitat::waters),
            BiomeFilter.CODEC.optionalFieldOf("biomes", BiomeFilter.ANY).forGetter(FishHabitat::biomes),
            FloatRange.CODEC.optionalFieldOf("depth", FloatRange.ANY).forGetter(FishHabitat::depth),
            FloatRange.CODEC.optionalFieldOf("temperature", FloatRange.ANY).forGetter(FishHabitat::temperature),
            TimeOfDay.CODEC.listOf().optionalFieldOf("times", List.of()).forGetter(FishHabitat::times),
            WeatherState.CODEC.listOf().optionalFieldOf("weather", List.of()).forGetter(FishHabitat::weather),
            Season.CODEC.listOf().optionalFieldOf("seasons", List.of()).forGetter(FishHabitat::seasons),
            FloatRange.CODEC.optionalFieldOf("altitude", FloatRange.ANY).forGetter(FishHabitat::altitude),
            Codec.FLOAT.optionalFieldOf("min_shore_distance", 0F).forGetter(FishHabitat::minShoreDistance),
            Codec.INT.listOf().optionalFieldOf("moon_phases", List.of()).forGetter(FishHabitat::moonPhases)
    ).apply(i, FishHabitat::new));

    public static Builder builder(WaterType... waters) {
        // List.of copies the varargs into an immutable list; calling it with no arguments gives an
        // empty waters list, and a null element throws.
        return new Builder(List.of(waters));
    }

    public static final class Builder {
        private final List<WaterType> waters;
        private BiomeFilter biomes = BiomeFilter.ANY;
        private FloatRange depth = FloatRange.ANY;
        private FloatRange temperature = FloatRange.ANY;
        private List<TimeOfDay> times = List.of();
        private List<WeatherState> weather = List.of();
        private List<Season> seasons = List.of();
        private FloatRange altitude = FloatRange.ANY;
        /**
         * Java's default of 0 matches the codec default for min_shore_distance.
         */
        private float minShoreDistance;
        private List<Integer> moonPhases = List.of();

        /**
         * Private, so builder(...) is the only way to get one.
         */
        private Builder(List<WaterType> waters) {
            this.waters = waters;
        }

        public Builder biomes(BiomeFilter v) {
            this.biomes = v;
            return this;
        }

        /**
         * Each range setter replaces the ANY default with a fixed range built by FloatRange.of.
         */
        public Builder depth(float min, float max) {
            this.depth = FloatRange.of(min, max);
            return this;
        }

        public Builder temperature(float min, float max) {
            this.temperature = FloatRange.of(min, max);
            return this;
        }

        /**
         * Calling this with no arguments sets an empty list, which is the same value as the
         * default.
         */
        public Builder times(TimeOfDay... v) {
            this.times = List.of(v);
            return this;
        }

        public Builder weather(WeatherState... v) {
            this.weather = List.of(v);
            return this;
        }

        public Builder seasons(Season... v) {
            this.seasons = List.of(v);
            return this;
        }

        public Builder altitude(float min, float max) {
            this.altitude = FloatRange.of(min, max);
            return this;
        }

        /** Minimum distance from the shore. */
        public Builder shore(float v) {
            this.minShoreDistance = v;
            return this;
        }

        /** Moon phases the species is tied to. */
        public Builder moon(Integer... v) {
            // Values are stored as given, boxed and in order; duplicates are kept.
            this.moonPhases = List.of(v);
            return this;
        }

        public FishHabitat build() {
            // All lists here come from List.of and are immutable. A later setter call on this
            // builder therefore replaces a field rather than altering a habitat already built.
            return new FishHabitat(waters, biomes, depth, temperature, times, weather, seasons,
                    altitude, minShoreDistance, moonPhases);
        }
    }
}
