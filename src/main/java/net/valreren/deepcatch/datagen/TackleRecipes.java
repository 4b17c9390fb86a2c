/*
 * Generates the crafting recipes for fishing tackle and baits and writes each one into the recipe
 * output handed to build. build is the single entry point. It runs through the recipes in a fixed
 * sequence, and each builder chain sets a result and count, then the ingredients, then a
 * recipe-book unlock criterion, and finally saves into out. Tags are used where any variant should
 * count, and exact items elsewhere. The private has helper shortens single-item unlock criteria,
 * while the baitfish recipe builds its tag-based criterion inline because has only accepts an
 * item. Several recipes consume earlier results, such as iron hooks, bullet sinkers, cork floats,
 * cotton line and split shot, which forms upgrade chains.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/**
 * Crafting recipes for the angler's journal, hooks, sinkers, floats, line, the reel + swivel,
 * lures, the lucky charm, and baits.
 */
final class TackleRecipes {

    /**
     * No instances are made; callers only use the static build.
     */
    private TackleRecipes() {}

    /**
     * The returned criterion is met once the player's inventory holds the given item. The string
     * passed next to it in unlockedBy only names that criterion inside the recipe's generated
     * unlock advancement.
     */
    private static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    /**
     * A recipe saved without an explicit id takes the result item's registry id, so each result
     * can use the default only once. Saving a second recipe under the same id makes the vanilla
     * recipe provider fail with a duplicate recipe error. Shaped patterns smaller than three by
     * three can sit anywhere in the crafting grid, and they also match when mirrored left to
     * right.
     */
    static void build(RecipeOutput out) {
        // --- Angler's journal ---
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.ANGLER_JOURNAL.get())
                .requires(Items.BOOK).requires(Tags.Items.FOODS_RAW_FISH)
                .unlockedBy("has_book", has(Items.BOOK)).save(out);

        // --- Bone & fine hooks ---
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.BONE_HOOK.get(), 2)
                .requires(Items.BONE).requires(Items.FLINT)
                .unlockedBy("has_bone", has(Items.BONE)).save(out);
        // Two nuggets stacked vertically give four fine hooks. The ingredient accepts anything in
        // the iron nugget tag, while the unlock watches only the vanilla iron nugget.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.FINE_HOOK.get(), 4)
                .pattern("N").pattern("N")
                .define('N', Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_iron_nugget", has(Items.IRON_NUGGET)).save(out);

        // --- Iron hooks & the barbed step-up ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.IRON_HOOK.get(), 2)
                .pattern(" N").pattern("N ").pattern("NN")
                .define('N', Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_iron_nugget", has(Items.IRON_NUGGET)).save(out);
        // Two iron hooks plus one flint and one nugget return two barbed hooks. The upgrade keeps
        // the hook count, at a cost of half a flint and half a nugget per hook.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.BARBED_HOOK.get(), 2)
                .requires(ModItems.IRON_HOOK.get(), 2).requires(Items.FLINT).requires(Items.IRON_NUGGET)
                .unlockedBy("has_iron_hook", has(ModItems.IRON_HOOK.get())).save(out);

        // --- Sinkers: split shot → bullet → heavy ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.SPLIT_SHOT.get(), 4)
                .pattern("NN")
                .define('N', Items.IRON_NUGGET)
                .unlockedBy("has_iron_nugget", has(Items.IRON_NUGGET)).save(out);
        // A full two-by-two nugget square is needed. Four nuggets give two bullet sinkers, while
        // the split shot recipe turns two nuggets side by side into four.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.BULLET_SINKER.get(), 2)
                .pattern("NN").pattern("NN")
                .define('N', Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_iron_nugget", has(Items.IRON_NUGGET)).save(out);
        // The plus shape puts four bullet sinkers around one iron ingot and yields two heavy
        // sinkers. Since four nuggets make two bullet sinkers, that pair costs eight nuggets plus
        // the ingot.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.HEAVY_SINKER.get(), 2)
                .pattern(" S ").pattern("SIS").pattern(" S ")
                .define('S', ModItems.BULLET_SINKER.get())
                .define('I', Tags.Items.INGOTS_IRON)
                .unlockedBy("has_bullet_sinker", has(ModItems.BULLET_SINKER.get())).save(out);

        // --- Floats: cork, feather, glow, sliding ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.CORK_FLOAT.get(), 2)
                .pattern(" S ").pattern("RPR").pattern(" P ")
                .define('S', Tags.Items.RODS_WOODEN)
                .define('R', Tags.Items.DYES_RED)
                .define('P', ItemTags.PLANKS)
                .unlockedBy("has_stick", has(Items.STICK)).save(out);
        // The recipe is one column of three rows: a feather over white dye over a stick.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.FEATHER_FLOAT.get(), 2)
                .pattern("F").pattern("W").pattern("S")
                .define('F', Tags.Items.FEATHERS)
                .define('W', Tags.Items.DYES_WHITE)
                .define('S', Tags.Items.RODS_WOODEN)
                .unlockedBy("has_feather", has(Items.FEATHER)).save(out);
        // It consumes a cork float one for one and adds a glow ink sac and glowstone dust, so glow
        // floats always cost a cork float first.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.GLOW_FLOAT.get())
                .requires(ModItems.CORK_FLOAT.get()).requires(Items.GLOW_INK_SAC).requires(Tags.Items.DUSTS_GLOWSTONE)
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC)).save(out);
        // This also consumes a cork float, so the cork float recipe feeds both the glow and
        // sliding variants. Its unlock fires on holding a cork float, not on the dye or string.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.SLIDING_FLOAT.get())
                .requires(ModItems.CORK_FLOAT.get()).requires(Tags.Items.DYES_ORANGE).requires(Tags.Items.STRINGS).requires(Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_cork_float", has(ModItems.CORK_FLOAT.get())).save(out);

        // --- Line ---
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.COTTON_LINE.get())
                .requires(Tags.Items.STRINGS).requires(Tags.Items.STRINGS).requires(Tags.Items.STRINGS)
                .unlockedBy("has_string", has(Items.STRING)).save(out);
        // Three cotton lines go across the top with a slime ball centred below. Each cotton line
        // takes three strings, so one braided line costs nine strings and a slime ball.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.BRAIDED_LINE.get())
                .pattern("LLL").pattern(" B ")
                .define('L', ModItems.COTTON_LINE.get())
                .define('B', Tags.Items.SLIME_BALLS)
                .unlockedBy("has_cotton_line", has(ModItems.COTTON_LINE.get())).save(out);

        // --- Reel + swivel ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.BASIC_REEL.get())
                .pattern(" N ").pattern("NSN").pattern(" I ")
                .define('N', Tags.Items.NUGGETS_IRON)
                .define('S', Tags.Items.RODS_WOODEN)
                .define('I', Tags.Items.INGOTS_IRON)
                .unlockedBy("has_iron", has(Items.IRON_INGOT)).save(out);
        // A copper ingot goes above and below a single iron nugget, giving two swivels per craft.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.COPPER_SWIVEL.get(), 2)
                .pattern("C").pattern("N").pattern("C")
                .define('C', Tags.Items.INGOTS_COPPER)
                .define('N', Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_copper", has(Items.COPPER_INGOT)).save(out);

        // --- Lures ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.SPINNER.get())
                .pattern(" G").pattern("N ").pattern("H ")
                .define('G', Tags.Items.NUGGETS_GOLD)
                .define('N', Tags.Items.NUGGETS_IRON)
                .define('H', ModItems.IRON_HOOK.get())
                .unlockedBy("has_iron_hook", has(ModItems.IRON_HOOK.get())).save(out);
        // The iron ingot sits directly above an iron hook, and the hook is consumed into the lure.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.SPOON_LURE.get())
                .pattern("I").pattern("H")
                .define('I', Tags.Items.INGOTS_IRON)
                .define('H', ModItems.IRON_HOOK.get())
                .unlockedBy("has_iron_hook", has(ModItems.IRON_HOOK.get())).save(out);
        // It needs one split shot and one iron hook, so it depends on both earlier recipes, yet it
        // unlocks only when a slime ball is held.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.SOFT_JIG.get())
                .requires(Tags.Items.SLIME_BALLS).requires(ModItems.SPLIT_SHOT.get()).requires(ModItems.IRON_HOOK.get())
                .unlockedBy("has_slime", has(Items.SLIME_BALL)).save(out);

        // --- Specials ---
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.RATTLE.get())
                .pattern("N").pattern("B")
                .define('N', Tags.Items.NUGGETS_IRON)
                .define('B', Items.GLASS_BOTTLE)
                .unlockedBy("has_bottle", has(Items.GLASS_BOTTLE)).save(out);
        // One glow ink sac with any block in the glass tag yields four beads.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.GLOW_BEAD.get(), 4)
                .requires(Items.GLOW_INK_SAC).requires(Tags.Items.GLASS_BLOCKS)
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC)).save(out);
        // Across the pattern G appears three times, so the charm costs three gold ingots, one
        // string and one rabbit foot.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.LUCKY_CHARM.get())
                .pattern(" S ").pattern("GRG").pattern(" G ")
                .define('S', Tags.Items.STRINGS)
                .define('G', Tags.Items.INGOTS_GOLD)
                .define('R', Items.RABBIT_FOOT)
                .unlockedBy("has_rabbit_foot", has(Items.RABBIT_FOOT)).save(out);

        // --- Baits ---
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.DOUGH_BAIT.get(), 4)
                .requires(Items.BREAD).requires(Items.WHEAT).requires(Items.SUGAR)
                .unlockedBy("has_bread", has(Items.BREAD)).save(out);
        // Converts any baitfish into bait.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.SMALL_FISH_BAIT.get(), 2)
                .requires(ModTags.Items.BAITFISH)
                .unlockedBy("has_baitfish", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ItemPredicate.Builder.item()
                                .of(ModTags.Items.BAITFISH).build()))
                .save(out);
        // Raw cod also makes bait; saved under its own id so it doesn't clash with the baitfish recipe.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.SMALL_FISH_BAIT.get(), 2)
                .requires(Items.COD)
                .unlockedBy("has_cod", has(Items.COD))
                .save(out, DeepCatch.id("small_fish_bait_from_cod"));
        // The squid item is looked up through the fish catalog entry, once for the ingredient and
        // again for the unlock. One squid yields four strips.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.SQUID_STRIP.get(), 4)
                .requires(ModItems.fish(FishCatalog.SQUID).get())
                .unlockedBy("has_squid", has(ModItems.fish(FishCatalog.SQUID).get())).save(out);
        // This shrimp version keeps the default id taken from the glowing bait item, which is why
        // the worm version below must be saved under a different id.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.GLOWING_BAIT.get(), 2)
                .requires(Items.GLOW_INK_SAC).requires(ModItems.SHRIMP.get())
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC)).save(out);
        // Glowing bait from a worm, saved under its own id.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.GLOWING_BAIT.get(), 2)
                .requires(Items.GLOW_INK_SAC).requires(ModItems.WORM.get())
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
                .save(out, DeepCatch.id("glowing_bait_from_worm"));
    }
}
