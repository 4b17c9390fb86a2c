// Stand-in for Minecraft's Ingredient: a set of items (listed or by tag) a recipe slot accepts; JSON {"item"}/{"tag"} or a list.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagTable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::encode, json -> decode(json, true));
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()).map(stacks -> of(stacks.stream()),
                    ingredient -> Arrays.asList(ingredient.getItems()));

    /** One entry: an item (item != null) or a tag. */
    private record Value(@Nullable Item item, @Nullable TagKey<Item> tag) {
    }

    private final List<Value> values;
    @Nullable
    private ItemStack[] itemStacks;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> new Value(item.asItem(), null)).toList());
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(stack -> !stack.isEmpty()).map(stack -> new Value(stack.getItem(), null)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new Value(null, tag)));
    }

    public ItemStack[] getItems() {
        if (itemStacks == null) {
            Set<Item> items = new LinkedHashSet<>();
            for (Value value : values) {
                if (value.item() != null) {
                    items.add(value.item());
                } else {
                    // Tag contents come from TagTable, unlike Minecraft, which reads them from the
                    // tags bound to the item registry.
                    for (ResourceLocation id : TagTable.get(value.tag())) {
                        Item item = BuiltInRegistries.ITEM.get(id);
                        if (item != null && item != Items.AIR) items.add(item);
                    }
                }
            }
            // The set keeps one stack per item in first-seen order, unlike Minecraft, whose stacks
            // do not compare equal and so are not merged when two values name the same item.
            itemStacks = items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.isEmpty();
        for (Value value : values) {
            if (value.item() != null ? stack.is(value.item()) : stack.is(value.tag())) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    private static DataResult<JsonElement> encode(Ingredient ingredient) {
        JsonArray array = new JsonArray();
        for (Value value : ingredient.values) {
            JsonObject json = new JsonObject();
            if (value.item() != null) json.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.getKey(value.item())));
            else json.addProperty("tag", value.tag().location().toString());
            array.add(json);
        }
        return DataResult.success(array.size() == 1 ? array.get(0) : array);
    }

    private static DataResult<Ingredient> decode(JsonElement json, boolean allowEmpty) {
        List<JsonElement> entries = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add);
        else entries.add(json);
        if (entries.isEmpty() && !allowEmpty) return DataResult.error(() -> "Item array cannot be empty");
        List<Value> values = new ArrayList<>();
        for (JsonElement entry : entries) {
            if (!entry.isJsonObject()) return DataResult.error(() -> "Not an ingredient entry: " + entry);
            JsonObject obj = entry.getAsJsonObject();
            if (obj.has("item")) {
                ResourceLocation id = ResourceLocation.tryParse(obj.get("item").getAsString());
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown item: " + obj.get("item"));
                values.add(new Value(item, null));
            } else if (obj.has("tag")) {
                ResourceLocation id = ResourceLocation.tryParse(obj.get("tag").getAsString());
                if (id == null) return DataResult.error(() -> "Bad tag id: " + obj.get("tag"));
                values.add(new Value(null, TagKey.create(Registries.ITEM, id)));
            } else {
                return DataResult.error(() -> "Ingredient needs \"item\" or \"tag\": " + obj);
            }
        }
        return DataResult.success(new Ingredient(values));
    }
}
