/*
 * Writes the block tags for the "deepcatch" namespace: four bait-source tags filled from vanilla
 * blocks, which the modifiers in ModLootModifierProvider refer to, followed by the mining tool
 * tags that ModBlockTagEntries adds. The public appender exists because tag() is protected and
 * ModBlockTagEntries is not a subclass.
 */
package net.valreren.deepcatch.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.valreren.deepcatch.registry.ModTags;

/**
 * Block tags: the bait source blocks, plus the entries added by
 * {@link ModBlockTagEntries} through {@link #appender}.
 */
public class ModBlockTagsProvider extends BlockTagsProvider {

    public ModBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "deepcatch", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        tag(ModTags.Blocks.WORM_SOURCES).add(
                Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT,
                Blocks.PODZOL, Blocks.MUD, Blocks.MYCELIUM, Blocks.FARMLAND);

        tag(ModTags.Blocks.INSECT_SOURCES).add(
                Blocks.SHORT_GRASS, Blocks.TALL_GRASS, Blocks.FERN, Blocks.LARGE_FERN);

        // Larva sources hold the whole vanilla leaves tag as a nested tag reference, so any block
        // in that tag counts, plus moss blocks.
        tag(ModTags.Blocks.LARVA_SOURCES)
                .addTag(BlockTags.LEAVES)
                .add(Blocks.MOSS_BLOCK);

        // Shrimp come from seagrass and kelp.
        tag(ModTags.Blocks.SHRIMP_SOURCES).add(
                Blocks.SEAGRASS, Blocks.TALL_SEAGRASS, Blocks.KELP, Blocks.KELP_PLANT);

        ModBlockTagEntries.add(this);
    }

    /** Exposes the protected tag appender to {@link ModBlockTagEntries}. */
    public IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block> appender(TagKey<Block> tag) {
        // Each call returns the builder kept for that tag key, so entries added through separate
        // calls for the same tag accumulate in one tag.
        return tag(tag);
    }
}
