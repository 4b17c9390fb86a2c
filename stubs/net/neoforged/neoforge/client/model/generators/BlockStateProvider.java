// Stand-in for NeoForge's BlockStateProvider: writes assets/<ns>/blockstates/<name>.json plus the block and item models made with it.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private static final String[] FACINGS = {"north", "east", "south", "west"};
    protected final String modid;
    private final PackOutput.PathProvider paths;
    private final Map<ResourceLocation, JsonObject> blockStates = new LinkedHashMap<>();
    private final ModelProvider<BlockModelBuilder> blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.blockModels = new ModelProvider<>(output, modid, "block", BlockModelBuilder::new, existingFileHelper) {
            @Override
            protected void registerModels() {
            }

            @Override
            public String getName() {
                return "Block Models: " + modid;
            }
        };
        this.itemModels = new ItemModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    public ModelProvider<BlockModelBuilder> models() {
        return blockModels;
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    /** One variant per horizontal facing, the model turned to face it (north unturned). */
    public void horizontalBlock(Block block, ModelFile model) {
        // Always writes exactly these four facing keys without reading the block's properties;
        // NeoForge builds a variant for every block state, so a block with further properties gets
        // combined keys that pair facing with those properties.
        JsonObject variants = new JsonObject();
        for (int i = 0; i < FACINGS.length; i++) {
            JsonObject variant = new JsonObject();
            variant.addProperty("model", model.getLocation().toString());
            if (i > 0) {
                variant.addProperty("y", i * 90);
            }
            variants.add("facing=" + FACINGS[i], variant);
        }
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (blockStates.put(id, json) != null) {
            throw new IllegalStateException("Duplicate blockstate for " + id);
        }
    }

    /** The block's item model: the given model as its parent. */
    public void simpleBlockItem(Block block, ModelFile model) {
        itemModels.builder(BuiltInRegistries.BLOCK.getKey(block)).parent(model);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockStates.clear();
        blockModels.generatedModels.clear();
        itemModels.generatedModels.clear();
        registerStatesAndModels();
        blockStates.forEach((id, json) -> DataProvider.saveStable(cache, json, paths.json(id)));
        blockModels.generateAll(cache);
        return itemModels.generateAll(cache);
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }
}
