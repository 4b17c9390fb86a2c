/*
 * Gathers every data-driven property of one catchable fish into a record decoded by CODEC, which
 * composes the codecs of the other types in this package. Only name, item, weight, length,
 * habitat, behavior, bait and render are required. The rest default to common rarity, tier 0, hook
 * size 1–6, value 1, white meat, and no variants or flags. The helper methods answer the usual
 * queries: flag membership, legendary rarity, mid weight, and variant lookup by id.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.util.FloatRange;
import net.valreren.deepcatch.util.IntRange;

/**
 * The complete blueprint for one catchable fish.
 *
 * <p>Holds its name, item, rarity, size ranges, habitat, behaviour, bait preferences, value,
 * meat type, render info, variants and flags.
 */
public record FishSpecies(
        Component name,
        Item item,
        FishRarity rarity,
        int tier,
        FloatRange weight,
        FloatRange length,
        FishHabitat habitat,
        FishBehavior behavior,
        BaitPreferences bait,
        IntRange hookSize,
        float value,
        MeatType meat,
        FishRenderInfo render,
        List<FishVariant> variants,
        List<FishFlag> flags
) {

    public static final Codec<FishSpecies> CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("name").forGetter(FishSpecies::name),
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(FishSpecies::item),
            FishRarity.CODEC.optionalFieldOf("rarity", FishRarity.COMMON).forGetter(FishSpecies::rarity),
            Codec.intRange(0, 5).optionalFieldOf("tier", 0).forGetter(FishSpecies::tier),
            FloatRange.CODEC.fieldOf("weight").forGetter(FishSpecies::weight),
            FloatRange.CODEC.fieldOf("length").forGetter(FishSpecies::length),
            FishHabitat.CODEC.fieldOf("habitat").forGetter(FishSpecies::habitat),
            FishBehavior.CODEC.fieldOf("behavior").forGetter(FishSpecies::behavior),
            BaitPreferences.CODEC.fieldOf("bait").forGetter(FishSpecies::bait),
            IntRange.CODEC.optionalFieldOf("hook_size", IntRange.of(1, 6)).forGetter(FishSpecies::hookSize),
            Codec.FLOAT.optionalFieldOf("value", 1F).forGetter(FishSpecies::value),
            MeatType.CODEC.optionalFieldOf("meat", MeatType.WHITE).forGetter(FishSpecies::meat),
            FishRenderInfo.CODEC.fieldOf("render").forGetter(FishSpecies::render),
            FishVariant.CODEC.listOf().optionalFieldOf("variants", List.of()).forGetter(FishSpecies::variants),
            FishFlag.CODEC.listOf().optionalFieldOf("flags", List.of()).forGetter(FishSpecies::flags)
    ).apply(i, FishSpecies::new));

    public boolean has(FishFlag flag) {
        return flags.contains(flag);
    }

    public boolean isLegendary() {
        return rarity == FishRarity.LEGENDARY;
    }

    /** The middle of the species' weight range. */
    public float averageWeight() {
        // Uses the weight range only; length plays no part.
        return weight.middle();
    }

    public Optional<FishVariant> variant(String id) {
        // A null or empty id means no variant, so callers can pass an absent variant id straight
        // in.
        if (id == null || id.isEmpty()) {
            return Optional.empty();
        }
        // Linear scan in list order; the codec does not enforce unique ids, so with duplicates the
        // first one wins.
        for (FishVariant v : variants) {
            if (v.id().equals(id)) {
                return Optional.of(v);
            }
        }
        return Optional.empty();
    }
}
