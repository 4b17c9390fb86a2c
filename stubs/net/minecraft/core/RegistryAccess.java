// Stand-in for Minecraft's RegistryAccess: the registries a world knows (its datapack registries, then the built-in ones).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface RegistryAccess extends HolderLookup.Provider {

    /** Only the built-in registries. */
    RegistryAccess EMPTY = of(List.of());

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }


    /** The given (datapack) registries, falling back to BuiltInRegistries for every other key. */
    @SuppressWarnings("unchecked")
    static RegistryAccess of(List<? extends Registry<?>> extra) {
        Map<ResourceKey<?>, Registry<?>> own = new LinkedHashMap<>();
        extra.forEach(r -> own.put(r.key(), r));
        return new RegistryAccess() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = own.get(key);
                // The fall-back to the built-in registries differs from Minecraft, whose
                // RegistryAccess.EMPTY holds no registries.
                if (r == null) r = BuiltInRegistries.REGISTRY.get(key.location());
                return Optional.ofNullable((Registry<E>) r);
            }
        };
    }
}
