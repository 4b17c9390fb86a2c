/*
 * Registers four global loot modifiers. Each is an AddBaitModifier that pairs a block tag from
 * ModBlockTagsProvider with a bait item and a float value, with no loot conditions and no load
 * conditions.
 */
package net.valreren.deepcatch.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.valreren.deepcatch.loot.AddBaitModifier;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/** The ambient found-bait sources: worms, insects, larvae, shrimp. */
public class ModLootModifierProvider extends GlobalLootModifierProvider {

    public ModLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "deepcatch");
    }

    @Override
    protected void start() {
        // One empty condition array is shared by all four modifiers, so none adds loot conditions
        // of its own.
        LootItemCondition[] noConditions = new LootItemCondition[0];
        // The string names the modifier's output file under the mod's loot modifier data. The
        // empty ICondition array means the modifier loads with no load conditions.
        add("worms_from_soil", new AddBaitModifier(noConditions,
                ModTags.Blocks.WORM_SOURCES, ModItems.WORM.get(), 0.08f), new ICondition[0]);
        add("crickets_from_grass", new AddBaitModifier(noConditions,
                ModTags.Blocks.INSECT_SOURCES, ModItems.CRICKET.get(), 0.05f), new ICondition[0]);
        add("larvae_from_leaves", new AddBaitModifier(noConditions,
                ModTags.Blocks.LARVA_SOURCES, ModItems.LARVA.get(), 0.04f), new ICondition[0]);
        add("shrimp_from_seagrass", new AddBaitModifier(noConditions,
                ModTags.Blocks.SHRIMP_SOURCES, ModItems.SHRIMP.get(), 0.07f), new ICondition[0]);
    }
}
