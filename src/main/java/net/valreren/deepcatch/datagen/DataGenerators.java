/*
 * Registers the mod's data providers with the generator when the gather-data event fires. The
 * output folder, existing-file helper and registry lookup future are read from the event once and
 * handed to each provider that needs them. Each provider is gated on includeClient or
 * includeServer, so a client run writes the two language files, item models and block states,
 * while a server run writes the fish species registry entries, block, item and biome tags,
 * recipes, loot modifiers and loot tables.
 */
package net.valreren.deepcatch.datagen;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.valreren.deepcatch.registry.ModRegistries;

/** Adds every data provider: assets for the client, data for the server. */
public final class DataGenerators {
    private DataGenerators() {}

    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper files = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();

        generator.addProvider(event.includeClient(), new ModLanguageProvider(output, "en_us", false));
        generator.addProvider(event.includeClient(), new ModLanguageProvider(output, "es_es", true));
        generator.addProvider(event.includeClient(), new ModItemModelProvider(output, files));
        generator.addProvider(event.includeClient(), new ModBlockStateProvider(output, files));

        // Builds the FISH_SPECIES entries from SpeciesDefinitions.bootstrap into datapack JSON,
        // and the set limits the written entries to the deepcatch namespace.
        generator.addProvider(event.includeServer(), new DatapackBuiltinEntriesProvider(output, lookup,
                new RegistrySetBuilder().add(ModRegistries.FISH_SPECIES, SpeciesDefinitions::bootstrap),
                Set.of("deepcatch")));
        // The block tags provider is kept because the item tags provider reads its contentsGetter,
        // so it has to be created first; addProvider hands back the provider it was given.
        ModBlockTagsProvider blockTags = generator.addProvider(event.includeServer(),
                new ModBlockTagsProvider(output, lookup, files));
        generator.addProvider(event.includeServer(),
                new ModItemTagsProvider(output, lookup, blockTags.contentsGetter(), files));
        generator.addProvider(event.includeServer(), new ModBiomeTagsProvider(output, lookup, files));
        generator.addProvider(event.includeServer(), new ModRecipeProvider(output, lookup));
        generator.addProvider(event.includeServer(), new ModLootModifierProvider(output, lookup));
        generator.addProvider(event.includeServer(), new ModLootTableProvider(output, lookup));
    }
}
