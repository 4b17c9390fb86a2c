/*
 * Assigns the station and furniture blocks to the axe or pickaxe mineable tag by listing them
 * explicitly, so a block added to ModBlocks gets no tool tag here until it is listed.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.valreren.deepcatch.registry.ModBlocks;

/** Overflow block tag entries (mining tool assignments). */
final class ModBlockTagEntriesExtra {

    private ModBlockTagEntriesExtra() {}

    static void add(ModBlockTagsProvider provider) {
        provider.appender(BlockTags.MINEABLE_WITH_AXE).add(
                ModBlocks.FISHING_WORKBENCH.get(),
                ModBlocks.SHIPYARD.get(),
                ModBlocks.TACKLE_BOX.get(),
                ModBlocks.FISH_STORAGE.get(),
                ModBlocks.FISHING_TABLE.get(),
                ModBlocks.DRYING_RACK.get(),
                ModBlocks.FISH_MARKET.get(),
                ModBlocks.CONTRACT_BOARD.get());

        // These five blocks go to the pickaxe tag; the eight above go to the axe tag.
        provider.appender(BlockTags.MINEABLE_WITH_PICKAXE).add(
                ModBlocks.ELECTRONICS_BENCH.get(),
                ModBlocks.COLD_STORAGE.get(),
                ModBlocks.ADVANCED_SMOKER.get(),
                ModBlocks.REPAIR_STATION.get(),
                ModBlocks.FUEL_STATION.get());
    }
}
