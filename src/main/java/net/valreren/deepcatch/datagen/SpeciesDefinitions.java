/*
 * Builds the whole fish species set as data. bootstrap passes one BootstrapContext through three
 * group methods, and each of those runs one fluent SpeciesBuilder chain per species: the chain
 * starts from a FishCatalog key, sets tier, size, habitat, behaviour, bait and extras, and ends
 * with register(c). Two private helpers shorten the chains: bait() opens a BaitPreferences
 * builder, and fish() turns six floats into a solitary FishBehavior that a chain may make
 * schooling. The class has no fields, so the context is the only thing the methods share. The
 * legendary chains also read bait items from ModItems while they run.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.data.worldgen.BootstrapContext;
import net.valreren.deepcatch.api.fish.BaitPreferences;
import net.valreren.deepcatch.api.fish.FishBehavior;
import net.valreren.deepcatch.api.fish.FishFlag;
import net.valreren.deepcatch.api.fish.FishHabitat;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.MeatType;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.api.fish.WeatherState;
import net.valreren.deepcatch.api.tackle.BaitCategory;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.registry.ModItems;

/**
 * The fish roster, grouped into freshwater, sea and legendary species. Each entry
 * sets habitat, behaviour and bait preferences.
 */
public final class SpeciesDefinitions {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private SpeciesDefinitions() {
    }

    // ---- tiny fluent helpers ----

    private static BaitPreferences.Builder bait() {
        // Each species chain calls this again and closes its bait builder with build() before
        // handing the result to .bait(), so no chain reuses another chain's builder reference.
        return BaitPreferences.builder();
    }

    /**
     * The parameters are str, spd, sta, wary, agg and jump, in that order. Outside legendary()
     * every value lies between 0.0 and 1.0; five legendary chains pass values up to 1.2.
     */
    private static FishBehavior fish(float str, float spd, float sta, float wary, float agg, float jump) {
        // The six floats are forwarded unchanged and in the same order. The result is always the
        // solitary form, and chains that need a school chain schooling(min, max) onto it.
        return FishBehavior.solitary(str, spd, sta, wary, agg, jump);
    }

    /**
     * This is the only public entry. All 45 chains reach the same context c through it, 16 in
     * freshwater(), 22 in sea() and 7 in legendary().
     */
    public static void bootstrap(BootstrapContext<FishSpecies> c) {
        // The three calls return nothing and share only c, so this order sets only the sequence in
        // which register(c) is reached. Within each method the order is the order written.
        freshwater(c);
        sea(c);
        legendary(c);
    }

    // =========================== FRESHWATER ===========================

    private static void freshwater(BootstrapContext<FishSpecies> c) {
        // The chain has no rarity() call, so rarity stays at whatever SpeciesBuilder holds when it
        // is never set. schooling(15, 60) is chained onto fish()'s solitary result. value(0.5f) is
        // a float literal, while most later chains pass whole numbers to value().
        SpeciesBuilder.of(FishCatalog.BLEAK)
                .tier(0).weight(0.02f, 0.1f).length(8, 18)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE)
                        .depth(1, 10).temperature(4, 26).build())
                .behavior(fish(0.2f, 0.7f, 0.2f, 0.2f, 0.8f, 0.1f).schooling(15, 60))
                .bait(bait().likes(BaitCategory.WORM, 0.9f).likes(BaitCategory.LARVA, 1.0f)
                        .likes(BaitCategory.INSECT, 1.0f).likes(BaitCategory.ARTIFICIAL, 0.8f)
                        .noBait(0.35f).lure(0.3f).build())
                .hook(1, 2).value(0.5f)
                .shape(FishShape.SMALL)
                .flags(FishFlag.BAITFISH, FishFlag.SURFACE_FEEDER)
                .register(c);

        // This is the first chain with variant(), which takes a name, two floats and an int colour
        // literal named by the trailing comment. Across all nine variant() calls in the file the
        // first float lies between 0.01 and 0.05 and the second between 1.5 and 5.0. Here they are
        // 0.01 and 3.0.
        SpeciesBuilder.of(FishCatalog.PERCH)
                .tier(0).weight(0.1f, 2.0f).length(10, 45)
                .habitat(FishHabitat.builder(WaterType.LAKE, WaterType.RIVER, WaterType.SWAMP)
                        .depth(1, 12).temperature(4, 24).build())
                .behavior(fish(0.4f, 0.5f, 0.4f, 0.25f, 0.7f, 0.2f))
                .bait(bait().likes(BaitCategory.WORM, 1.0f).likes(BaitCategory.LARVA, 0.9f)
                        .likes(BaitCategory.INSECT, 0.7f).likes(BaitCategory.SMALL_FISH, 1.2f)
                        .likes(BaitCategory.ARTIFICIAL, 0.5f).noBait(0.25f).lure(1.0f).build())
                .hook(1, 3).value(3)
                .variant("golden", 0.01f, 3.0f, 0xFFFFD966) // gold tint
                .flags(FishFlag.PREDATOR)
                .register(c);

        // The variant name "golden" appears again with different numbers (0.02f, 3.0f) and a
        // different colour. Nothing in this file ties a variant name to fixed values.
        // BOTTOM_FEEDER is the only flag, and the bait chain has noBait() but no lure().
        SpeciesBuilder.of(FishCatalog.TENCH)
                .tier(0).weight(0.3f, 4.0f).length(20, 60)
                .habitat(FishHabitat.builder(WaterType.LAKE, WaterType.SWAMP)
                        .depth(1, 8).temperature(12, 28).build())
                .behavior(fish(0.5f, 0.3f, 0.6f, 0.4f, 0.4f, 0.02f))
                .bait(bait().likes(BaitCategory.WORM, 1.0f).likes(BaitCategory.LARVA, 1.1f)
                        .likes(BaitCategory.ARTIFICIAL, 0.7f).noBait(0.1f).build())
                .hook(2, 3).value(4)
                .variant("golden", 0.02f, 3.0f, 0xFFF2C14E) // gold tint
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // This is the first explicit rarity() call. The chain carries two variant() calls, showing
        // that a species can hold several: mirror at 0.05f, 1.5f and koi at 0.01f, 4.0f.
        SpeciesBuilder.of(FishCatalog.COMMON_CARP)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(1.0f, 15.0f).length(30, 90)
                .habitat(FishHabitat.builder(WaterType.LAKE, WaterType.SWAMP, WaterType.RIVER)
                        .depth(2, 14).temperature(10, 30).build())
                .behavior(fish(0.7f, 0.4f, 0.8f, 0.5f, 0.35f, 0.05f))
                .bait(bait().likes(BaitCategory.ARTIFICIAL, 1.2f).likes(BaitCategory.WORM, 0.8f)
                        .likes(BaitCategory.LARVA, 0.9f).noBait(0.05f).build())
                .hook(2, 4).value(8)
                .shape(FishShape.DEEP)
                .variant("mirror", 0.05f, 1.5f, 0xFFE8D8A0) // mirror (pale brass)
                .variant("koi", 0.01f, 4.0f, 0xFFFF9A6A)    // koi (orange)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // The habitat accepts RIVER and LAKE with temperature(4, 18). The next chain narrows both,
        // to RIVER only and 4 to 16. INSECT at 1.2f is the strongest likes() weight on this chain.
        SpeciesBuilder.of(FishCatalog.RAINBOW_TROUT)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.3f, 5.0f).length(25, 70)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE)
                        .depth(1, 8).temperature(4, 18).build())
                .behavior(fish(0.55f, 0.7f, 0.55f, 0.55f, 0.6f, 0.5f))
                .bait(bait().likes(BaitCategory.INSECT, 1.2f).likes(BaitCategory.WORM, 0.9f)
                        .likes(BaitCategory.LARVA, 1.0f).likes(BaitCategory.SMALL_FISH, 0.6f)
                        .noBait(0.1f).lure(1.0f).build())
                .hook(1, 3).value(7)
                .variant("golden", 0.01f, 3.0f, 0xFFFFE070) // golden (yellow)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // FishHabitat.builder is called here with a single water type and elsewhere with up to
        // three. There is no shape() call, so this chain leaves the shape at the builder's own
        // value.
        SpeciesBuilder.of(FishCatalog.BROWN_TROUT)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.3f, 8.0f).length(25, 80)
                .habitat(FishHabitat.builder(WaterType.RIVER).depth(1, 8).temperature(4, 16).build())
                .behavior(fish(0.6f, 0.65f, 0.6f, 0.7f, 0.5f, 0.35f))
                .bait(bait().likes(BaitCategory.INSECT, 1.1f).likes(BaitCategory.WORM, 0.8f)
                        .likes(BaitCategory.SMALL_FISH, 0.9f).noBait(0.05f).lure(0.9f).build())
                .hook(2, 4).value(9).flags(FishFlag.PREDATOR)
                .register(c);

        // lure(1.4f) is among the highest lure values in the file. Every chain passing 1.4 or more
        // (this one, PIKE, MAHI_MAHI, BARRACUDA, BLUE_MARLIN) is flagged PREDATOR.
        SpeciesBuilder.of(FishCatalog.LARGEMOUTH_BASS)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.5f, 6.0f).length(25, 65)
                .habitat(FishHabitat.builder(WaterType.LAKE, WaterType.SWAMP)
                        .depth(1, 10).temperature(16, 30).build())
                .behavior(fish(0.65f, 0.55f, 0.55f, 0.35f, 0.8f, 0.45f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.2f).likes(BaitCategory.INSECT, 0.8f)
                        .likes(BaitCategory.WORM, 0.7f).noBait(0.05f).lure(1.4f).build())
                .hook(2, 4).value(6).flags(FishFlag.PREDATOR)
                .register(c);

        // The bait chain has no noBait() and only two likes() entries. WORM at 0.3f ties HERRING's
        // SMALL_FISH as the lowest likes() weight in the file, and lure(1.5f) outweighs both
        // entries.
        SpeciesBuilder.of(FishCatalog.PIKE)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(1.0f, 20.0f).length(40, 130)
                .habitat(FishHabitat.builder(WaterType.LAKE, WaterType.RIVER, WaterType.SWAMP)
                        .depth(2, 12).temperature(4, 22).build())
                .behavior(fish(0.75f, 0.7f, 0.6f, 0.35f, 0.75f, 0.3f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.4f).likes(BaitCategory.WORM, 0.3f)
                        .lure(1.5f).build())
                .hook(3, 5).value(12)
                .shape(FishShape.LONG)
                .variant("spotted", 0.03f, 1.6f, 0xFFD8E0A0) // spotted (pale green)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // This is the first habitat with times(), listing DUSK and NIGHT. meat(MeatType.OILY) is
        // set here, and chains with no meat() call keep the builder's own value. Although it sits
        // in freshwater(), the bait chain likes MARINE at 0.5f.
        SpeciesBuilder.of(FishCatalog.EEL)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.3f, 4.0f).length(40, 120)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.SWAMP, WaterType.LAKE)
                        .depth(1, 10).temperature(6, 26).times(TimeOfDay.DUSK, TimeOfDay.NIGHT).build())
                .behavior(fish(0.6f, 0.5f, 0.8f, 0.3f, 0.6f, 0.05f))
                .bait(bait().likes(BaitCategory.WORM, 1.3f).likes(BaitCategory.SMALL_FISH, 1.0f)
                        .likes(BaitCategory.MARINE, 0.5f).build())
                .hook(1, 3).value(10).meat(MeatType.OILY)
                .shape(FishShape.LONG).flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // times() takes three entries here, showing the list is not limited to a pair. The weight
        // span 3.0 to 80.0 is a ratio of about 27 to 1, against BLEAK's 0.02 to 0.1, which is 5 to
        // 1.
        SpeciesBuilder.of(FishCatalog.CATFISH)
                .rarity(FishRarity.RARE).tier(3).weight(3.0f, 80.0f).length(60, 250)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE, WaterType.SWAMP)
                        .depth(3, 16).temperature(12, 30).times(TimeOfDay.DUSK, TimeOfDay.NIGHT, TimeOfDay.DAWN).build())
                .behavior(fish(0.85f, 0.45f, 0.95f, 0.3f, 0.5f, 0.05f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.2f).likes(BaitCategory.WORM, 1.0f)
                        .likes(BaitCategory.MARINE, 0.8f).likes(BaitCategory.ARTIFICIAL, 0.6f).build())
                .hook(4, 6).value(25)
                .shape(FishShape.CATFISH).variant("albino", 0.01f, 4.0f, 0xFFF2E8E0) // albino (pale)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // The chain is registered in freshwater(), but its habitat includes OCEAN. The group
        // method only decides when register(c) runs, not which waters the habitat lists. depth(1,
        // 30) ties ARCTIC_CHAR for the deepest maximum in freshwater().
        SpeciesBuilder.of(FishCatalog.ATLANTIC_SALMON)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(2.0f, 20.0f).length(50, 120)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.OCEAN)
                        .depth(1, 30).temperature(3, 15).build())
                .behavior(fish(0.8f, 0.8f, 0.75f, 0.5f, 0.55f, 0.55f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.1f).likes(BaitCategory.MARINE, 1.0f)
                        .likes(BaitCategory.INSECT, 0.5f).lure(1.3f).build())
                .hook(3, 5).value(18).meat(MeatType.RED).flags(FishFlag.PREDATOR)
                .register(c);

        // The weight maximum of 150.0 ties ARAPAIMA for the heaviest chain outside legendary().
        // sta is 1.0f, and the albino variant's second float, 5.0f, is the largest of any
        // variant() call.
        SpeciesBuilder.of(FishCatalog.STURGEON)
                .rarity(FishRarity.RARE).tier(3).weight(10.0f, 150.0f).length(100, 300)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE)
                        .depth(5, 24).temperature(4, 20).build())
                .behavior(fish(0.9f, 0.4f, 1.0f, 0.5f, 0.35f, 0.15f))
                .bait(bait().likes(BaitCategory.WORM, 1.0f).likes(BaitCategory.SMALL_FISH, 0.9f)
                        .likes(BaitCategory.MARINE, 0.8f).likes(BaitCategory.ARTIFICIAL, 0.5f).build())
                .hook(4, 6).value(45)
                .shape(FishShape.LONG).variant("albino", 0.01f, 5.0f, 0xFFF4F0E8) // albino (pale)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // temperature(0, 10) is the coldest range in freshwater(), and the habitat also lists
        // OCEAN. The chain has no flags() call and no noBait().
        SpeciesBuilder.of(FishCatalog.ARCTIC_CHAR)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.5f, 8.0f).length(30, 80)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE, WaterType.OCEAN)
                        .depth(1, 30).temperature(0, 10).build())
                .behavior(fish(0.55f, 0.6f, 0.6f, 0.45f, 0.6f, 0.3f))
                .bait(bait().likes(BaitCategory.INSECT, 1.0f).likes(BaitCategory.SMALL_FISH, 1.1f)
                        .likes(BaitCategory.WORM, 0.8f).lure(1.1f).build())
                .hook(2, 4).value(12).meat(MeatType.RED)
                .register(c);

        // schooling(5, 20) is the smallest schooling pair in the file. agg 1.0f and wary 0.1f are
        // the highest agg and the lowest wary passed by any chain.
        SpeciesBuilder.of(FishCatalog.PIRANHA)
                .tier(1).weight(0.2f, 2.0f).length(15, 35)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE, WaterType.SWAMP)
                        .depth(1, 10).temperature(22, 32).build())
                .behavior(fish(0.5f, 0.8f, 0.35f, 0.1f, 1.0f, 0.1f).schooling(5, 20))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).likes(BaitCategory.WORM, 1.0f)
                        .likes(BaitCategory.MARINE, 1.0f).noBait(0.2f).lure(0.8f).build())
                .hook(2, 3).value(5).shape(FishShape.DEEP).flags(FishFlag.PREDATOR)
                .register(c);

        // The bait chain has a single likes() entry plus lure(0.9f). flags() receives two values
        // at once, PREDATOR and SURFACE_FEEDER.
        SpeciesBuilder.of(FishCatalog.ARAPAIMA)
                .rarity(FishRarity.RARE).tier(3).weight(20.0f, 150.0f).length(100, 280)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE)
                        .depth(4, 16).temperature(24, 32).build())
                .behavior(fish(0.95f, 0.6f, 0.9f, 0.5f, 0.45f, 0.6f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).lure(0.9f).build())
                .hook(4, 6).value(50).meat(MeatType.WHITE)
                .shape(FishShape.LONG).flags(FishFlag.PREDATOR, FishFlag.SURFACE_FEEDER)
                .register(c);

        // This is the only chain using WaterType.CAVE. Its RARE weight of 1.5f is the largest
        // likes() value in the file. hook(1, 1) gives a one-value range, as ANCHOVY and CLOWNFISH
        // also do. Across the file every hook pair has first ≤ second, within 1 to 6.
        SpeciesBuilder.of(FishCatalog.CAVEFISH)
                .rarity(FishRarity.RARE).tier(1).weight(0.02f, 0.15f).length(5, 12)
                .habitat(FishHabitat.builder(WaterType.CAVE)
                        .depth(1, 12).temperature(6, 18).build())
                .behavior(fish(0.2f, 0.4f, 0.2f, 0.2f, 0.8f, 0.0f))
                .bait(bait().likes(BaitCategory.WORM, 1.0f).likes(BaitCategory.LARVA, 1.0f)
                        .likes(BaitCategory.INSECT, 0.8f).likes(BaitCategory.RARE, 1.5f)
                        .noBait(0.3f).build())
                .hook(1, 1).value(15)
                .shape(FishShape.SMALL)
                .register(c);
    }

    // =========================== SEA ===========================

    private static void sea(BootstrapContext<FishSpecies> c) {
        // The weight minimum of 0.01 is the lowest, shared with CLOWNFISH. schooling(40, 200) is
        // the widest schooling pair. meat(OILY) and the BAITFISH flag match the next two chains.
        SpeciesBuilder.of(FishCatalog.ANCHOVY)
                .tier(0).weight(0.01f, 0.06f).length(8, 18)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(2, 40).temperature(12, 26).build())
                .behavior(fish(0.2f, 0.75f, 0.2f, 0.3f, 0.7f, 0.05f).schooling(40, 200))
                .bait(bait().likes(BaitCategory.MARINE, 1.0f).likes(BaitCategory.WORM, 0.5f)
                        .likes(BaitCategory.ARTIFICIAL, 0.4f).noBait(0.35f).build())
                .hook(1, 1).value(0.6f).meat(MeatType.OILY)
                .shape(FishShape.SMALL).flags(FishFlag.BAITFISH)
                .register(c);

        // lure(0.2f) is the smallest lure value passed anywhere. MARINE at 1.2f leads the four
        // likes() entries, and the chain still sets noBait(0.3f).
        SpeciesBuilder.of(FishCatalog.SARDINE)
                .tier(0).weight(0.05f, 0.25f).length(12, 22)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(2, 40).temperature(10, 24).build())
                .behavior(fish(0.3f, 0.7f, 0.2f, 0.3f, 0.6f, 0.05f).schooling(20, 80))
                .bait(bait().likes(BaitCategory.WORM, 0.5f).likes(BaitCategory.MARINE, 1.2f)
                        .likes(BaitCategory.ARTIFICIAL, 0.6f).likes(BaitCategory.LARVA, 0.4f)
                        .noBait(0.3f).lure(0.2f).build())
                .hook(1, 2).value(1.0f).meat(MeatType.OILY)
                .shape(FishShape.SMALL).flags(FishFlag.BAITFISH)
                .register(c);

        // Against SARDINE's depth 2..40 and temperature 10..24, this chain goes deeper with 2..60
        // and colder with 2..14, under the same BAITFISH flag and OILY meat.
        SpeciesBuilder.of(FishCatalog.HERRING)
                .tier(0).weight(0.1f, 0.6f).length(15, 35)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(2, 60).temperature(2, 14).build())
                .behavior(fish(0.3f, 0.7f, 0.3f, 0.35f, 0.6f, 0.1f).schooling(30, 150))
                .bait(bait().likes(BaitCategory.MARINE, 1.0f).likes(BaitCategory.WORM, 0.5f)
                        .likes(BaitCategory.SMALL_FISH, 0.3f).noBait(0.3f).lure(0.3f).build())
                .hook(1, 2).value(1.0f).meat(MeatType.OILY)
                .shape(FishShape.SMALL).flags(FishFlag.BAITFISH)
                .register(c);

        // This is a tier-0 PREDATOR, as PERCH is, with TORPEDO shape and schooling(20, 120). Its
        // lure(1.2f) exceeds every likes() weight on the chain.
        SpeciesBuilder.of(FishCatalog.MACKEREL)
                .tier(0).weight(0.3f, 1.5f).length(25, 50)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(3, 50).temperature(8, 22).build())
                .behavior(fish(0.45f, 0.85f, 0.45f, 0.25f, 0.85f, 0.2f).schooling(20, 120))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.1f).likes(BaitCategory.MARINE, 1.0f)
                        .likes(BaitCategory.WORM, 0.4f).noBait(0.2f).lure(1.2f).build())
                .hook(2, 3).value(2.5f).meat(MeatType.OILY)
                .shape(FishShape.TORPEDO).flags(FishFlag.PREDATOR)
                .register(c);

        // wary 0.6f is the highest value in that slot among the sea() chains. The bait chain lists
        // three likes() entries and a lure but no noBait().
        SpeciesBuilder.of(FishCatalog.SEA_BASS)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.5f, 8.0f).length(30, 90)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(1, 20).temperature(10, 24).build())
                .behavior(fish(0.65f, 0.65f, 0.6f, 0.6f, 0.6f, 0.3f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.2f).likes(BaitCategory.MARINE, 1.1f)
                        .likes(BaitCategory.WORM, 0.8f).lure(1.2f).build())
                .hook(2, 4).value(12).flags(FishFlag.PREDATOR)
                .register(c);

        // tier(1) is set with no rarity() call, as on PIRANHA and POLAR_COD, so tier and rarity
        // are chosen independently by separate calls.
        SpeciesBuilder.of(FishCatalog.GILTHEAD_BREAM)
                .tier(1).weight(0.3f, 4.0f).length(20, 60)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(2, 25).temperature(14, 26).build())
                .behavior(fish(0.55f, 0.5f, 0.55f, 0.55f, 0.55f, 0.1f))
                .bait(bait().likes(BaitCategory.MARINE, 1.2f).likes(BaitCategory.WORM, 1.0f)
                        .likes(BaitCategory.ARTIFICIAL, 0.5f).build())
                .hook(2, 3).value(8).shape(FishShape.DEEP)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // depth(8, 60) starts deeper than any earlier chain in sea(), and temperature(0, 12)
        // reaches down to 0, which only POLAR_COD matches in this method.
        SpeciesBuilder.of(FishCatalog.ATLANTIC_COD)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(1.0f, 30.0f).length(40, 150)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(8, 60).temperature(0, 12).build())
                .behavior(fish(0.65f, 0.45f, 0.7f, 0.25f, 0.65f, 0.05f))
                .bait(bait().likes(BaitCategory.MARINE, 1.2f).likes(BaitCategory.SMALL_FISH, 1.1f)
                        .likes(BaitCategory.WORM, 0.6f).lure(0.8f).build())
                .hook(3, 5).value(10).flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // The chain has no flags() call. Its depth minimum of 10 is shared with MAHI_MAHI, and the
        // bait chain has two likes() entries and a lure.
        SpeciesBuilder.of(FishCatalog.RED_SNAPPER)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(1.0f, 15.0f).length(30, 90)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(10, 60).temperature(18, 30).build())
                .behavior(fish(0.7f, 0.55f, 0.65f, 0.4f, 0.6f, 0.1f))
                .bait(bait().likes(BaitCategory.MARINE, 1.2f).likes(BaitCategory.SMALL_FISH, 1.1f)
                        .lure(0.8f).build())
                .hook(3, 4).value(15).shape(FishShape.DEEP)
                .register(c);

        // This is the first habitat with shore(). The values passed are 24 here and on BLUE_SHARK,
        // then 32, 40, 40, 48 and 56. Every chain that calls shore() is OCEAN with a depth maximum
        // of 200. jump is 0.8f.
        SpeciesBuilder.of(FishCatalog.MAHI_MAHI)
                .rarity(FishRarity.RARE).tier(2).weight(2.0f, 25.0f).length(60, 150)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(10, 200).temperature(21, 32).shore(24).build())
                .behavior(fish(0.75f, 0.95f, 0.7f, 0.3f, 0.8f, 0.8f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).likes(BaitCategory.MARINE, 0.8f)
                        .lure(1.4f).build())
                .hook(3, 5).value(22)
                .shape(FishShape.TORPEDO).flags(FishFlag.PREDATOR, FishFlag.SURFACE_FEEDER)
                .register(c);

        // spd 1.0f is the top of the 0..1 range used outside legendary(). The bait chain is one
        // SMALL_FISH entry at 1.3f, which lure(1.5f) outweighs.
        SpeciesBuilder.of(FishCatalog.BARRACUDA)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(2.0f, 20.0f).length(60, 170)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(3, 30).temperature(20, 32).build())
                .behavior(fish(0.7f, 1.0f, 0.55f, 0.35f, 0.9f, 0.5f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).lure(1.5f).build())
                .hook(3, 5).value(14).shape(FishShape.LONG)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // The chain pairs depth(12, 60) with jump 0.02f, the lowest non-zero jump except TENCH's
        // equal 0.02f. It uses DEEP shape and BOTTOM_FEEDER.
        SpeciesBuilder.of(FishCatalog.GROUPER)
                .rarity(FishRarity.RARE).tier(3).weight(5.0f, 80.0f).length(50, 150)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(12, 60).temperature(14, 28).build())
                .behavior(fish(0.9f, 0.35f, 0.8f, 0.4f, 0.6f, 0.02f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.2f).likes(BaitCategory.MARINE, 1.2f)
                        .lure(0.7f).build())
                .hook(4, 6).value(35).shape(FishShape.DEEP)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // This is the only chain that passes both BOTTOM_FEEDER and PREDATOR to flags(). Its bait
        // has no lure() or noBait(), and its shape is FLAT.
        SpeciesBuilder.of(FishCatalog.MONKFISH)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(1.0f, 40.0f).length(40, 150)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(20, 90).temperature(4, 16).build())
                .behavior(fish(0.6f, 0.3f, 0.5f, 0.2f, 0.9f, 0.0f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).likes(BaitCategory.MARINE, 1.0f)
                        .build())
                .hook(3, 5).value(18).shape(FishShape.FLAT)
                .flags(FishFlag.BOTTOM_FEEDER, FishFlag.PREDATOR)
                .register(c);

        // depth(20, 100) is the deepest range among non-legendary chains without shore().
        // temperature(0, 10) and FLAT shape follow MONKFISH.
        SpeciesBuilder.of(FishCatalog.HALIBUT)
                .rarity(FishRarity.RARE).tier(3).weight(5.0f, 150.0f).length(60, 250)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(20, 100).temperature(0, 10).build())
                .behavior(fish(0.85f, 0.5f, 0.85f, 0.3f, 0.6f, 0.05f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.2f).likes(BaitCategory.MARINE, 1.2f)
                        .lure(0.7f).build())
                .hook(4, 6).value(40).shape(FishShape.FLAT)
                .flags(FishFlag.BOTTOM_FEEDER)
                .register(c);

        // This is the only RARE chain with schooling(), 10 to 40. It adds shore(32) and RED meat,
        // and value(60) is the highest among the RARE chains.
        SpeciesBuilder.of(FishCatalog.BLUEFIN_TUNA)
                .rarity(FishRarity.RARE).tier(3).weight(10.0f, 120.0f).length(80, 220)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(15, 200).temperature(10, 26).shore(32).build())
                .behavior(fish(0.9f, 0.95f, 0.9f, 0.4f, 0.7f, 0.25f).schooling(10, 40))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.4f).likes(BaitCategory.MARINE, 1.0f)
                        .lure(1.3f).build())
                .hook(4, 6).value(60).meat(MeatType.RED).shape(FishShape.TORPEDO)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // This is the first EPIC chain, at tier 4. shore(40) and times(DUSK, NIGHT) are set on one
        // habitat builder before build(), so a single habitat carries both conditions.
        SpeciesBuilder.of(FishCatalog.SWORDFISH)
                .rarity(FishRarity.EPIC).tier(4).weight(40.0f, 300.0f).length(150, 400)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(30, 200).temperature(12, 28).shore(40)
                        .times(TimeOfDay.DUSK, TimeOfDay.NIGHT).build())
                .behavior(fish(0.95f, 0.9f, 0.95f, 0.35f, 0.6f, 0.5f))
                .bait(bait().likes(BaitCategory.MARINE, 1.3f).likes(BaitCategory.SMALL_FISH, 1.1f)
                        .lure(1.2f).build())
                .hook(5, 6).value(120).meat(MeatType.WHITE).shape(FishShape.BILLFISH)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // value(150) is the highest outside legendary(). str and spd are both 1.0f, and jump 0.9f
        // is the top jump value in sea().
        SpeciesBuilder.of(FishCatalog.BLUE_MARLIN)
                .rarity(FishRarity.EPIC).tier(4).weight(50.0f, 400.0f).length(200, 450)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(25, 200).temperature(22, 32).shore(40).build())
                .behavior(fish(1.0f, 1.0f, 0.95f, 0.35f, 0.7f, 0.9f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).lure(1.5f).build())
                .hook(5, 6).value(150).shape(FishShape.BILLFISH)
                .flags(FishFlag.PREDATOR, FishFlag.SURFACE_FEEDER)
                .register(c);

        // The chain is RARE at tier 3 yet uses hook(5, 6), the same pair as the tier-4 EPIC
        // billfish. hook is set by its own call, independent of tier and rarity.
        SpeciesBuilder.of(FishCatalog.BLUE_SHARK)
                .rarity(FishRarity.RARE).tier(3).weight(20.0f, 180.0f).length(150, 380)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(15, 200).temperature(10, 24).shore(24).build())
                .behavior(fish(0.9f, 0.8f, 0.8f, 0.2f, 0.8f, 0.1f))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.3f).likes(BaitCategory.MARINE, 1.2f)
                        .build())
                .hook(5, 6).value(40).shape(FishShape.SHARK)
                .flags(FishFlag.PREDATOR)
                .register(c);

        // jump 0.0f is shared with CAVEFISH, MONKFISH, CLOWNFISH, OCTOPUS and COELACANTH. The bait
        // chain sets noBait(0.1f) without lure().
        SpeciesBuilder.of(FishCatalog.PUFFERFISH)
                .rarity(FishRarity.UNCOMMON).tier(0).weight(0.2f, 1.5f).length(10, 40)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(2, 20).temperature(20, 32).build())
                .behavior(fish(0.3f, 0.3f, 0.4f, 0.3f, 0.6f, 0.0f))
                .bait(bait().likes(BaitCategory.MARINE, 1.0f).likes(BaitCategory.WORM, 0.6f)
                        .noBait(0.1f).build())
                .hook(1, 2).value(6).shape(FishShape.PUFFER)
                .register(c);

        // Length 6 to 11 has the shortest maximum in the file. The chain has no shape() or flags()
        // call. value(8) far exceeds ANCHOVY's 0.6, even though the weight ranges are close.
        SpeciesBuilder.of(FishCatalog.CLOWNFISH)
                .rarity(FishRarity.UNCOMMON).tier(0).weight(0.01f, 0.05f).length(6, 11)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(1, 12).temperature(24, 32).build())
                .behavior(fish(0.15f, 0.5f, 0.2f, 0.4f, 0.5f, 0.0f))
                .bait(bait().likes(BaitCategory.MARINE, 1.0f).likes(BaitCategory.WORM, 0.5f)
                        .noBait(0.2f).build())
                .hook(1, 1).value(8)
                .register(c);

        // temperature(0, 5) is the narrowest and coldest range in the file, only 5 wide, and the
        // chain schools with schooling(20, 100).
        SpeciesBuilder.of(FishCatalog.POLAR_COD)
                .tier(1).weight(0.05f, 0.5f).length(15, 35)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(5, 60).temperature(0, 5).build())
                .behavior(fish(0.35f, 0.55f, 0.35f, 0.25f, 0.7f, 0.05f).schooling(20, 100))
                .bait(bait().likes(BaitCategory.MARINE, 1.0f).likes(BaitCategory.WORM, 0.6f)
                        .likes(BaitCategory.SMALL_FISH, 0.6f).noBait(0.2f).build())
                .hook(1, 2).value(3)
                .register(c);

        // This chain and CAVEFISH are the only ones whose bait likes RARE. It combines
        // schooling(10, 40) with times(DUSK, NIGHT) and CEPHALOPOD meat.
        SpeciesBuilder.of(FishCatalog.SQUID)
                .rarity(FishRarity.UNCOMMON).tier(1).weight(0.2f, 3.0f).length(20, 60)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(5, 60).temperature(8, 24).times(TimeOfDay.DUSK, TimeOfDay.NIGHT).build())
                .behavior(fish(0.5f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f).schooling(10, 40))
                .bait(bait().likes(BaitCategory.SMALL_FISH, 1.1f).likes(BaitCategory.MARINE, 1.0f)
                        .likes(BaitCategory.RARE, 1.2f).lure(1.2f).build())
                .hook(2, 3).value(7).meat(MeatType.CEPHALOPOD)
                .shape(FishShape.SQUID)
                .register(c);

        // This is the last chain in sea(): CEPHALOPOD meat with OCTOPUS shape, two likes() entries
        // and no lure() or noBait().
        SpeciesBuilder.of(FishCatalog.OCTOPUS)
                .rarity(FishRarity.UNCOMMON).tier(2).weight(1.0f, 10.0f).length(40, 120)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(3, 30).temperature(12, 28).build())
                .behavior(fish(0.8f, 0.4f, 0.8f, 0.5f, 0.5f, 0.0f))
                .bait(bait().likes(BaitCategory.MARINE, 1.3f).likes(BaitCategory.SMALL_FISH, 0.8f)
                        .build())
                .hook(3, 4).value(16).meat(MeatType.CEPHALOPOD)
                .shape(FishShape.OCTOPUS).flags(FishFlag.BOTTOM_FEEDER)
                .register(c);
    }

    // =========================== LEGENDARY ===========================

    private static void legendary(BootstrapContext<FishSpecies> c) {
        // Legendary chains replace likes(), noBait() and lure() with favorites(), reading the item
        // through get() at this moment. The ModItems entries therefore must be available whenever
        // bootstrap runs. All seven chains use LEGENDARY rarity, tier(5), ROD_ONLY and
        // NEEDS_FAVORITE_BAIT. str 1.15f and sta 1.1f exceed the largest value outside
        // legendary(), 1.0f.
        SpeciesBuilder.of(FishCatalog.GIANT_BLUEFIN)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(250.0f, 650.0f).length(250, 400)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(30, 200).temperature(10, 24).shore(48)
                        .times(TimeOfDay.DAWN, TimeOfDay.DUSK).build())
                .behavior(fish(1.15f, 1.0f, 1.1f, 0.5f, 0.5f, 0.3f))
                .bait(bait().favorites(ModItems.ROYAL_BAIT.get()).build())
                .hook(6, 6).value(900).meat(MeatType.RED).shape(FishShape.TORPEDO)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT, FishFlag.PREDATOR)
                .register(c);

        // value(1200) is the highest in the file and shore(56) is the largest shore value.
        // weather(RAIN, THUNDER) is a condition no non-legendary chain sets. jump reaches 1.0f.
        SpeciesBuilder.of(FishCatalog.LEGENDARY_MARLIN)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(400.0f, 800.0f).length(350, 550)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(35, 200).temperature(22, 32).shore(56)
                        .weather(WeatherState.RAIN, WeatherState.THUNDER).build())
                .behavior(fish(1.2f, 1.1f, 1.1f, 0.4f, 0.6f, 1.0f))
                .bait(bait().favorites(ModItems.ROYAL_BAIT.get()).build())
                .hook(6, 6).value(1200).shape(FishShape.BILLFISH)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT, FishFlag.PREDATOR)
                .register(c);

        // length(500, 1200) is the longest range. scale() appears only here, at 0.55f, and on
        // OARFISH at 0.5f, the two chains whose maximum length passes 1000. ABYSSAL_BAIT is shared
        // by three chains.
        SpeciesBuilder.of(FishCatalog.GIANT_SQUID)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(150.0f, 300.0f).length(500, 1200)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(40, 200).temperature(0, 14).times(TimeOfDay.NIGHT).build())
                .behavior(fish(1.1f, 0.6f, 1.2f, 0.3f, 0.6f, 0.1f))
                .bait(bait().favorites(ModItems.ABYSSAL_BAIT.get()).build())
                .hook(6, 6).value(1000).meat(MeatType.CEPHALOPOD)
                .shape(FishShape.SQUID).scale(0.55f)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT)
                .register(c);

        // As with OARFISH, all six behaviour floats stay at or below 1.0f. wary 0.7f ties
        // BROWN_TROUT for the highest wary, and hook(5, 6) starts one below the (6, 6) of most
        // legendary chains.
        SpeciesBuilder.of(FishCatalog.COELACANTH)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(40.0f, 90.0f).length(120, 200)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(40, 200).temperature(4, 20).times(TimeOfDay.NIGHT).build())
                .behavior(fish(0.9f, 0.4f, 0.9f, 0.7f, 0.4f, 0.0f))
                .bait(bait().favorites(ModItems.ABYSSAL_BAIT.get()).build())
                .hook(5, 6).value(800).shape(FishShape.DEEP)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT, FishFlag.BOTTOM_FEEDER)
                .register(c);

        // There is no temperature() or times() call, so the habitat is narrowed only by OCEAN,
        // depth(50, 200) and weather(). The depth minimum of 50 is the deepest start in the file.
        SpeciesBuilder.of(FishCatalog.OARFISH)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(100.0f, 270.0f).length(500, 1100)
                .habitat(FishHabitat.builder(WaterType.OCEAN)
                        .depth(50, 200).weather(WeatherState.RAIN, WeatherState.THUNDER).build())
                .behavior(fish(0.9f, 0.5f, 1.0f, 0.3f, 0.5f, 0.2f))
                .bait(bait().favorites(ModItems.ABYSSAL_BAIT.get()).build())
                .hook(5, 6).value(900).shape(FishShape.LONG).scale(0.5f)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT)
                .register(c);

        // This is the only chain calling moon(), with argument 0, and it has no temperature()
        // call. Its albino variant, the only one in legendary(), uses 0.05f, 2.0f and the same
        // colour literal as STURGEON's albino.
        SpeciesBuilder.of(FishCatalog.ANCIENT_STURGEON)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(200.0f, 400.0f).length(300, 500)
                .habitat(FishHabitat.builder(WaterType.RIVER, WaterType.LAKE)
                        .depth(8, 40).times(TimeOfDay.NIGHT).moon(0).build())
                .behavior(fish(1.1f, 0.5f, 1.2f, 0.5f, 0.4f, 0.2f))
                .bait(bait().favorites(ModItems.ANCIENT_BAIT.get()).build())
                .hook(6, 6).value(1000).shape(FishShape.LONG)
                .variant("albino", 0.05f, 2.0f, 0xFFF4F0E8) // albino (pale)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT, FishFlag.BOTTOM_FEEDER)
                .register(c);

        // This chain shares ANCIENT_BAIT with ANCIENT_STURGEON. It is the only habitat that sets
        // both times() and weather(), and it is the last chain to reach register(c).
        SpeciesBuilder.of(FishCatalog.COLOSSAL_CATFISH)
                .rarity(FishRarity.LEGENDARY).tier(5).weight(100.0f, 250.0f).length(250, 400)
                .habitat(FishHabitat.builder(WaterType.SWAMP, WaterType.RIVER)
                        .depth(4, 30).times(TimeOfDay.NIGHT)
                        .weather(WeatherState.RAIN, WeatherState.THUNDER).build())
                .behavior(fish(1.15f, 0.5f, 1.2f, 0.3f, 0.6f, 0.05f))
                .bait(bait().favorites(ModItems.ANCIENT_BAIT.get()).build())
                .hook(6, 6).value(800).shape(FishShape.CATFISH)
                .flags(FishFlag.ROD_ONLY, FishFlag.NEEDS_FAVORITE_BAIT, FishFlag.BOTTOM_FEEDER)
                .register(c);
    }
}
