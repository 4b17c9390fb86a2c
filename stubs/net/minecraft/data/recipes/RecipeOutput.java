// Stand-in for Minecraft's RecipeOutput: receives each generated recipe and writes it as JSON.
package net.minecraft.data.recipes;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.common.conditions.ICondition;

@FunctionalInterface
public interface RecipeOutput {
    /** Takes a recipe already in its JSON form (the vanilla builders write JSON: vanilla crafting is not rebuilt). */
    void accept(ResourceLocation id, JsonObject recipe);

    /** Encodes the recipe through its serializer's codec, with "type" = the serializer's registry id. */
    default void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement,
                        ICondition... conditions) {
        if (conditions.length > 0) {
            throw new IllegalArgumentException("Load conditions are not written by this stand-in: " + id);
        }
        // The advancement is ignored, unlike Minecraft, whose recipe provider also writes it as an
        // advancement file.
        JsonObject json = new JsonObject();
        json.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString());
        accept(id, encode(recipe.getSerializer(), recipe, json));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> JsonObject encode(RecipeSerializer<T> serializer, Recipe<?> recipe,
                                                          JsonObject json) {
        return serializer.codec().encode((T) recipe, json).getOrThrow();
    }
}
