// Stand-in for Minecraft's ItemPredicate: matches item stacks by item or item tag.
package net.minecraft.advancements.critereon;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public record ItemPredicate(Optional<List<Item>> items, Optional<TagKey<Item>> tag) {

    public static final class Builder {
        private List<Item> items;
        private TagKey<Item> tag;

        public static Builder item() {
            return new Builder();
        }

        public Builder of(ItemLike... items) {
            this.items = Arrays.stream(items).map(ItemLike::asItem).toList();
            return this;
        }

        /**
         * Keeps any items beside the tag, while in Minecraft both fill one item set, so the later
         * call wins.
         */
        public Builder of(TagKey<Item> tag) {
            this.tag = tag;
            return this;
        }

        public ItemPredicate build() {
            return new ItemPredicate(Optional.ofNullable(items), Optional.ofNullable(tag));
        }
    }
}
