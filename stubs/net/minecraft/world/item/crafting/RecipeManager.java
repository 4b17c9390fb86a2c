// Stand-in for Minecraft's RecipeManager: the loaded recipes by id and by type; the launcher fills it from data/<ns>/recipe.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /**
     * Decodes recipe files (id -> JSON) through the serializer named by "type". Recipes whose serializer is not
     * registered (vanilla crafting, which the stand-in does not rebuild) are skipped. Returns how many were loaded.
     */
    public int load(Map<ResourceLocation, JsonElement> files) {
        int loaded = 0;
        for (Map.Entry<ResourceLocation, JsonElement> file : files.entrySet()) {
            JsonElement json = file.getValue();
            String type = json.isJsonObject() && json.getAsJsonObject().has("type")
                    ? json.getAsJsonObject().get("type").getAsString() : "";
            ResourceLocation typeId = ResourceLocation.tryParse(type);
            // An unregistered type is skipped without a log line, unlike vanilla, which parses
            // every file and logs a parse error for it.
            if (typeId == null || !BuiltInRegistries.RECIPE_SERIALIZER.containsKey(typeId)) continue;
            DataResult<Recipe<?>> recipe = Recipe.CODEC.parse(json);
            if (recipe.isError()) {
                LOGGER.error("Couldn't parse recipe {}: {}", file.getKey(), recipe.error().get().message());
                continue;
            }
            byName.put(file.getKey(), new RecipeHolder<>(file.getKey(), recipe.getOrThrow()));
            loaded++;
        }
        return loaded;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> result = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) result.add((RecipeHolder<T>) holder);
        }
        return result;
    }

}
