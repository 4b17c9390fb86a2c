package net.valreren.deepcatch.fish;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.registry.ModRegistries;

/**
 * Resolves species by id against a registry access. Tolerant of a null provider:
 * lookups then simply come back empty.
 */
public final class SpeciesLookup {

    private SpeciesLookup() {
    }

    /**
     * A null provider, or one lacking the species registry, both give an empty Optional.
     */
    public static Optional<HolderLookup.RegistryLookup<FishSpecies>> registry(@Nullable HolderLookup.Provider access) {
        if (access == null) {
            return Optional.empty();
        }
        return access.lookup(ModRegistries.FISH_SPECIES);
    }

    public static Optional<Holder.Reference<FishSpecies>> holder(@Nullable HolderLookup.Provider access,
            ResourceLocation id) {
        // An unknown id also comes back empty rather than throwing.
        return registry(access).flatMap(lookup -> lookup.get(ResourceKey.create(ModRegistries.FISH_SPECIES, id)));
    }

    public static Optional<FishSpecies> get(@Nullable HolderLookup.Provider access, ResourceLocation id) {
        return holder(access, id).map(Holder::value);
    }

    /**
     * All species currently known to the registry. Empty when the provider is null
     * or has no species registry.
     */
    public static Stream<Holder.Reference<FishSpecies>> all(@Nullable HolderLookup.Provider access) {
        // Each call opens a new stream over the registry; callers needing several passes should
        // use allList.
        return registry(access).map(HolderLookup.RegistryLookup::listElements).orElseGet(Stream::empty);
    }

    public static List<Holder.Reference<FishSpecies>> allList(@Nullable HolderLookup.Provider access) {
        return all(access).toList();
    }

    /** The id a holder was registered under; throws for an unregistered holder. */
    public static ResourceLocation idOf(Holder<FishSpecies> species) {
        // Only reference holders bound to a key have an id; a direct holder throws here.
        return species.unwrapKey().map(ResourceKey::location)
                .orElseThrow(() -> new IllegalStateException("Unregistered fish species " + species));
    }
}
