/*
 * Fills the item tags that ModItemTagsProvider's own loop does not derive. A pass over every
 * registered item sorts tackle and bait by class. Fixed lists then place the fish products, coins
 * and four baitfish into mod tags and into the conventional raw and cooked fish food tags. This
 * runs at the end of ModItemTagsProvider.addTags, and every entry goes through its appender.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.item.tackle.BaitItem;
import net.valreren.deepcatch.item.tackle.TackleItem;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/** Item tag entries, partly derived from the registered items. */
final class ModItemTagEntries {

    private ModItemTagEntries() {}

    static void add(ModItemTagsProvider provider) {
        // Tackle and baits, from the registered items.
        for (DeferredHolder<Item, ? extends Item> entry : ModItems.ITEMS.getEntries()) {
            Item item = entry.get();
            if (item instanceof TackleItem tackle) {
                provider.appender(ModTags.Items.TACKLE).add(item);
                // Lures are the tackle items whose slot is LURE, so they end up in both the tackle
                // and the lures tags.
                if (tackle.slot() == TackleSlot.LURE) {
                    provider.appender(ModTags.Items.LURES).add(item);
                }
            }
            // Baits are checked separately and also join the tackle tag, so the tackle tag covers
            // both tackle and bait items.
            if (item instanceof BaitItem) {
                provider.appender(ModTags.Items.BAITS).add(item);
                provider.appender(ModTags.Items.TACKLE).add(item);
            }
        }

        // Processed fish products.
        provider.appender(ModTags.Items.PROCESSED_FISH).add(
                ModItems.WHITE_FILLET.get(),
                ModItems.OILY_FILLET.get(),
                ModItems.RED_FILLET.get(),
                ModItems.CEPHALOPOD_MEAT.get(),
                ModItems.DRIED_FISH.get(),
                ModItems.SMOKED_FISH.get(),
                ModItems.CAVIAR.get(),
                ModItems.CANNED_FISH.get(),
                ModItems.COOKED_WHITE_FILLET.get(),
                ModItems.COOKED_OILY_FILLET.get(),
                ModItems.COOKED_RED_FILLET.get(),
                ModItems.COOKED_CEPHALOPOD.get());

        // Conventional raw and cooked fish food tags.
        provider.appender(Tags.Items.FOODS_RAW_FISH).add(
                ModItems.WHITE_FILLET.get(),
                ModItems.OILY_FILLET.get(),
                ModItems.RED_FILLET.get(),
                ModItems.CEPHALOPOD_MEAT.get());
        // The cooked tag takes the four cooked products plus smoked and dried fish; those two also
        // sit in the processed fish tag above.
        provider.appender(Tags.Items.FOODS_COOKED_FISH).add(
                ModItems.COOKED_WHITE_FILLET.get(),
                ModItems.COOKED_OILY_FILLET.get(),
                ModItems.COOKED_RED_FILLET.get(),
                ModItems.COOKED_CEPHALOPOD.get(),
                ModItems.SMOKED_FISH.get(),
                ModItems.DRIED_FISH.get());

        // Only these four catalog entries are resolved through ModItems.fish into the baitfish
        // tag.
        provider.appender(ModTags.Items.COINS).add(
                ModItems.BRONZE_COIN.get(),
                ModItems.SILVER_COIN.get(),
                ModItems.GOLD_COIN.get());

        // Baitfish, listed explicitly.
        provider.appender(ModTags.Items.BAITFISH).add(
                ModItems.fish(FishCatalog.BLEAK).get(),
                ModItems.fish(FishCatalog.ANCHOVY).get(),
                ModItems.fish(FishCatalog.SARDINE).get(),
                ModItems.fish(FishCatalog.HERRING).get());
    }
}
