package net.valreren.deepcatch.datagen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Item models. Blocks get their model from {@link ModBlockStateProvider}. Rods use
 * vanilla's {@code handheld_rod} parent with overrides for the cast and bent poses.
 */
public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "deepcatch", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Order of the checks matters: rods first, then block items, then handheld, and only what
        // is left and not in CUSTOM gets a flat model.
        for (DeferredHolder<Item, ? extends Item> entry : ModItems.ITEMS.getEntries()) {
            Item item = entry.get();
            String name = entry.getId().getPath();

            if (item instanceof DeepRodItem) {
                rod(name);
            } else if (item instanceof BlockItem) {
                // Models come from ModBlockStateProvider (same id).
            } else if (ModItemModels.HANDHELD.contains(name)) {
                handheldItem(item);
            } else if (!ModItemModels.CUSTOM.contains(name)) {
                basicItem(item);
            }
        }

        // Runs after the loop for models the loop cannot derive.
        ModItemModels.extra(this);
    }

    /**
     * Needs textures item/<name>, item/<name>_cast and item/<name>_bent.
     */
    private void rod(String name) {
        var handheld = ResourceLocation.withDefaultNamespace("item/handheld_rod");

        // Separate child models for the two poses.
        withExistingParent(name + "_cast", handheld)
                .texture("layer0", modLoc("item/" + name + "_cast"));
        withExistingParent(name + "_bent", handheld)
                .texture("layer0", modLoc("item/" + name + "_bent"));

        // Base model; while cast it swaps to the cast pose, and to the bent pose
        // once the bend predicate reaches 0.55.
        withExistingParent(name, handheld)
                .texture("layer0", modLoc("item/" + name))
                .override()
                    .predicate(modLoc("cast"), 1.0f)
                    .model(new ModelFile.UncheckedModelFile(modLoc("item/" + name + "_cast"))).end()
                .override()
                    .predicate(modLoc("cast"), 1.0f)
                    .predicate(modLoc("bend"), 0.55f)
                    .model(new ModelFile.UncheckedModelFile(modLoc("item/" + name + "_bent"))).end();
    }

    /**
     * Registry key of an item, such as deepcatch:basic_rod.
     */
    ResourceLocation key(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }
}
