// Stand-in for Minecraft's LootTable: the loot engine is not rebuilt; only the data run's table builder, which holds the table as JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTable {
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
