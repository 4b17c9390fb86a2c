/*
 * Defines the mod's tag keys in nested holder classes for biomes, items and blocks, each with a
 * private tag helper bound to its registry. A TagKey only names a tag; code testing a biome, item
 * or block against one of these keys finds a match only if a tag file lists that entry.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.valreren.deepcatch.DeepCatch;

/** Tag keys used by the mod. Contents live in the datapack. */
public final class ModTags {
    private ModTags() {}

    /**
     * A slash in a path maps to a subdirectory of the tag folder, so water/ocean and
     * water_temperature/warm sit in separate directories.
     */
    public static final class Biomes {
        /** Biome tags for the kind of water body. */
        public static final TagKey<Biome> OCEAN_WATER = tag("water/ocean");
        public static final TagKey<Biome> RIVER_WATER = tag("water/river");
        public static final TagKey<Biome> SWAMP_WATER = tag("water/swamp");
        public static final TagKey<Biome> CAVE_WATER = tag("water/cave");

        /** Biome tags for the water temperature. */
        public static final TagKey<Biome> TROPICAL_WATER = tag("water_temperature/tropical");
        /**
         * Nothing here makes the temperature tags exclusive; a biome listed in two of them matches
         * both.
         */
        public static final TagKey<Biome> WARM_WATER = tag("water_temperature/warm");
        public static final TagKey<Biome> COLD_WATER = tag("water_temperature/cold");
        public static final TagKey<Biome> FROZEN_WATER = tag("water_temperature/frozen");

        private static TagKey<Biome> tag(String path) {
            return TagKey.create(Registries.BIOME, DeepCatch.id(path));
        }

        private Biomes() {}
    }

    public static final class Items {
        public static final TagKey<Item> FISH = tag("fish");
        public static final TagKey<Item> RODS = tag("rods");
        public static final TagKey<Item> TACKLE = tag("tackle");
        public static final TagKey<Item> BAITS = tag("baits");
        public static final TagKey<Item> BAITFISH = tag("baitfish");
        public static final TagKey<Item> LURES = tag("lures");
        public static final TagKey<Item> PROCESSED_FISH = tag("processed_fish");
        public static final TagKey<Item> BOAT_FUEL = tag("boat_fuel");
        public static final TagKey<Item> SMOKING_FUEL = tag("smoking_fuel");
        /**
         * Item tag, unrelated to the COINS sound event in ModSounds despite the shared name.
         */
        public static final TagKey<Item> COINS = tag("coins");

        /**
         * Each nested class has its own helper because a TagKey is tied to one registry, so the
         * same path under Items and Blocks would name two different tags.
         */
        private static TagKey<Item> tag(String path) {
            return TagKey.create(Registries.ITEM, DeepCatch.id(path));
        }

        private Items() {}
    }

    /** Blocks that act as sources of bait. */
    public static final class Blocks {
        public static final TagKey<Block> WORM_SOURCES = tag("worm_sources");
        public static final TagKey<Block> INSECT_SOURCES = tag("insect_sources");
        public static final TagKey<Block> LARVA_SOURCES = tag("larva_sources");
        public static final TagKey<Block> SHRIMP_SOURCES = tag("shrimp_sources");

        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, DeepCatch.id(path));
        }

        private Blocks() {}
    }
}
