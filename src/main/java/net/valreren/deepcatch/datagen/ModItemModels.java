package net.valreren.deepcatch.datagen;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Item models: generics here; the overflow lives in {@link ModItemModelsExtra}.
 */
final class ModItemModels {

    /** Tools that should render as handhelds. */
    static final Set<String> HANDHELD = Set.of();

    /**
     * Items registered with hand-written model JSON (custom parents), kept out of
     * provider enumeration.
     */
    static final Set<String> CUSTOM = Set.of();

    private ModItemModels() {}

    /** Models for the fish net items, then the overflow. */
    static void extra(ModItemModelProvider provider) {
        // Net items are BlockItems and skipped by the loop, so they get flat models explicitly
        // here.
        provider.basicItem(ModItems.SMALL_FISH_NET.get());
        provider.basicItem(ModItems.MEDIUM_FISH_NET.get());
        provider.basicItem(ModItems.LARGE_FISH_NET.get());

        ModItemModelsExtra.extra(provider);
    }
}
