/*
 * Writes the item tags for the "deepcatch" namespace. One pass over all registered items tags each
 * FishItem as mod fish and conventional raw fish. The same pass tags each DeepRodItem as a mod
 * rod, a conventional fishing rod, and enchantable for fishing, durability and vanishing
 * enchantments. ModItemTagEntries then adds the remaining entries through the public appender.
 */
package net.valreren.deepcatch.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.valreren.deepcatch.item.fish.FishItem;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModTags;

/**
 * Item tags. Fish and rods are tagged from the registry, including the
 * conventional and vanilla tags they join.
 */
public class ModItemTagsProvider extends ItemTagsProvider {

    public ModItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                               CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
                               ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, "deepcatch", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        for (DeferredHolder<Item, ? extends Item> entry : ModItems.ITEMS.getEntries()) {
            Item item = entry.get();
            if (item instanceof FishItem) {
                tag(ModTags.Items.FISH).add(item);
                // ModItemTagEntries also adds fillets to this raw fish tag, so both sets of
                // entries merge into one tag.
                tag(Tags.Items.FOODS_RAW_FISH).add(item);
            }
            if (item instanceof DeepRodItem) {
                tag(ModTags.Items.RODS).add(item);
                tag(Tags.Items.TOOLS_FISHING_ROD).add(item);
                // These vanilla enchantable tags decide which enchantments a rod can take, so a
                // rod left out of them cannot get Luck of the Sea, Lure, Unbreaking, Mending or
                // Curse of Vanishing.
                tag(ItemTags.FISHING_ENCHANTABLE).add(item);
                tag(ItemTags.DURABILITY_ENCHANTABLE).add(item);
                tag(ItemTags.VANISHING_ENCHANTABLE).add(item);
            }
        }

        ModItemTagEntries.add(this);
    }

    /** Exposes the protected tag appender to {@link ModItemTagEntries}. */
    public IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> appender(TagKey<Item> tag) {
        return tag(tag);
    }
}
