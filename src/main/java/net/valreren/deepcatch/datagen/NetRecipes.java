/*
 * Generates the crafting-table recipes for net mesh, reinforced mesh, the three hand fish nets and
 * chum. Each one uses a vanilla shaped or shapeless builder, an unlock criterion made by has, and
 * save into the shared output. The nets build on each other: mesh feeds reinforced mesh and the
 * small and medium nets, and reinforced mesh feeds the large net.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/** Crafting-table recipes. */
final class NetRecipes {

    private NetRecipes() {
    }

    /**
     * Makes an advancement criterion that fires once the player holds the given item, which is
     * what unlocks each recipe.
     */
    private static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }
    static void build(RecipeOutput out) {
        // Five strings in an X pattern yield 2 mesh. Any item in the strings tag fits, but the
        // unlock checks only vanilla string.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.NET_MESH.get(), 2)
                .pattern("S S").pattern(" S ").pattern("S S")
                .define('S', Tags.Items.STRINGS)
                .unlockedBy("has_string", has(Items.STRING))
                .save(out);
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.REINFORCED_NET_MESH.get())
                .requires(ModItems.NET_MESH.get()).requires(ModItems.BRAIDED_LINE.get())
                .requires(Tags.Items.NUGGETS_IRON)
                .unlockedBy("has_net_mesh", has(ModItems.NET_MESH.get())).save(out);

        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.SMALL_FISH_NET.get())
                .pattern("S S").pattern("MMM").pattern("S S")
                .define('S', Tags.Items.RODS_WOODEN).define('M', ModItems.NET_MESH.get())
                .unlockedBy("has_net_mesh", has(ModItems.NET_MESH.get())).save(out);

        // The unlock depends on holding a small net, which is not an ingredient here, so the
        // medium net is shown only after the small one has been made.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.MEDIUM_FISH_NET.get())
                .pattern("PFP").pattern("MMM").pattern("PMP")
                .define('P', ItemTags.PLANKS).define('F', ModItems.CORK_FLOAT.get()).define('M', ModItems.NET_MESH.get())
                .unlockedBy("has_small_net", has(ModItems.SMALL_FISH_NET.get())).save(out);

        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.LARGE_FISH_NET.get())
                .pattern("LFL").pattern("RRR").pattern("LRL")
                .define('L', ItemTags.LOGS).define('F', ModItems.CORK_FLOAT.get()).define('R', ModItems.REINFORCED_NET_MESH.get())
                .unlockedBy("has_reinforced_mesh", has(ModItems.REINFORCED_NET_MESH.get())).save(out);
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.CHUM.get(), 4)
                .requires(ModTags.Items.BAITFISH).requires(Items.WHEAT)
                .requires(Items.BONE_MEAL)
                .unlockedBy("has_bone_meal", has(Items.BONE_MEAL)).save(out);
        // This second chum recipe has the same result item as the one above, so it needs its own
        // id. Without one, both would default to the result item's id and clash.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.CHUM.get(), 2)
                .requires(Items.ROTTEN_FLESH).requires(Items.WHEAT)
                .requires(Items.BONE_MEAL)
                .unlockedBy("has_rotten_flesh", has(Items.ROTTEN_FLESH))
                .save(out, DeepCatch.id("chum_from_rotten_flesh"));
    }

}
