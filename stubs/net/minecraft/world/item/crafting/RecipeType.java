// Stand-in for Minecraft's RecipeType: a kind of recipe, looked up in the RecipeManager; vanilla ones are minecraft:<name>.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only SMOKING is declared here; Minecraft's RecipeType also declares crafting, smelting, blasting
 * and other types.
 */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<Recipe<?>> SMOKING = register("smoking");

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }

    private static <T extends Recipe<?>> RecipeType<T> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        RecipeType<T> type = simple(id);
        Registry.register(BuiltInRegistries.RECIPE_TYPE, id, type);
        return type;
    }
}
