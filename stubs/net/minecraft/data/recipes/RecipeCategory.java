// Stand-in for Minecraft's RecipeCategory: the recipe-book group a generated recipe is filed under.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    BUILDING_BLOCKS, DECORATIONS, REDSTONE, TRANSPORTATION, TOOLS, COMBAT, FOOD, BREWING, MISC;

    /** The crafting book tab written into crafting recipes. */
    String craftingBook() {
        return switch (this) {
            case TOOLS, COMBAT -> "equipment";
            case BUILDING_BLOCKS -> "building";
            case REDSTONE -> "redstone";
            default -> "misc";
        };
    }

    /** The furnace book tab written into cooking recipes. */
    String cookingBook() {
        // Minecraft picks this from the result item, not the category.
        return switch (this) {
            case FOOD -> "food";
            case BUILDING_BLOCKS -> "blocks";
            default -> "misc";
        };
    }
}
