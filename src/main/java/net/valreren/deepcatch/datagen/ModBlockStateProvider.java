package net.valreren.deepcatch.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Blockstate/model generation. Fish nets share one horizontal parent template
 * ({@code fish_net_template.json}) with post, float and mesh texture slots.
 */
public class ModBlockStateProvider extends BlockStateProvider {

    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "deepcatch", exFileHelper);
    }

    /**
     * All blockstate work goes through ModBlockModels, which chains into ModBlockModelsExtra.
     */
    @Override
    protected void registerStatesAndModels() {
        ModBlockModels.register(this);
    }
}
