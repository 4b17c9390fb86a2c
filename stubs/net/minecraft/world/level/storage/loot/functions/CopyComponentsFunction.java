// Stand-in for Minecraft's CopyComponentsFunction: only its data-run builder, which writes the "copy_components" loot function JSON.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public class CopyComponentsFunction {
    public static Builder copyComponents(Source source) {
        return new Builder(source);
    }

    public enum Source {
        BLOCK_ENTITY("block_entity");

        private final String name;

        Source(String name) {
            this.name = name;
        }
    }

    /**
     * This stub offers only include and yields JSON; Minecraft's builder also has exclude and
     * builds a loot function.
     */
    public static class Builder {
        private final Source source;
        private final JsonArray include = new JsonArray();

        Builder(Source source) {
            this.source = source;
        }

        public Builder include(DataComponentType<?> type) {
            include.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            return this;
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("function", "minecraft:copy_components");
            json.addProperty("source", source.name);
            json.add("include", include.deepCopy());
            return json;
        }
    }
}
