// Stand-in for NeoForge's Tags: the common (c:) tag keys the mod names, with the vanilla content NeoForge ships for them.
package net.neoforged.neoforge.common;

import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagTable;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

public final class Tags {
    private Tags() {
    }

    private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    /** A c: tag with the vanilla content NeoForge ships for it (added to the tag table as builtin). */
    private static <T> TagKey<T> c(ResourceKey<? extends Registry<T>> registry, String path, String... ids) {
        // In NeoForge a TagKey holds only its registry and name, and its members come from tag
        // files loaded with the data. Here each key is given its members in code through
        // TagTable.builtin when the class loads.
        return TagTable.builtin(TagKey.create(registry, ResourceLocation.fromNamespaceAndPath("c", path)), ids);
    }

    private static String[] colored(String prefix, String suffix, String... extra) {
        return Stream.concat(Stream.of(extra), Stream.of(COLORS).map(color -> prefix + color + suffix)).toArray(String[]::new);
    }

    public static final class Items {
        public static final TagKey<Item> DUSTS_GLOWSTONE = tag("dusts/glowstone", "minecraft:glowstone_dust");
        public static final TagKey<Item> DUSTS_REDSTONE = tag("dusts/redstone", "minecraft:redstone");
        public static final TagKey<Item> DYES = tag("dyes", colored("minecraft:", "_dye"));
        public static final TagKey<Item> DYES_GREEN = tag("dyes/green", "minecraft:green_dye");
        public static final TagKey<Item> DYES_ORANGE = tag("dyes/orange", "minecraft:orange_dye");
        public static final TagKey<Item> DYES_RED = tag("dyes/red", "minecraft:red_dye");
        public static final TagKey<Item> DYES_WHITE = tag("dyes/white", "minecraft:white_dye");
        public static final TagKey<Item> FEATHERS = tag("feathers", "minecraft:feather");
        public static final TagKey<Item> FOODS_COOKED_FISH = tag("foods/cooked_fish", "minecraft:cooked_cod", "minecraft:cooked_salmon");
        public static final TagKey<Item> FOODS_RAW_FISH = tag("foods/raw_fish", "minecraft:cod", "minecraft:salmon",
                "minecraft:tropical_fish", "minecraft:pufferfish");
        public static final TagKey<Item> GEMS_DIAMOND = tag("gems/diamond", "minecraft:diamond");
        public static final TagKey<Item> GLASS_BLOCKS = tag("glass_blocks", colored("minecraft:", "_stained_glass", "minecraft:glass", "minecraft:tinted_glass"));
        public static final TagKey<Item> GLASS_PANES = tag("glass_panes", colored("minecraft:", "_stained_glass_pane", "minecraft:glass_pane"));
        public static final TagKey<Item> INGOTS_COPPER = tag("ingots/copper", "minecraft:copper_ingot");
        public static final TagKey<Item> INGOTS_GOLD = tag("ingots/gold", "minecraft:gold_ingot");
        public static final TagKey<Item> INGOTS_IRON = tag("ingots/iron", "minecraft:iron_ingot");
        public static final TagKey<Item> NUGGETS_GOLD = tag("nuggets/gold", "minecraft:gold_nugget");
        public static final TagKey<Item> NUGGETS_IRON = tag("nuggets/iron", "minecraft:iron_nugget");
        public static final TagKey<Item> RODS_WOODEN = tag("rods/wooden", "minecraft:stick");
        public static final TagKey<Item> SLIME_BALLS = tag("slime_balls", "minecraft:slime_ball");
        public static final TagKey<Item> STORAGE_BLOCKS_IRON = tag("storage_blocks/iron", "minecraft:iron_block");
        public static final TagKey<Item> STRINGS = tag("strings", "minecraft:string");
        public static final TagKey<Item> TOOLS_FISHING_ROD = tag("tools/fishing_rod", "minecraft:fishing_rod");

        private Items() {
        }

        private static TagKey<Item> tag(String path, String... ids) {
            return c(Registries.ITEM, path, ids);
        }
    }

    public static final class Biomes {
        public static final TagKey<Biome> IS_CAVE = c(Registries.BIOME, "is_cave", "minecraft:lush_caves",
                "minecraft:dripstone_caves", "minecraft:deep_dark");
        public static final TagKey<Biome> IS_OCEAN = c(Registries.BIOME, "is_ocean", "#minecraft:is_ocean");
        public static final TagKey<Biome> IS_SWAMP = c(Registries.BIOME, "is_swamp", "minecraft:swamp", "minecraft:mangrove_swamp");

        private Biomes() {
        }
    }
}
