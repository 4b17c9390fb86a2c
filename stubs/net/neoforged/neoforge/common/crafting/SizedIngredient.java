// Stand-in for NeoForge's SizedIngredient: an ingredient with a count; flat JSON is the ingredient's object plus "count".
package net.neoforged.neoforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Ingredient;

public record SizedIngredient(Ingredient ingredient, int count) {
    /**
     * NeoForge's flat codec works with any data format. This one only reads and writes Gson JSON
     * objects.
     */
    public static final Codec<SizedIngredient> FLAT_CODEC = Codec.of(
            sized -> Ingredient.CODEC.encodeStart(sized.ingredient()).flatMap(json -> {
                if (!json.isJsonObject()) return DataResult.error(() -> "Sized ingredient needs a single-object ingredient: " + json);
                JsonObject out = json.getAsJsonObject().deepCopy();
                out.addProperty("count", sized.count());
                return DataResult.success((JsonElement) out);
            }),
            json -> {
                if (!json.isJsonObject()) return DataResult.error(() -> "Not a sized ingredient: " + json);
                JsonObject fields = json.getAsJsonObject().deepCopy();
                JsonElement count = fields.remove("count");
                if (count != null && !(count.isJsonPrimitive() && count.getAsJsonPrimitive().isNumber()))
                    return DataResult.error(() -> "Bad count in " + json);
                int amount = count == null ? 1 : count.getAsInt();
                if (amount < 1) return DataResult.error(() -> "Count must be positive: " + json);
                return Ingredient.CODEC.parse(fields).map(ingredient -> new SizedIngredient(ingredient, amount));
            });
    public static final StreamCodec<RegistryFriendlyByteBuf, SizedIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, SizedIngredient::ingredient,
            ByteBufCodecs.VAR_INT, SizedIngredient::count,
            SizedIngredient::new);
}
