// Stand-in for NeoForge's DatapackBuiltinEntriesProvider: runs the registry bootstraps and writes each entry through its datapack registry's codec to data/<ns>/<registry dir>/<name>.json.
package net.neoforged.neoforge.common.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private static final Map<ResourceKey<?>, Codec<?>> CODECS = new HashMap<>();
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder datapackEntriesBuilder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.datapackEntriesBuilder = datapackEntriesBuilder;
        this.modIds = modIds;
    }

    /** The datapack registries and their codecs, as registered through DataPackRegistryEvent.NewRegistry. */
    public static void useDataPackRegistries(List<DataPackRegistryEvent.DataPackRegistryData<?>> dataPackRegistries) {
        dataPackRegistries.forEach(data -> CODECS.put(data.key(), data.codec()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenAccept(lookup -> datapackEntriesBuilder.collect().forEach((registry, entries) -> {
            Codec<?> codec = CODECS.get(registry);
            // Only registries whose codecs were passed to useDataPackRegistries are known here, so
            // any other registry fails the whole run. That includes vanilla datapack registries,
            // which NeoForge's provider also writes.
            if (codec == null) {
                throw new IllegalStateException("Not a datapack registry: " + registry.location());
            }
            PackOutput.PathProvider paths = output.createRegistryElementsPathProvider(registry);
            entries.forEach((key, value) -> {
                if (modIds.contains(key.location().getNamespace())) {
                    DataProvider.saveStable(cache, encode(codec, value, key), paths.json(key.location()));
                }
            });
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> com.google.gson.JsonElement encode(Codec<T> codec, Object value, ResourceKey<?> key) {
        return codec.encodeStart((T) value).getOrThrow(error -> new IllegalStateException(
                "Could not encode " + key.location() + ": " + error));
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
