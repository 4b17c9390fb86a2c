/*
 * Generates block loot tables for the blocks in the mod's block register. The outer provider holds
 * a single sub-provider entry under the BLOCK context, and BlockLoot walks getKnownBlocks. A block
 * claimed by ModLootExceptions.custom is skipped, a fish net gets a single-item table that copies
 * NET_STATE from its block entity, and any other block uses dropSelf.
 */
package net.valreren.deepcatch.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.valreren.deepcatch.block.FishNetBlock;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModDataComponents;

/** Block loot tables: every block drops itself; a net keeps its wear and reinforcement. */
public class ModLootTableProvider extends LootTableProvider {

    public ModLootTableProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The empty set names no tables that must be present, and BlockLoot is built with the
        // registry lookup once it resolves.
        super(output, Set.of(), List.of(new SubProviderEntry(BlockLoot::new, LootContextParamSets.BLOCK)), registries);
    }

    public static class BlockLoot extends BlockLootSubProvider {

        protected BlockLoot(HolderLookup.Provider registries) {
            // No items are marked explosion resistant, and all feature flags are enabled so no
            // block is filtered out by a flag.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            for (Block block : getKnownBlocks()) {
                // When custom returns true, this loop adds nothing for the block, so it gets no
                // second table from here.
                if (ModLootExceptions.custom(this, block)) continue;
                if (block instanceof FishNetBlock) {
                    // The net's state comes from FishNetBlockEntity.collectImplicitComponents.
                    add(block, createSingleItemTable(block).apply(CopyComponentsFunction
                            .copyComponents(CopyComponentsFunction.Source.BLOCK_ENTITY)
                            .include(ModDataComponents.NET_STATE.get())));
                } else {
                    dropSelf(block);
                }
            }
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // BlockLootSubProvider also checks this list afterwards and fails generation when a
            // listed block has no table, so each block in the register must be covered by this
            // loop or by the exceptions.
            return ModBlocks.BLOCKS.getEntries().stream().map(holder -> (Block) holder.get()).toList();
        }
    }
}
