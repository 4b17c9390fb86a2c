/*
 * Gathers the settings for one fish species in fluent setter calls and registers the finished
 * FishSpecies in a bootstrap context. The catalog entry supplies the registry id and the item. Its
 * path also forms the translation key and the texture location. Every setting except habitat has a
 * default, so a species needs only a habitat before register, which checks for it and fails
 * otherwise. Variants and flags build up over repeated calls, while every other setter replaces
 * the value it sets.
 */
package net.valreren.deepcatch.datagen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.api.fish.BaitPreferences;
import net.valreren.deepcatch.api.fish.FishBehavior;
import net.valreren.deepcatch.api.fish.FishFlag;
import net.valreren.deepcatch.api.fish.FishHabitat;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishRenderInfo;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.FishVariant;
import net.valreren.deepcatch.api.fish.MeatType;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModRegistries;
import net.valreren.deepcatch.util.FloatRange;
import net.valreren.deepcatch.util.IntRange;

/**
 * Fluent builder for one species. The catalog entry supplies the id, item and
 * texture path; the builder supplies the rest (rarity, sizes, habitat, bait,
 * variants, flags). A habitat is required.
 */
final class SpeciesBuilder {

    /**
     * The only input that is never changed. Its path and id name the item, text, texture and
     * registry key in register.
     */
    private final FishCatalog.Entry entry;

    private FishRarity rarity = FishRarity.COMMON;
    private int tier = 0;
    /**
     * The defaults that follow apply to any field whose setter is never called, for example weight
     * 0.1 to 1.0 and hook size 1 to 3.
     */
    private FloatRange weight = FloatRange.of(0.1f, 1.0f);
    private FloatRange length = FloatRange.of(10f, 30f);
    /**
     * Has no default. register throws if this is still null.
     */
    private FishHabitat habitat;
    private FishBehavior behavior = FishBehavior.solitary(0.5f, 0.5f, 0.5f, 0.3f, 0.5f, 0.1f);
    private BaitPreferences bait = BaitPreferences.builder().noBait(0.2f).build();
    private IntRange hookSize = IntRange.of(1, 3);
    private float value = 1f;
    private MeatType meat = MeatType.WHITE;
    private FishShape shape = FishShape.STANDARD;
    private float scale = 1.0f;
    /**
     * Each call to variant or flags adds to these lists and never clears them, so repeated or
     * duplicate entries all stay.
     */
    private final List<FishVariant> variants = new ArrayList<>();
    private final List<FishFlag> flags = new ArrayList<>();

    private SpeciesBuilder(FishCatalog.Entry entry) {
        this.entry = entry;
    }

    static SpeciesBuilder of(FishCatalog.Entry entry) {
        return new SpeciesBuilder(entry);
    }

    SpeciesBuilder rarity(FishRarity r) {
        this.rarity = r;
        return this;
    }

    SpeciesBuilder tier(int t) {
        this.tier = t;
        return this;
    }

    SpeciesBuilder weight(float min, float max) {
        this.weight = FloatRange.of(min, max);
        return this;
    }

    SpeciesBuilder length(float min, float max) {
        this.length = FloatRange.of(min, max);
        return this;
    }

    SpeciesBuilder habitat(FishHabitat h) {
        this.habitat = h;
        return this;
    }

    SpeciesBuilder behavior(FishBehavior b) {
        this.behavior = b;
        return this;
    }

    SpeciesBuilder bait(BaitPreferences b) {
        this.bait = b;
        return this;
    }

    SpeciesBuilder hook(int min, int max) {
        this.hookSize = IntRange.of(min, max);
        return this;
    }

    SpeciesBuilder value(float v) {
        this.value = v;
        return this;
    }

    SpeciesBuilder meat(MeatType m) {
        this.meat = m;
        return this;
    }

    SpeciesBuilder shape(FishShape s) {
        this.shape = s;
        return this;
    }

    SpeciesBuilder scale(float s) {
        this.scale = s;
        return this;
    }

    SpeciesBuilder variant(String id, float chance, float multiplier, int tint) {
        this.variants.add(FishVariant.tinted(id, chance, multiplier, tint));
        return this;
    }

    /**
     * List.of rejects a null array or null elements with a NullPointerException. An empty call
     * adds nothing.
     */
    SpeciesBuilder flags(FishFlag... f) {
        this.flags.addAll(List.of(f));
        return this;
    }

    /**
     * Call once, after all setters. The lists are copied with List.copyOf, so later changes to
     * this builder do not reach the registered species. For entry path "cod", the name key is
     * "item.deepcatch.cod" and the texture is "textures/entity/fish/cod.png" in the mod namespace.
     */
    void register(BootstrapContext<FishSpecies> context) {
        if (habitat == null) {
            throw new IllegalStateException("Species " + entry.path() + " has no habitat");
        }
        Item item = ModItems.fish(entry).get();

        FishSpecies species = new FishSpecies(
                Component.translatable("item.deepcatch." + entry.path()),
                item,
                rarity,
                tier,
                weight,
                length,
                habitat,
                behavior,
                bait,
                hookSize,
                value,
                meat,
                new FishRenderInfo(shape, DeepCatch.id("textures/entity/fish/" + entry.path() + ".png"), scale),
                List.copyOf(variants),
                List.copyOf(flags)
        );

        // The key combines the fish species registry with the entry's own id, so the registered id
        // matches the catalog entry rather than any name given to the builder.
        context.register(ResourceKey.create(ModRegistries.FISH_SPECIES, entry.id()), species);
    }
}
