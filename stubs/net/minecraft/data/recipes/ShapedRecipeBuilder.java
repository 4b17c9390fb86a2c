// Stand-in for Minecraft's ShapedRecipeBuilder: builds a crafting_shaped recipe (pattern + key) as JSON.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder extends VanillaRecipeBuilder<ShapedRecipeBuilder> {
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) {
        return shaped(category, result, 1);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) {
            throw new IllegalArgumentException("Pattern rows must have the same width: " + row);
        }
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) {
        return define(symbol, Ingredient.of(tag));
    }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) {
        return define(symbol, Ingredient.of(item));
    }

    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        if (symbol == ' ' || key.put(symbol, ingredient) != null) {
            throw new IllegalArgumentException("Symbol '" + symbol + "' is reserved or already defined");
        }
        return this;
    }

    @Override
    String type() {
        return "minecraft:crafting_shaped";
    }

    @Override
    void write(JsonObject json, ResourceLocation id) {
        // Only an empty pattern is refused here, unlike Minecraft, which also rejects patterns
        // wider or taller than three.
        if (rows.isEmpty()) {
            throw new IllegalStateException("No pattern for shaped recipe " + id);
        }
        String all = String.join("", rows);
        JsonObject keys = new JsonObject();
        key.forEach((symbol, ingredient) -> {
            if (all.indexOf(symbol) < 0) {
                throw new IllegalStateException("Symbol '" + symbol + "' is defined but unused in recipe " + id);
            }
            keys.add(String.valueOf(symbol), ingredient(ingredient));
        });
        for (char c : all.toCharArray()) {
            if (c != ' ' && !key.containsKey(c)) {
                throw new IllegalStateException("Symbol '" + c + "' is used but undefined in recipe " + id);
            }
        }
        JsonArray pattern = new JsonArray();
        rows.forEach(pattern::add);
        json.addProperty("category", category.craftingBook());
        json.add("key", keys);
        json.add("pattern", pattern);
    }
}
