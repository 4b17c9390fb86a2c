// Stand-in helper: what the vanilla recipe builders share (result, book category, unlock criteria, the JSON they write).
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

abstract class VanillaRecipeBuilder<B extends VanillaRecipeBuilder<B>> implements RecipeBuilder {
    protected final RecipeCategory category;
    private final Item result;
    private final int count;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    VanillaRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public B unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return (B) this;
    }

    @Override
    public Item getResult() {
        return result;
    }

    /** The recipe's type id and its own fields. */
    abstract String type();

    abstract void write(JsonObject json, ResourceLocation id);

    static JsonElement ingredient(Ingredient ingredient) {
        return Ingredient.CODEC.encodeStart(ingredient).getOrThrow();
    }

    @Override
    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", type());
        write(json, id);
        JsonObject stack = new JsonObject();
        stack.addProperty("count", count);
        stack.addProperty("id", BuiltInRegistries.ITEM.getKey(result).toString());
        json.add("result", stack);
        // No unlock advancement is built from the criteria, unlike Minecraft, which passes one on
        // with the recipe.
        output.accept(id, json);
    }
}
