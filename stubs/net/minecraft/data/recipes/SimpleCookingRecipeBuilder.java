// Stand-in for Minecraft's SimpleCookingRecipeBuilder: builds smelting/smoking/campfire recipes as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SimpleCookingRecipeBuilder extends VanillaRecipeBuilder<SimpleCookingRecipeBuilder> {
    private final String type;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;

    private SimpleCookingRecipeBuilder(String type, Ingredient ingredient, RecipeCategory category, ItemLike result,
                                       float experience, int cookingTime) {
        super(category, result, 1);
        this.type = type;
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                      float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:smelting", ingredient, category, result, experience,
                cookingTime);
    }

    public static SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                     float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:smoking", ingredient, category, result, experience,
                cookingTime);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category,
                                                             ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:campfire_cooking", ingredient, category, result, experience,
                cookingTime);
    }

    @Override
    String type() {
        return type;
    }

    @Override
    void write(JsonObject json, ResourceLocation id) {
        // The book tab comes from the category argument, unlike Minecraft, which picks it for
        // smelting from the result item: food if edible, blocks if a block item, otherwise misc.
        json.addProperty("category", type.equals("minecraft:smelting") ? category.cookingBook() : "food");
        json.add("ingredient", ingredient(ingredient));
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", cookingTime);
    }
}
