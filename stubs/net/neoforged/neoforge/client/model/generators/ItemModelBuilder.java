// Stand-in for NeoForge's ItemModelBuilder: a generated item model with its predicate overrides.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ItemModelBuilder extends ModelBuilder<ItemModelBuilder> {
    private final List<OverrideBuilder> overrides = new ArrayList<>();

    public ItemModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) {
        super(location, existingFileHelper);
    }

    public OverrideBuilder override() {
        OverrideBuilder override = new OverrideBuilder();
        overrides.add(override);
        return override;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        if (!overrides.isEmpty()) {
            JsonArray list = new JsonArray();
            overrides.forEach(override -> list.add(override.toJson()));
            json.add("overrides", list);
        }
        return json;
    }

    /** One override: the model used while every predicate is at least its value. */
    public class OverrideBuilder {
        private final JsonObject predicates = new JsonObject();
        private ModelFile model;

        public OverrideBuilder predicate(ResourceLocation key, float value) {
            predicates.addProperty(key.toString(), value);
            return this;
        }

        public OverrideBuilder model(ModelFile model) {
            model.assertExistence();
            this.model = model;
            return this;
        }

        public ItemModelBuilder end() {
            return ItemModelBuilder.this;
        }

        JsonObject toJson() {
            if (model == null) {
                throw new IllegalStateException("Override without a model in " + location);
            }
            JsonObject json = new JsonObject();
            json.add("predicate", predicates);
            json.addProperty("model", model.getLocation().toString());
            return json;
        }
    }
}
