/*
 * Generates this mod's biome tags for data generation, filling eight water tags from
 * ModTags.Biomes with vanilla biome tags and fixed vanilla biome lists. The ocean, river, swamp
 * and cave tags also take a common tag as an optional entry. The tropical, warm, cold and frozen
 * tags list biomes only.
 */
package net.valreren.deepcatch.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.BiomeTagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.valreren.deepcatch.registry.ModTags;

public class ModBiomeTagsProvider extends BiomeTagsProvider {

    public ModBiomeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                                ExistingFileHelper files) {
        // The string passed here is the mod id the generated tag files are written under.
        super(output, lookup, "deepcatch", files);
    }

    /**
     * A biome can land in several tags. For example, SWAMP and MANGROVE_SWAMP are in both
     * SWAMP_WATER and WARM_WATER, and DEEP_OCEAN is in COLD_WATER and, through IS_OCEAN, in
     * OCEAN_WATER.
     */
    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Each water tag folds in the matching common tag as an optional entry,
        // so biomes tagged there by other mods are included too.
        this.tag(ModTags.Biomes.OCEAN_WATER)
                .addTag(BiomeTags.IS_OCEAN)
                .addOptionalTag(Tags.Biomes.IS_OCEAN.location());

        // The river common tag is built as c:is_river directly rather than through a Tags.Biomes
        // constant; being optional, the entry lets this tag load even when no such tag exists.
        this.tag(ModTags.Biomes.RIVER_WATER)
                .addTag(BiomeTags.IS_RIVER)
                .addOptionalTag(ResourceLocation.fromNamespaceAndPath("c", "is_river"));

        this.tag(ModTags.Biomes.SWAMP_WATER)
                .add(new ResourceKey[]{Biomes.SWAMP, Biomes.MANGROVE_SWAMP})
                .addOptionalTag(Tags.Biomes.IS_SWAMP.location());

        this.tag(ModTags.Biomes.CAVE_WATER)
                .add(new ResourceKey[]{Biomes.LUSH_CAVES, Biomes.DRIPSTONE_CAVES, Biomes.DEEP_DARK})
                .addOptionalTag(Tags.Biomes.IS_CAVE.location());

        // TROPICAL_WATER and the three tags after it get no optional common tag, so this provider
        // puts only the listed biomes in them.
        this.tag(ModTags.Biomes.TROPICAL_WATER)
                .add(new ResourceKey[]{Biomes.WARM_OCEAN, Biomes.JUNGLE, Biomes.BAMBOO_JUNGLE,
                        Biomes.SPARSE_JUNGLE});

        this.tag(ModTags.Biomes.WARM_WATER)
                .add(new ResourceKey[]{Biomes.LUKEWARM_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN,
                        Biomes.MANGROVE_SWAMP, Biomes.SWAMP, Biomes.BEACH,
                        Biomes.SAVANNA, Biomes.DESERT});

        this.tag(ModTags.Biomes.COLD_WATER)
                .add(new ResourceKey[]{Biomes.COLD_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.DEEP_OCEAN,
                        Biomes.STONY_SHORE, Biomes.OLD_GROWTH_PINE_TAIGA,
                        Biomes.OLD_GROWTH_SPRUCE_TAIGA, Biomes.TAIGA,
                        Biomes.WINDSWEPT_HILLS});

        this.tag(ModTags.Biomes.FROZEN_WATER)
                .add(new ResourceKey[]{Biomes.FROZEN_OCEAN, Biomes.DEEP_FROZEN_OCEAN,
                        Biomes.FROZEN_RIVER, Biomes.SNOWY_BEACH, Biomes.SNOWY_PLAINS,
                        Biomes.SNOWY_TAIGA, Biomes.ICE_SPIKES, Biomes.FROZEN_PEAKS});
    }
}
