/*
 * Checks and removes a station recipe's ingredients directly from a player's main inventory
 * instead of a crafting grid, so the usual matching path always reports no match. Recipes are read
 * from data with a map codec and sent to clients with a stream codec that carries the same four
 * fields. hasIngredients runs the shared greedy take routine on copied stacks, and consume calls
 * hasIngredients first and only then runs take again on the real stacks.
 */
package net.valreren.deepcatch.processing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.valreren.deepcatch.registry.ModRecipes;

/** A stationary crafting recipe: a {@link StationType table}, an optional level, any ingredient
 *  multiset and a single result. It never matches through {@link #matches}; ingredients are
 *  checked and consumed against a player's inventory instead. */
public record StationRecipe(StationType station, int level,
        List<SizedIngredient> ingredients, ItemStack result) implements Recipe<StationRecipe.Input> {

    /**
     * Only "level" is optional and defaults to 1; station, ingredients and result must be present,
     * and each ingredient entry carries its own count.
     */
    public static final MapCodec<StationRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            StationType.CODEC.fieldOf("station").forGetter(StationRecipe::station),
            Codec.INT.optionalFieldOf("level", 1).forGetter(StationRecipe::level),
            SizedIngredient.FLAT_CODEC.listOf().fieldOf("ingredients").forGetter(StationRecipe::ingredients),
            ItemStack.STRICT_CODEC.fieldOf("result").forGetter(StationRecipe::result)
    ).apply(i, StationRecipe::new));

    /**
     * composite passes the decoded values to the constructor in this order, so the pairs must
     * follow the record's parameter order; level is written as a variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StationRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    StationType.STREAM_CODEC, StationRecipe::station,
                    ByteBufCodecs.VAR_INT, StationRecipe::level,
                    SizedIngredient.STREAM_CODEC.apply(ByteBufCodecs.list()), StationRecipe::ingredients,
                    ItemStack.STREAM_CODEC, StationRecipe::result,
                    StationRecipe::new);

    /** Stations are never matched through the world — a placeholder empty input. */
    public record Input() implements RecipeInput {
        @Override public ItemStack getItem(int index) { return ItemStack.EMPTY; }
        @Override public int size() { return 0; }
    }

    /** Total items in the player's main inventory matching {@code ingredient}. */
    public static int count(Inventory inventory, SizedIngredient ingredient) {
        // Sums whole stack counts over inventory.items only and ignores the ingredient's own
        // required count, so the result can be compared against that count.
        int total = 0;
        for (int i = 0; i < inventory.items.size(); i++) {
            ItemStack stack = inventory.items.get(i);
            if (!stack.isEmpty() && ingredient.ingredient().test(stack)) total += stack.getCount();
        }
        return total;
    }

    /** True when {@code inventory} holds the whole ingredient multiset (simulated on a copy). */
    public boolean hasIngredients(Inventory inventory) {
        // Each stack is copied so take can shrink them freely while the player's real stacks stay
        // unchanged.
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack s : inventory.items) copy.add(s.copy());
        return take(copy);
    }

    /** Consumes the ingredients from {@code inventory}'s real stacks. No-op and {@code false} when
     *  they are missing. */
    public boolean consume(Inventory inventory) {
        // The check runs first because take shrinks stacks as it goes; if there were too few
        // items, running take on the real stacks would leave the earlier ingredients already
        // removed.
        if (!hasIngredients(inventory)) return false;
        // The new list holds the inventory's own ItemStack objects, so shrinking them inside take
        // changes the real inventory.
        List<ItemStack> live = new ArrayList<>(inventory.items);
        take(live);
        inventory.setChanged();
        return true;
    }

    /**
     * Greedy pass over the ingredients in list order, each drawing from the stacks front to back;
     * because earlier ingredients shrink the stacks first, two ingredients matching the same item
     * cannot claim the same items. For 3 cod against stacks of 2 and 5 cod, it takes 2 then 1,
     * leaving 0 and 4. It returns false at the first ingredient left short, and an empty
     * ingredient list returns true.
     */
    private boolean take(List<ItemStack> stacks) {
        for (SizedIngredient ing : ingredients) {
            int need = ing.count();
            for (ItemStack stack : stacks) {
                if (need <= 0) break;
                if (stack.isEmpty() || !ing.ingredient().test(stack)) continue;
                int take = Math.min(need, stack.getCount());
                stack.shrink(take);
                need -= take;
            }
            if (need > 0) return false;
        }
        return true;
    }


    /**
     * Always false, so lookups by recipe input never match this recipe; callers use hasIngredients
     * and consume instead.
     */
    @Override public boolean matches(Input input, Level level) { return false; }
    @Override public ItemStack assemble(Input input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public boolean canCraftInDimensions(int width, int height) { return true; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    /**
     * Counts are dropped here: each SizedIngredient contributes only its Ingredient, once.
     */
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        ingredients.forEach(ing -> list.add(ing.ingredient()));
        return list;
    }

    @Override public boolean isSpecial() { return true; }
    @Override public RecipeSerializer<?> getSerializer() { return ModRecipes.STATION_SERIALIZER.get(); }
    @Override public RecipeType<?> getType() { return ModRecipes.STATION.get(); }
}
