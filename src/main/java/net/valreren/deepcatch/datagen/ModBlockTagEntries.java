/*
 * Adds every registered block that is a FishNetBlock to the axe-mineable tag, then lets
 * ModBlockTagEntriesExtra add the other blocks' tool tags through the same provider.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.valreren.deepcatch.block.FishNetBlock;
import net.valreren.deepcatch.registry.ModBlocks;

/** Block tag entries, aggregated from the blocks. */
final class ModBlockTagEntries {

    private ModBlockTagEntries() {}

    static void add(ModBlockTagsProvider provider) {
        for (DeferredHolder<Block, ? extends Block> entry : ModBlocks.BLOCKS.getEntries()) {
            Block block = entry.get();
            // Selection is by class, so a new net block joins the tag without being listed here.
            if (block instanceof FishNetBlock) {
                provider.appender(BlockTags.MINEABLE_WITH_AXE).add(block);
            }
        }

        ModBlockTagEntriesExtra.add(provider);
    }
}
