/*
 * Generates the blockstates and models for the three fish net sizes, each a child of one shared
 * template model that differs only in its mesh texture, then hands the same provider to
 * ModBlockModelsExtra for the remaining blocks.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.valreren.deepcatch.registry.ModBlocks;

/** Blockstates and models for the fish nets. */
final class ModBlockModels {

    private ModBlockModels() {}

    static void register(ModBlockStateProvider provider) {
        // The third argument is a mesh texture suffix, so the small net uses block/net_mesh_light
        // and the large net block/net_mesh_heavy.
        net(provider, ModBlocks.SMALL_FISH_NET, "light");
        net(provider, ModBlocks.MEDIUM_FISH_NET, "medium");
        net(provider, ModBlocks.LARGE_FISH_NET, "heavy");
        ModBlockModelsExtra.register(provider);
    }

    /** One parent template, the mesh texture is the difference; the blockstate rotates to facing. */
    private static void net(ModBlockStateProvider provider, DeferredBlock<? extends Block> net, String meshTexture) {
        // The registry path is also the model name, so each net's model is written under its own
        // block id.
        String name = net.getId().getPath();
        ModelFile model = provider.models()
                .withExistingParent(name, provider.modLoc("block/fish_net_template"))
                .texture("post", provider.modLoc("block/net_post"))
                .texture("float", provider.modLoc("block/net_float"))
                .texture("mesh", provider.modLoc("block/net_mesh_" + meshTexture));
        // horizontalBlock writes a blockstate that rotates this model to the block's horizontal
        // facing.
        provider.horizontalBlock(net.get(), model);
    }
}
