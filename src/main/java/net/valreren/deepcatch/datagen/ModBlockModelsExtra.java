/*
 * Generates blockstates and models for the station and furniture blocks and reuses each block
 * model as the block's item model. Ten blocks get a generated model built from four textures named
 * after a stem, while three reference model files that already exist in the resources. Both paths
 * end in a horizontal blockstate plus an item model. This runs from ModBlockModels.register after
 * the fish nets.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.valreren.deepcatch.registry.ModBlocks;

/** Block states/models for the overflow blocks. */
final class ModBlockModelsExtra {

    private ModBlockModelsExtra() {}

    static void register(ModBlockStateProvider provider) {
        orientable(provider, ModBlocks.FISHING_WORKBENCH, "fishing_workbench");
        orientable(provider, ModBlocks.ELECTRONICS_BENCH, "electronics_bench");
        orientable(provider, ModBlocks.SHIPYARD, "shipyard");
        orientable(provider, ModBlocks.FISH_STORAGE, "fish_storage");
        orientable(provider, ModBlocks.COLD_STORAGE, "cold_storage");
        orientable(provider, ModBlocks.ADVANCED_SMOKER, "advanced_smoker");
        orientable(provider, ModBlocks.REPAIR_STATION, "repair_station");
        orientable(provider, ModBlocks.FISH_MARKET, "fish_market");
        orientable(provider, ModBlocks.CONTRACT_BOARD, "contract_board");
        orientable(provider, ModBlocks.FUEL_STATION, "fuel_station");
        handmade(provider, ModBlocks.TACKLE_BOX);
        handmade(provider, ModBlocks.FISHING_TABLE);
        handmade(provider, ModBlocks.DRYING_RACK);
    }

    /** Procedural: side/front/bottom/top textures, reused for the item. */
    private static void orientable(ModBlockStateProvider provider, DeferredBlock<? extends Block> block, String stem) {
        String name = block.getId().getPath();
        // orientableWithBottom takes side, front, bottom and top in that order; for the stem
        // "shipyard" these resolve to block/shipyard_side, block/shipyard_front,
        // block/shipyard_bottom and block/shipyard_top.
        ModelFile model = provider.models().orientableWithBottom(name,
                provider.modLoc("block/" + stem + "_side"),
                provider.modLoc("block/" + stem + "_front"),
                provider.modLoc("block/" + stem + "_bottom"),
                provider.modLoc("block/" + stem + "_top"));
        provider.horizontalBlock(block.get(), model);
        // simpleBlockItem writes an item model that points at the same block model, so these block
        // items need nothing from the item model provider.
        provider.simpleBlockItem(block.get(), model);
    }

    /** Hand-authored models (tackle_box/fishing_table/drying_rack), reused for the item. */
    private static void handmade(ModBlockStateProvider provider, DeferredBlock<? extends Block> block) {
        String name = block.getId().getPath();
        // The model is not generated here, so block/<id>.json must already exist in the mod's
        // resources.
        ModelFile model = provider.models().getExistingFile(provider.modLoc("block/" + name));
        provider.horizontalBlock(block.get(), model);
        provider.simpleBlockItem(block.get(), model);
    }
}
