/*
 * Generates the mod's shaped, shapeless and cooking recipes into a RecipeOutput for data
 * generation. build is the only entry point. It chains builders for the block recipes, hands each
 * raw-to-cooked pair to cooking, which emits three recipes per pair, and then adds the processing
 * and coin-exchange recipes. has wraps the inventory-change trigger used by every unlock condition
 * except the two fish-tag ones. A recipe saved without an explicit id takes its id from the result
 * item, so any further recipe for the same output is given its own id through DeepCatch.id to
 * avoid a collision.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/**
 * Hand-authored recipes for the progression tier:
 *  - workbenches (fishing, electronics)
 *  - storage (fish storage barrel, cold storage, fishing table)
 *  - tooling (drying rack, tackle box, advanced smoker, repair station, contract board)
 *  - the processing chain (fillets → cooked → fish oil → canned fish)
 */
final class BlockRecipes {

    /**
     * Private so the class is only used through its static methods.
     */
    private BlockRecipes() {}

    /**
     * Builds an unlock criterion that fires once the player's inventory contains the given item.
     * The recipe book then reveals the recipe, but crafting works whether or not it has fired.
     */
    private static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    /**
     * Writes every recipe into out; each builder chain finishes with save, which passes the built
     * recipe to out. In patterns a space is an empty slot and every other character must be
     * defined. For example, the fishing workbench's bottom row "P P" needs planks at both corners
     * and nothing in the middle.
     */
    static void build(RecipeOutput out) {
        // --- Workbenches ---------------------------------------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.FISHING_WORKBENCH.get())
                .pattern("SIS")
                .pattern("PCP")
                .pattern("P P")
                .define('S', Tags.Items.STRINGS)
                .define('I', Tags.Items.INGOTS_IRON)
                .define('P', ItemTags.PLANKS)
                .define('C', Items.CRAFTING_TABLE)
                .unlockedBy("has_basic_rod", has(ModItems.BASIC_ROD.get()))
                .save(out);

        // Consumes a whole fishing workbench as W, so the electronics bench can only come after
        // the workbench. Its unlock trigger is tied to the same item.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ELECTRONICS_BENCH.get())
                .pattern("GRG")
                .pattern("CWC")
                .pattern("I I")
                .define('G', Tags.Items.GLASS_PANES)
                .define('R', Tags.Items.DUSTS_REDSTONE)
                .define('C', Tags.Items.INGOTS_COPPER)
                .define('W', ModItems.FISHING_WORKBENCH.get())
                .define('I', Tags.Items.INGOTS_IRON)
                .unlockedBy("has_workbench", has(ModItems.FISHING_WORKBENCH.get()))
                .save(out);

        // The iron axe is used up as an ingredient. The 'L' slots take any item in the logs tag,
        // so mixed log types are accepted.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.SHIPYARD.get())
                .pattern("SAS")
                .pattern("LWL")
                .pattern("L L")
                .define('S', Tags.Items.STRINGS)
                .define('A', Items.IRON_AXE)
                .define('L', ItemTags.LOGS)
                .define('W', ModItems.FISHING_WORKBENCH.get())
                .unlockedBy("has_workbench", has(ModItems.FISHING_WORKBENCH.get()))
                .save(out);

        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.TACKLE_BOX.get())
                .pattern("NIN")
                .pattern("PGP")
                .pattern("PPP")
                .define('N', Tags.Items.NUGGETS_IRON)
                .define('I', Tags.Items.INGOTS_IRON)
                .define('P', ItemTags.PLANKS)
                .define('G', Tags.Items.DYES_GREEN)
                .unlockedBy("has_iron", has(Items.IRON_INGOT))
                .save(out);

        // --- Storage -------------------------------------------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.FISH_STORAGE.get())
                .pattern("PSP")
                .pattern("PBP")
                .pattern("PSP")
                .define('P', ItemTags.PLANKS)
                .define('S', ItemTags.WOODEN_SLABS)
                .define('B', Items.BARREL)
                .unlockedBy("has_barrel", has(Items.BARREL))
                .save(out);

        // Forms the storage chain barrel → fish storage → cold storage, because the fish storage
        // block is consumed at the centre. Six iron ingots and two packed ice surround it.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.COLD_STORAGE.get())
                .pattern("III")
                .pattern("PFP")
                .pattern("III")
                .define('I', Tags.Items.INGOTS_IRON)
                .define('P', Items.PACKED_ICE)
                .define('F', ModItems.FISH_STORAGE.get())
                .unlockedBy("has_fish_storage", has(ModItems.FISH_STORAGE.get()))
                .save(out);

        // Unlocks on any item in the mod's fish tag. has accepts only a single item, so the tag
        // predicate is built inline here instead.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.FISHING_TABLE.get())
                .pattern("NSN")
                .pattern("P P")
                .pattern("P P")
                .define('N', Tags.Items.NUGGETS_IRON)
                .define('S', ItemTags.WOODEN_SLABS)
                .define('P', ItemTags.PLANKS)
                .unlockedBy("has_fish", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ItemPredicate.Builder.item().of(ModTags.Items.FISH).build()))
                .save(out);

        // --- Action & processing blocks -----------------------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.DRYING_RACK.get())
                .pattern("SLS")
                .pattern("S S")
                .pattern("S S")
                .define('S', Tags.Items.RODS_WOODEN)
                .define('L', Tags.Items.STRINGS)
                .unlockedBy("has_string", has(Items.STRING))
                .save(out);

        // Uses seven stone bricks (2 + 2 + 3 across the rows) around a vanilla smoker, so the
        // player upgrades an existing smoker.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ADVANCED_SMOKER.get())
                .pattern("BIB")
                .pattern("BSB")
                .pattern("BBB")
                .define('B', Items.STONE_BRICKS)
                .define('I', Tags.Items.INGOTS_IRON)
                .define('S', Items.SMOKER)
                .unlockedBy("has_smoker", has(Items.SMOKER))
                .save(out);

        // Like the electronics bench and shipyard, consumes a fishing workbench and unlocks on
        // owning one.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.REPAIR_STATION.get())
                .pattern("III")
                .pattern("PWP")
                .pattern("P P")
                .define('I', Tags.Items.INGOTS_IRON)
                .define('P', ItemTags.PLANKS)
                .define('W', ModItems.FISHING_WORKBENCH.get())
                .unlockedBy("has_workbench", has(ModItems.FISHING_WORKBENCH.get()))
                .save(out);

        // Shares the fish-tag unlock with the fishing table, so catching any tagged fish reveals
        // both recipes.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.FISH_MARKET.get())
                .pattern("RWR")
                .pattern("PCP")
                .pattern("P P")
                .define('R', Items.RED_WOOL)
                .define('W', Items.WHITE_WOOL)
                .define('P', ItemTags.PLANKS)
                .define('C', Items.CHEST)
                .unlockedBy("has_fish", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ItemPredicate.Builder.item().of(ModTags.Items.FISH).build()))
                .save(out);

        // Planks are keyed 'A' because 'P' is already taken by paper; each key can map to only one
        // ingredient.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.CONTRACT_BOARD.get())
                .pattern("PPP")
                .pattern("ABA")
                .pattern("S S")
                .define('P', Items.PAPER)
                .define('A', ItemTags.PLANKS)
                .define('B', Items.BOOK)
                .define('S', Tags.Items.RODS_WOODEN)
                .unlockedBy("has_paper", has(Items.PAPER))
                .save(out);

        // --- Fillet cooking ------------------------------------------------
        cooking(out, ModItems.WHITE_FILLET.get(), ModItems.COOKED_WHITE_FILLET.get());
        // Each call, including the white fillet one above, adds smelting, smoking and campfire
        // recipes, so these four pairs yield twelve recipes in total.
        cooking(out, ModItems.OILY_FILLET.get(), ModItems.COOKED_OILY_FILLET.get());
        cooking(out, ModItems.RED_FILLET.get(), ModItems.COOKED_RED_FILLET.get());
        cooking(out, ModItems.CEPHALOPOD_MEAT.get(), ModItems.COOKED_CEPHALOPOD.get());

        // --- Fishy utility -------------------------------------------------
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.FISH_OIL.get())
                .requires(ModItems.OILY_FILLET.get(), 3)
                .requires(Items.GLASS_BOTTLE)
                .unlockedBy("has_oily_fillet", has(ModItems.OILY_FILLET.get()))
                .save(out);

        // Needs an explicit id because the default id for a fish oil result is already used by the
        // oily-fillet recipe above. It takes 4 + 2 + 1 = 7 inputs, which fits the 3×3 grid.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.FISH_OIL.get())
                .requires(ModItems.FISH_SCALES.get(), 4)
                .requires(ModItems.FISH_BONES.get(), 2)
                .requires(Items.GLASS_BOTTLE)
                .unlockedBy("has_scales", has(ModItems.FISH_SCALES.get()))
                .save(out, net.valreren.deepcatch.DeepCatch.id("fish_oil_from_scraps"));

        // The two identical Ingredient.of calls make two separate slots, each accepting any of the
        // three fillets. Mixed pairs such as one white and one red therefore work. With the nugget
        // and the oil, that is four inputs for two cans.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.CANNED_FISH.get(), 2)
                .requires(net.minecraft.world.item.crafting.Ingredient.of(
                        ModItems.WHITE_FILLET.get(), ModItems.OILY_FILLET.get(), ModItems.RED_FILLET.get()))
                .requires(net.minecraft.world.item.crafting.Ingredient.of(
                        ModItems.WHITE_FILLET.get(), ModItems.OILY_FILLET.get(), ModItems.RED_FILLET.get()))
                .requires(Tags.Items.NUGGETS_IRON)
                .requires(ModItems.FISH_OIL.get())
                .unlockedBy("has_fish_oil", has(ModItems.FISH_OIL.get()))
                .save(out);

        // One fish bone gives three bone meal. The explicit mod id keeps this recipe from taking
        // the default id derived from the vanilla bone meal item.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, Items.BONE_MEAL, 3)
                .requires(ModItems.FISH_BONES.get())
                .unlockedBy("has_fish_bones", has(ModItems.FISH_BONES.get()))
                .save(out, net.valreren.deepcatch.DeepCatch.id("bone_meal_from_fish_bones"));

        // --- Coin breakdown (1 → 10) --------------------------------------
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.BRONZE_COIN.get(), 10)
                .requires(ModItems.SILVER_COIN.get())
                .unlockedBy("has_silver_coin", has(ModItems.SILVER_COIN.get()))
                .save(out);

        // Together with the recipe above, one gold coin breaks down to 10 silver and then to 100
        // bronze. Only the breakdown direction is defined in this class.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.SILVER_COIN.get(), 10)
                .requires(ModItems.GOLD_COIN.get())
                .unlockedBy("has_gold_coin", has(ModItems.GOLD_COIN.get()))
                .save(out);
    }

    /**
     * Registers three cooking variants of the same raw-to-cooked conversion. Each gives 0.35
     * experience and differs only in cooking time, measured in ticks. Since all three share one
     * result item, each needs its own suffixed id; without it they would all claim the same
     * default id.
     */
    private static void cooking(RecipeOutput out, net.minecraft.world.item.Item raw, net.minecraft.world.item.Item cooked) {
        // The cooked item's registry path becomes the id stem. For example, cooked_white_fillet
        // yields cooked_white_fillet_smelting, cooked_white_fillet_smoking and
        // cooked_white_fillet_campfire.
        String name = BuiltInRegistries.ITEM.getKey(cooked).getPath();
        // Furnace: 200 ticks, the vanilla furnace's usual cooking time.
        SimpleCookingRecipeBuilder.smelting(
                        net.minecraft.world.item.crafting.Ingredient.of(raw),
                        RecipeCategory.FOOD, cooked, 0.35f, 200)
                .unlockedBy("has_raw", has(raw))
                .save(out, net.valreren.deepcatch.DeepCatch.id(name + "_smelting"));
        // Smoker: 100 ticks, half the furnace time, matching the vanilla smoker's speed-up for
        // food.
        SimpleCookingRecipeBuilder.smoking(
                        net.minecraft.world.item.crafting.Ingredient.of(raw),
                        RecipeCategory.FOOD, cooked, 0.35f, 100)
                .unlockedBy("has_raw", has(raw))
                .save(out, net.valreren.deepcatch.DeepCatch.id(name + "_smoking"));
        // Campfire: 600 ticks, three times the furnace time, for cooking without fuel.
        SimpleCookingRecipeBuilder.campfireCooking(
                        net.minecraft.world.item.crafting.Ingredient.of(raw),
                        RecipeCategory.FOOD, cooked, 0.35f, 600)
                .unlockedBy("has_raw", has(raw))
                .save(out, net.valreren.deepcatch.DeepCatch.id(name + "_campfire"));
    }
}
