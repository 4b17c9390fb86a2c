/*
 * Holds a species' bait multipliers: one per bait category, one for fishing with no bait, one for
 * a lure, and a list of favourite items. The codec makes every field optional, defaulting to an
 * empty map, 0 multipliers and no favourites. Builder offers the same in code and freezes its
 * category map on build. categoryMultiplier and isFavorite are plain lookups over these values.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.api.tackle.BaitCategory;

/**
 * A fish's relationship with baits.
 */
public record BaitPreferences(
        Map<BaitCategory, Float> categories,
        float noBait,
        float lure,
        List<Item> favorites
) {

    /**
     * An empty bait object {} decodes to all multipliers 0 and no favourites; favourites are read
     * as item registry names.
     */
    public static final Codec<BaitPreferences> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(BaitCategory.CODEC, Codec.FLOAT).optionalFieldOf("categories", Map.of()).forGetter(BaitPreferences::categories),
            Codec.FLOAT.optionalFieldOf("no_bait", 0F).forGetter(BaitPreferences::noBait),
            Codec.FLOAT.optionalFieldOf("lure", 0F).forGetter(BaitPreferences::lure),
            BuiltInRegistries.ITEM.byNameCodec().listOf().optionalFieldOf("favorites", List.of()).forGetter(BaitPreferences::favorites)
    ).apply(i, BaitPreferences::new));

    /**
     * Multiplier for a bait category; 0 when the category is not listed.
     */
    public float categoryMultiplier(BaitCategory category) {
        // Map.get returns null for an unlisted category, and mapping that to 0 avoids the
        // NullPointerException that unboxing would throw.
        Float v = categories.get(category);
        return v == null ? 0F : v;
    }

    public boolean isFavorite(Item item) {
        // Linear List.contains scan; a duplicate favourite changes nothing.
        return favorites.contains(item);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Enum-keyed map, so calling likes twice for the same category keeps only the last
         * multiplier.
         */
        private final Map<BaitCategory, Float> categories = new EnumMap<>(BaitCategory.class);
        private float noBait;
        private float lure;
        private List<Item> favorites = List.of();

        public Builder likes(BaitCategory category, float multiplier) {
            categories.put(category, multiplier);
            return this;
        }

        public Builder noBait(float multiplier) {
            this.noBait = multiplier;
            return this;
        }

        public Builder lure(float multiplier) {
            this.lure = multiplier;
            return this;
        }

        /**
         * Replaces any earlier favourites rather than adding to them; List.of throws on a null
         * item.
         */
        public Builder favorites(Item... items) {
            this.favorites = List.of(items);
            return this;
        }

        public BaitPreferences build() {
            // Map.copyOf takes an immutable snapshot, so later likes calls on this builder do not
            // change records already built.
            return new BaitPreferences(Map.copyOf(categories), noBait, lure, favorites);
        }
    }
}
