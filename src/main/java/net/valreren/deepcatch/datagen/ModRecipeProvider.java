/*
 * Builds the mod's crafting recipes: two shaped starter rods and a shapeless field guide here,
 * then the tackle, net, block and station groups from their own builder classes. Every recipe
 * writes to the same RecipeOutput. Each recipe is saved under its result item's id, so two recipes
 * for one result would share one id.
 */
package net.valreren.deepcatch.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.registry.ModItems;

/** Hand-crafted recipes; further groups are built by the helper recipe classes. */
public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    @Override
    protected void buildRecipes(RecipeOutput recipeOutput) {
        // The two starter rods.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.BASIC_ROD.get())
                .pattern("  S")
                .pattern(" SL")
                .pattern("S L")
                .define('S', Tags.Items.RODS_WOODEN)
                .define('L', Tags.Items.STRINGS)
                .unlockedBy("has_string", has(Tags.Items.STRINGS))
                .save(recipeOutput);
        // This uses the same diagonal rod shape as the basic rod, but the upper two shaft slots
        // take bamboo. A wooden stick stays in the bottom-left handle slot and string runs down
        // the right column.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.WOODEN_ROD.get())
                .pattern("  P")
                .pattern(" PL")
                .pattern("S L")
                .define('P', Items.BAMBOO)
                .define('S', Tags.Items.RODS_WOODEN)
                .define('L', Tags.Items.STRINGS)
                .unlockedBy("has_bamboo", has(Items.BAMBOO))
                .save(recipeOutput);

        // The recipe is shapeless, so the book and any item in the strings tag can sit in any grid
        // slots.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.FIELD_GUIDE.get())
                .requires(Items.BOOK)
                .requires(Tags.Items.STRINGS)
                .unlockedBy("has_book", has(Items.BOOK))
                .save(recipeOutput);

        TackleRecipes.build(recipeOutput);
        NetRecipes.build(recipeOutput);
        BlockRecipes.build(recipeOutput);
        ModStationRecipes.build(recipeOutput);
    }
}
