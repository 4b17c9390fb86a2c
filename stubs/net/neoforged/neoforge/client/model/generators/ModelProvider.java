// Stand-in for NeoForge's ModelProvider: collects generated models and writes assets/<ns>/models/<folder>/<name>.json.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final String modid;
    protected final String folder;
    protected final ExistingFileHelper existingFileHelper;
    private final PackOutput.PathProvider paths;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder,
                            BiFunction<ResourceLocation, ExistingFileHelper, T> factory,
                            ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
        this.paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    }

    protected abstract void registerModels();

    /** Adds the folder ("block"/"item") to a bare name; ids that already name a folder stay as they are. */
    private ResourceLocation extendWithFolder(ResourceLocation id) {
        return id.getPath().contains("/") ? id
                : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + "/" + id.getPath());
    }

    /** The model being generated under this id (created on first use). */
    protected T builder(ResourceLocation id) {
        return generatedModels.computeIfAbsent(extendWithFolder(id), loc -> factory.apply(loc, existingFileHelper));
    }

    public T getBuilder(String path) {
        // Unlike NeoForge, a "namespace:path" string is not split but used whole as the path under
        // modid, and the model is not marked as generated with the ExistingFileHelper, so
        // getExistingFile finds it only if the helper already knows its file.
        return builder(modLoc(path));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
        file.assertExistence();
        return file;
    }

    public T orientableWithBottom(String name, ResourceLocation side, ResourceLocation front, ResourceLocation bottom,
                                  ResourceLocation top) {
        return withExistingParent(name, mcLoc("block/orientable_with_bottom"))
                .texture("side", side).texture("front", front).texture("bottom", bottom).texture("top", top);
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        return generateAll(cache);
    }

    protected CompletableFuture<?> generateAll(CachedOutput cache) {
        generatedModels.forEach((id, model) -> DataProvider.saveStable(cache, model.toJson(), paths.json(id)));
        return CompletableFuture.completedFuture(null);
    }
}
