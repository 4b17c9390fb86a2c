/*
 * Defines the data-generated station recipes for the mod's workbench, electronics and shipyard
 * stations. The nested builder R collects a result stack, a level and a list of counted
 * ingredients, and its save method turns them into a StationRecipe written to the RecipeOutput.
 * build is the entry point: it runs one private helper per item family, then passes the same
 * output to ModStationRecipesTools (through electronics) and to ModStationRecipesVessels. Most
 * families form upgrade chains in which each tier consumes the previous tier's item and the level
 * rises along the chain, e.g. rods go 3, 6, 10, 14, 18, 24.
 */
package net.valreren.deepcatch.datagen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.processing.StationRecipe;
import net.valreren.deepcatch.processing.StationType;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/** The station recipes. */
final class ModStationRecipes {

    private ModStationRecipes() {}

    /** Tiny builder so the recipe list reads as a table. */
    static final class R {
        /**
         * Station the recipe belongs to; its serialized name also becomes the first segment of the
         * recipe id in save.
         */
        private final StationType station;
        /**
         * Copied into the StationRecipe unchanged; the builder does no range check.
         */
        private final int level;
        private final ItemStack result;
        /**
         * Grows in the order add is called, and that order is kept in the saved recipe.
         */
        private final List<SizedIngredient> ingredients = new ArrayList<>();

        /**
         * Private, so recipes are only started through the bench, electronics and shipyard
         * factories below, which fix the station; count sets the result stack size.
         */
        private R(StationType station, int level, ItemLike result, int count) {
            this.station = station;
            this.level = level;
            this.result = new ItemStack(result, count);
        }

        /**
         * Ingredient matching exactly one item, needing count of it; returns this so calls chain.
         */
        R add(ItemLike item, int count) {
            ingredients.add(new SizedIngredient(Ingredient.of(item), count));
            return this;
        }

        /**
         * Tag variant: any item in the tag matches, e.g. Tags.Items.STRINGS with 2 asks for two
         * items from the strings tag.
         */
        R add(TagKey<Item> tag, int count) {
            ingredients.add(new SizedIngredient(Ingredient.of(tag), count));
            return this;
        }

        void save(RecipeOutput out) {
            // The id path is the result item's registry path, so two recipes at the same station
            // with the same result item would get the same id; the station prefix keeps different
            // stations apart.
            String name = BuiltInRegistries.ITEM.getKey(result.getItem()).getPath();
            // Id is station name, a slash, then item path; List.copyOf takes an unmodifiable
            // snapshot so later adds can't change the recipe, and null fills the advancement
            // argument.
            out.accept(DeepCatch.id(station.getSerializedName() + "/" + name),
                    new StationRecipe(station, level, List.copyOf(ingredients), result), null);
        }
    }

    /**
     * Each station has two factories: the form without a count yields one result item, the other
     * sets the stack size.
     */
    static R bench(int level, ItemLike result) { return new R(StationType.WORKBENCH, level, result, 1); }
    static R bench(int level, ItemLike result, int count) { return new R(StationType.WORKBENCH, level, result, count); }
    static R electronics(int level, ItemLike result) { return new R(StationType.ELECTRONICS, level, result, 1); }
    static R electronics(int level, ItemLike result, int count) { return new R(StationType.ELECTRONICS, level, result, count); }
    static R shipyard(int level, ItemLike result) { return new R(StationType.SHIPYARD, level, result, 1); }
    static R shipyard(int level, ItemLike result, int count) { return new R(StationType.SHIPYARD, level, result, count); }

    /** Registers every station recipe. */
    static void build(RecipeOutput out) {
        // Each helper saves its recipes straight into out as it goes.
        materials(out);
        rods(out);
        reels(out);
        lines(out);
        hooksAndLures(out);
        baits(out);
        electronics(out);
        // Vessel recipes are built by another generator but go to this same output.
        ModStationRecipesVessels.build(out);
    }

    // ----- base materials -----

    private static void materials(RecipeOutput out) {
        // Worked example: at level 4, two coal, two items from the strings tag and one fish oil
        // yield a stack of two carbon fiber.
        bench(4, ModItems.CARBON_FIBER.get(), 2)
                .add(Items.COAL, 2).add(Tags.Items.STRINGS, 2).add(ModItems.FISH_OIL.get(), 1).save(out);
        // Marine alloy is consumed by many later tiers of rods, reels, lines and hooks.
        bench(11, ModItems.MARINE_ALLOY.get(), 2)
                .add(Tags.Items.INGOTS_IRON, 2).add(Tags.Items.INGOTS_COPPER, 1)
                .add(Items.PRISMARINE_SHARD, 2).save(out);
        // Circuit boards feed ModStationRecipesTools, where every module and most hand instruments
        // need them.
        electronics(7, ModItems.CIRCUIT_BOARD.get(), 2)
                .add(Tags.Items.INGOTS_COPPER, 2).add(Tags.Items.DUSTS_REDSTONE, 2)
                .add(Tags.Items.NUGGETS_GOLD, 2).add(ModItems.FISH_SCALES.get(), 2).save(out);
    }

    // ----- fishing rods -----

    private static void rods(RecipeOutput out) {
        // Start of the rod chain: each rod consumes one rod of the previous tier, from the wooden
        // rod up to the industrial rod at level 24.
        bench(3, ModItems.REINFORCED_ROD.get())
                .add(ModItems.WOODEN_ROD.get(), 1).add(Tags.Items.INGOTS_IRON, 3)
                .add(Tags.Items.STRINGS, 2).save(out);
        bench(6, ModItems.FIBER_ROD.get())
                .add(ModItems.REINFORCED_ROD.get(), 1).add(ModItems.CARBON_FIBER.get(), 4)
                .add(ModItems.BRAIDED_LINE.get(), 1).save(out);
        bench(10, ModItems.PROFESSIONAL_ROD.get())
                .add(ModItems.FIBER_ROD.get(), 1).add(ModItems.CARBON_FIBER.get(), 4)
                .add(Tags.Items.INGOTS_GOLD, 4).add(Tags.Items.GEMS_DIAMOND, 1).save(out);
        bench(14, ModItems.MARINE_ROD.get())
                .add(ModItems.PROFESSIONAL_ROD.get(), 1).add(ModItems.MARINE_ALLOY.get(), 4)
                .add(Items.PRISMARINE_CRYSTALS, 2).save(out);
        bench(18, ModItems.HEAVY_ROD.get())
                .add(ModItems.MARINE_ROD.get(), 1).add(ModItems.MARINE_ALLOY.get(), 6)
                .add(Tags.Items.STORAGE_BLOCKS_IRON, 2).add(Tags.Items.GEMS_DIAMOND, 2).save(out);
        // Top of the chain; in this file netherite scrap appears only at levels 22 and above.
        bench(24, ModItems.INDUSTRIAL_ROD.get())
                .add(ModItems.HEAVY_ROD.get(), 1).add(ModItems.MARINE_ALLOY.get(), 8)
                .add(Items.NETHERITE_SCRAP, 4).save(out);
    }

    // ----- reels -----

    private static void reels(RecipeOutput out) {
        // Fast and high-capacity reels both start from the basic reel, but only the fast reel
        // leads on to the professional, marine and industrial tiers.
        bench(4, ModItems.FAST_REEL.get())
                .add(ModItems.BASIC_REEL.get(), 1).add(Tags.Items.INGOTS_GOLD, 2)
                .add(Tags.Items.DUSTS_REDSTONE, 2).save(out);
        bench(5, ModItems.HIGH_CAPACITY_REEL.get())
                .add(ModItems.BASIC_REEL.get(), 1).add(Tags.Items.INGOTS_IRON, 4)
                .add(ModItems.COTTON_LINE.get(), 2).save(out);
        bench(10, ModItems.PROFESSIONAL_REEL.get())
                .add(ModItems.FAST_REEL.get(), 1).add(ModItems.CARBON_FIBER.get(), 2)
                .add(Tags.Items.INGOTS_GOLD, 3).add(Tags.Items.GEMS_DIAMOND, 1).save(out);
        bench(14, ModItems.MARINE_REEL.get())
                .add(ModItems.PROFESSIONAL_REEL.get(), 1).add(ModItems.MARINE_ALLOY.get(), 4)
                .add(ModItems.FISH_OIL.get(), 2).save(out);
        bench(24, ModItems.INDUSTRIAL_REEL.get())
                .add(ModItems.MARINE_REEL.get(), 1).add(ModItems.MARINE_ALLOY.get(), 6)
                .add(Items.NETHERITE_SCRAP, 2).save(out);
    }

    // ----- lines -----

    private static void lines(RecipeOutput out) {
        // Nylon line is the root here; fluorocarbon and steel line each consume one nylon line,
        // and the industrial cable takes two steel lines.
        bench(5, ModItems.NYLON_LINE.get())
                .add(Tags.Items.STRINGS, 4).add(Tags.Items.SLIME_BALLS, 1).add(ModItems.FISH_OIL.get(), 1).save(out);
        bench(9, ModItems.FLUOROCARBON_LINE.get())
                .add(ModItems.NYLON_LINE.get(), 1).add(Items.PRISMARINE_CRYSTALS, 2)
                .add(Tags.Items.GLASS_BLOCKS, 1).save(out);
        bench(13, ModItems.STEEL_LINE.get())
                .add(ModItems.NYLON_LINE.get(), 1).add(Tags.Items.INGOTS_IRON, 4).save(out);
        bench(22, ModItems.INDUSTRIAL_CABLE.get())
                .add(ModItems.STEEL_LINE.get(), 2).add(ModItems.MARINE_ALLOY.get(), 2)
                .add(Items.NETHERITE_SCRAP, 1).save(out);
    }

    // ----- hooks, sinkers, lures, swivels -----

    private static void hooksAndLures(RecipeOutput out) {
        // Two barbed hooks become two circle hooks, two circle hooks become two big-game hooks,
        // then one big-game hook becomes a single abyssal hook.
        bench(8, ModItems.CIRCLE_HOOK.get(), 2)
                .add(ModItems.BARBED_HOOK.get(), 2).add(Tags.Items.INGOTS_IRON, 1).save(out);
        bench(15, ModItems.BIG_GAME_HOOK.get(), 2)
                .add(ModItems.CIRCLE_HOOK.get(), 2).add(ModItems.MARINE_ALLOY.get(), 2).save(out);
        bench(25, ModItems.ABYSSAL_HOOK.get())
                .add(ModItems.BIG_GAME_HOOK.get(), 1).add(Items.HEART_OF_THE_SEA, 1)
                .add(Items.NAUTILUS_SHELL, 2).add(Items.PRISMARINE_CRYSTALS, 4).save(out);
        bench(10, ModItems.DEEP_SEA_SINKER.get(), 2)
                .add(ModItems.HEAVY_SINKER.get(), 2).add(Tags.Items.STORAGE_BLOCKS_IRON, 1).save(out);
        // ItemTags.PLANKS is a vanilla tag; the other tags in these recipes come from NeoForge's
        // common Tags or the mod's ModTags.
        bench(6, ModItems.CRANKBAIT.get())
                .add(ItemTags.PLANKS, 1).add(ModItems.IRON_HOOK.get(), 2)
                .add(Tags.Items.DYES, 1).add(Tags.Items.GLASS_PANES, 1).save(out);
        bench(6, ModItems.POPPER.get())
                .add(ItemTags.PLANKS, 1).add(Tags.Items.FEATHERS, 1)
                .add(ModItems.IRON_HOOK.get(), 1).add(Tags.Items.DYES_RED, 1).save(out);
        bench(16, ModItems.DEEP_SEA_LURE.get())
                .add(ModItems.BIG_GAME_HOOK.get(), 1).add(Items.GLOW_INK_SAC, 2)
                .add(Items.PRISMARINE_CRYSTALS, 2).add(ModItems.MARINE_ALLOY.get(), 1).save(out);
        bench(9, ModItems.BALL_BEARING_SWIVEL.get(), 2)
                .add(ModItems.COPPER_SWIVEL.get(), 2).add(Tags.Items.NUGGETS_IRON, 2)
                .add(ModItems.FISH_OIL.get(), 1).save(out);
        bench(7, ModItems.WIRE_LEADER.get(), 2)
                .add(Tags.Items.INGOTS_IRON, 2).add(ModItems.COTTON_LINE.get(), 1).save(out);
    }

    // ----- baits & chum -----

    private static void baits(RecipeOutput out) {
        bench(20, ModItems.ANCIENT_BAIT.get(), 2)
                .add(ModItems.WORM.get(), 2).add(Items.AMETHYST_SHARD, 2)
                .add(Items.GLOW_BERRIES, 1).add(Items.MOSS_BLOCK, 1).save(out);
        bench(22, ModItems.ROYAL_BAIT.get(), 2)
                .add(ModItems.SMALL_FISH_BAIT.get(), 2).add(Tags.Items.INGOTS_GOLD, 4)
                .add(Items.GLISTERING_MELON_SLICE, 1).save(out);
        bench(22, ModItems.ABYSSAL_BAIT.get(), 2)
                .add(ModItems.SQUID_STRIP.get(), 2).add(Items.ECHO_SHARD, 1)
                .add(Items.PRISMARINE_CRYSTALS, 2).add(Items.GLOW_INK_SAC, 1).save(out);
        // The largest yield here: two items from the mod's FISH tag plus two wheat and two bone
        // meal give eight chum.
        bench(2, ModItems.CHUM.get(), 8)
                .add(ModTags.Items.FISH, 2).add(Items.WHEAT, 2).add(Items.BONE_MEAL, 2).save(out);
    }

    // ----- electronics — boat modules + hand instruments -----

    private static void electronics(RecipeOutput out) {
        // The electronics name used there resolves through its static import to the factory
        // method, because this helper is private.
        ModStationRecipesTools.build(out);
    }

}
