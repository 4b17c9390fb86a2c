// Stand-in for Minecraft's LootTable: the data run's table builder, which holds the table as JSON, and a table read
// back from data/<ns>/loot_table/ and rolled for what the generated tables use (item entries, rolls,
// survives_explosion, copy_components from the block entity), then the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /** The table data/<ns>/loot_table/<path>.json on the classpath; without one, a table with no pools. */
    public static LootTable byId(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            return new LootTable(in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Each pool whose conditions pass rolls its entries; the table's functions follow, then the global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext.Builder(params).create(Optional.empty());
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (JsonElement element : array("pools")) {
            JsonObject pool = element.getAsJsonObject();
            if (!passes(pool, context)) continue;
            JsonArray entries = pool.getAsJsonArray("entries");
            // "rolls" must be a plain integer here; Minecraft also accepts number providers and
            // adds bonus_rolls.
            for (int roll = 0; roll < pool.get("rolls").getAsInt(); roll++) {
                // Uniform pick that ignores "weight" and entry conditions; Minecraft weights
                // entries and tests their conditions.
                JsonObject entry = entries.get(context.getRandom().nextInt(entries.size())).getAsJsonObject();
                loot.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
            }
        }
        BlockEntity blockEntity = params.getParamOrNull(LootContextParams.BLOCK_ENTITY);
        for (JsonElement element : array("functions")) {
            JsonObject function = element.getAsJsonObject();
            // Only copy_components runs, reading the block entity whatever its "source"; Minecraft
            // applies every table function.
            if (!function.get("function").getAsString().equals("minecraft:copy_components") || blockEntity == null) continue;
            DataComponentMap components = blockEntity.collectComponents();
            for (JsonElement type : function.getAsJsonArray("include")) {
                loot.forEach(stack -> copy(components, BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(type.getAsString())), stack));
            }
        }
        return LootModifierManager.apply(loot, context);
    }

    private JsonArray array(String name) {
        return json.has(name) ? json.getAsJsonArray(name) : new JsonArray();
    }

    private static boolean passes(JsonObject pool, LootContext context) {
        if (!pool.has("conditions")) return true;
        for (JsonElement condition : pool.getAsJsonArray("conditions")) {
            // No explosion is stood in: every drop survives one.
            if (condition.getAsJsonObject().get("condition").getAsString().equals("minecraft:survives_explosion")) continue;
            if (!LootItemCondition.DIRECT_CODEC.parse(condition).getOrThrow().test(context)) return false;
        }
        return true;
    }

    private static <T> void copy(DataComponentMap from, DataComponentType<T> type, ItemStack to) {
        T value = from.get(type);
        if (value != null) to.set(type, value);
    }
    public static Builder lootTable() {
        return new Builder();
    }

    public static class Builder {
        private final JsonObject json = new JsonObject();
        private final JsonArray pools = new JsonArray();
        private final JsonArray functions = new JsonArray();

        /** The loot context the table is rolled in: the table's "type". */
        public Builder setParamSet(LootContextParamSet paramSet) {
            json.addProperty("type", paramSet.name());
            return this;
        }

        /** pool: {"rolls", "bonus_rolls", "entries", optional "conditions"} as in a loot table file. */
        public Builder withPool(JsonObject pool) {
            pools.add(pool);
            return this;
        }

        /** A function applied to every stack the table drops. */
        public Builder apply(CopyComponentsFunction.Builder function) {
            functions.add(function.toJson());
            return this;
        }

        public JsonObject toJson() {
            JsonObject table = json.deepCopy();
            table.add("pools", pools.deepCopy());
            if (!functions.isEmpty()) {
                table.add("functions", functions.deepCopy());
            }
            return table;
        }
    }
}
