// Stand-in for Minecraft's LootItemCondition: a test on a loot context; JSON names its kind under "condition".
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Reads and writes the conditions the stand-in knows: minecraft:random_chance. */
    Codec<LootItemCondition> DIRECT_CODEC = Codec.of(condition -> condition instanceof RandomChance chance
            ? DataResult.success(chance.toJson())
            : DataResult.error(() -> "Unsupported loot condition: " + condition), json -> {
                if (!json.isJsonObject()) return DataResult.error(() -> "Not a loot condition: " + json);
                JsonObject obj = json.getAsJsonObject();
                String type = obj.has("condition") ? obj.get("condition").getAsString() : "";
                // This stub accepts only a plain number for chance, and every other condition type
                // fails to parse; Minecraft reads every registered condition type.
                if ((type.equals("minecraft:random_chance") || type.equals("random_chance")) && obj.has("chance")) {
                    return DataResult.success(new RandomChance(obj.get("chance").getAsFloat()));
                }
                return DataResult.error(() -> "Unknown loot condition: " + json);
            });
    Codec<LootItemCondition> CODEC = DIRECT_CODEC;

    /** Passes with the given probability. */
    record RandomChance(float chance) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return context.getRandom().nextFloat() < chance;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("condition", "minecraft:random_chance");
            json.addProperty("chance", chance);
            return json;
        }
    }
}
