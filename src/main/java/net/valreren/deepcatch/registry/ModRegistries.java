/*
 * Declares the key of the datapack-loaded fish species registry and adds it to NeoForge's registry
 * set when the new-registry event fires.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.api.fish.FishSpecies;

/**
 * Datapack-driven registries.
 * Species load from {@code data/<ns>/deepcatch/fish_species/*.json} and are
 * synced to clients.
 */
public final class ModRegistries {
    private ModRegistries() {}

    public static final ResourceKey<Registry<FishSpecies>> FISH_SPECIES =
            ResourceKey.createRegistryKey(DeepCatch.id("fish_species"));

    public static void registerDatapackRegistries(DataPackRegistryEvent.NewRegistry event) {
        // The third argument is the network codec; because it is non-null, entries are synced,
        // using the same full codec as on disk.
        event.dataPackRegistry(FISH_SPECIES, FishSpecies.CODEC, FishSpecies.CODEC);
    }
}
