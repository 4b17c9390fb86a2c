// Stand-in for Minecraft's RegistrySetBuilder: datapack registries with the bootstraps that fill them (run by the data run).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
    private final Map<ResourceKey<? extends Registry<?>>, RegistryBootstrap<?>> bootstraps = new LinkedHashMap<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        if (bootstraps.put(key, bootstrap) != null) {
            throw new IllegalStateException("Duplicate registry " + key.location());
        }
        return this;
    }

    /** Runs every bootstrap; per registry, its entries in registration order. */
    public Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> collect() {
        // Entries only land in plain maps of key to value; vanilla's builder makes holders, lets
        // bootstraps look up other registries and builds a HolderLookup.Provider.
        Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> result = new LinkedHashMap<>();
        bootstraps.forEach((key, bootstrap) -> {
            Map<ResourceKey<?>, Object> entries = new LinkedHashMap<>();
            bootstrap.run((entryKey, value) -> {
                if (entries.put(entryKey, value) != null) {
                    throw new IllegalStateException("Duplicate registration " + entryKey.location());
                }
            });
            result.put(key, entries);
        });
        return result;
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }
}
