// Stand-in for NeoForge's GlobalLootModifierProvider: writes each modifier to data/<modid>/loot_modifiers/<name>.json and lists them in data/neoforge/loot_modifiers/global_loot_modifiers.json.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String modid;
    private final Map<String, JsonObject> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                      String modid) {
        this.output = output;
        this.registries = registries;
        this.modid = modid;
    }

    protected abstract void start();

    /** Encodes the modifier through its codec, with "type" = the codec's id in the loot modifier serializer registry. */
    public <T extends IGlobalLootModifier> void add(String modifier, T instance, ICondition... conditions) {
        // NeoForge's provider writes the given load conditions into the modifier's JSON. This stub
        // throws if any condition is given.
        if (conditions.length > 0) {
            throw new IllegalArgumentException("Load conditions are not written by this stand-in: " + modifier);
        }
        ResourceLocation type = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(instance.codec());
        if (type == null) {
            throw new IllegalStateException("Loot modifier codec of " + modifier + " is not registered");
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", type.toString());
        if (toSerialize.put(modifier, encode(instance.codec(), instance, json)) != null) {
            throw new IllegalStateException("Duplicate loot modifier " + modifier);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends IGlobalLootModifier> JsonObject encode(MapCodec<T> codec, IGlobalLootModifier value,
                                                                     JsonObject json) {
        return codec.encode((T) value, json).getOrThrow();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenAccept(lookup -> {
            toSerialize.clear();
            start();
            PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_modifiers");
            JsonArray entries = new JsonArray();
            toSerialize.forEach((name, json) -> {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
                entries.add(id.toString());
                DataProvider.saveStable(cache, json, paths.json(id));
            });
            JsonObject list = new JsonObject();
            list.addProperty("replace", false);
            list.add("entries", entries);
            DataProvider.saveStable(cache, list,
                    paths.json(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers")));
        });
    }

    @Override
    public String getName() {
        return "Global Loot Modifiers: " + modid;
    }
}
