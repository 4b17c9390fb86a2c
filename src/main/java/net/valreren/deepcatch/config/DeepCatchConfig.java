/*
 * Builds a NeoForge gameplay config spec with eight sections: fishing, fish, schools, nets, boats,
 * sonar, economy and world. It is built in a static initializer, and each entry is exposed through
 * a typed static getter. Three overloaded get helpers, plus an inline path for the enum entry,
 * choose between the live value and the declared default depending on whether SPEC has loaded.
 * Double entries are narrowed to float on read, and the net interval is converted from seconds to
 * ticks. The Difficulty enum bundles three multipliers per preset, so one config choice scales
 * fish strength, strike window and escape chance together.
 */
package net.valreren.deepcatch.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Gameplay configuration.
 *
 * Reads fall back to the spec defaults until the spec is loaded, so callers
 * never have to care about load order.
 */
public final class DeepCatchConfig {

    /**
     * Assigned only at the end of the static block, after every entry is defined; its isLoaded
     * state gates all reads.
     */
    public static final ModConfigSpec SPEC;

    /**
     * NORMAL is the neutral 1.0 baseline. RELAXED gives fish 0.7 strength, a 1.5 reaction window
     * and 0.6 escape. CHALLENGING goes the other way, with 1.25 strength, a 0.8 window and 1.4
     * escape.
     */
    public enum Difficulty {
        RELAXED(0.7f, 1.5f, 0.6f),
        NORMAL(1.0f, 1.0f, 1.0f),
        CHALLENGING(1.25f, 0.8f, 1.4f);

        /** Multiplier on the strength of hooked fish. */
        public final float fishStrength;
        /** Multiplier on the strike window. */
        public final float reactionWindow;
        /** Multiplier on escape chances. */
        public final float escapeChance;

        /**
         * Arguments arrive in the same order as the constant declarations above: strength, then
         * window, then escape chance.
         */
        Difficulty(float fishStrength, float reactionWindow, float escapeChance) {
            this.fishStrength = fishStrength;
            this.reactionWindow = reactionWindow;
            this.escapeChance = escapeChance;
        }
    }

    // --- Fishing ---
    private static final ModConfigSpec.DoubleValue BITE_FREQUENCY;
    /**
     * Enum-valued entry with default NORMAL; it is read through difficulty() rather than the get
     * overloads.
     */
    private static final ModConfigSpec.EnumValue<Difficulty> DIFFICULTY;
    private static final ModConfigSpec.DoubleValue LINE_BREAK_GRACE;
    private static final ModConfigSpec.DoubleValue RARITY_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue TROPHY_MULTIPLIER;
    /**
     * The field name differs from its config key "fallbackCommonFish" and from its getter
     * fallbackCommonFish(). The key is the name that appears in the config file.
     */
    private static final ModConfigSpec.BooleanValue ALLOW_OUT_OF_HABITAT_COMMONS;
    // --- Ambient fish entities ---
    private static final ModConfigSpec.BooleanValue VISIBLE_FISH;
    private static final ModConfigSpec.IntValue MAX_FISH_PER_PLAYER;
    private static final ModConfigSpec.IntValue MAX_FISH_PER_LEVEL;
    private static final ModConfigSpec.IntValue AMBIENT_FISH_RANGE;
    private static final ModConfigSpec.IntValue AMBIENT_SPAWN_INTERVAL;
    // --- Schools ---
    private static final ModConfigSpec.BooleanValue SCHOOLS;
    private static final ModConfigSpec.IntValue MAX_SCHOOLS_PER_AREA;
    private static final ModConfigSpec.DoubleValue SCHOOL_SIZE_MULTIPLIER;
    private static final ModConfigSpec.IntValue MAX_SCHOOL_POPULATION;
    private static final ModConfigSpec.IntValue VISIBLE_FISH_PER_SCHOOL;
    // --- Nets ---
    private static final ModConfigSpec.BooleanValue NETS;
    /**
     * Holds seconds, not ticks; netIntervalTicks() does the conversion on read.
     */
    private static final ModConfigSpec.IntValue NET_INTERVAL_SECONDS;
    private static final ModConfigSpec.DoubleValue NET_CATCH_MULTIPLIER;
    // --- Boats ---
    private static final ModConfigSpec.BooleanValue BOATS;
    private static final ModConfigSpec.BooleanValue INDUSTRIAL_FISHING;
    private static final ModConfigSpec.DoubleValue INDUSTRIAL_CATCH_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue FUEL_CONSUMPTION;
    // --- Sonar ---
    private static final ModConfigSpec.BooleanValue SONAR;
    private static final ModConfigSpec.IntValue SONAR_COOLDOWN_TICKS;
    // --- Economy & progression ---
    private static final ModConfigSpec.BooleanValue ECONOMY;
    private static final ModConfigSpec.DoubleValue SELL_PRICE_MULTIPLIER;
    private static final ModConfigSpec.BooleanValue CONTRACTS;
    private static final ModConfigSpec.BooleanValue PROGRESSION_LOCKS;
    private static final ModConfigSpec.DoubleValue XP_MULTIPLIER;
    // --- World ---
    private static final ModConfigSpec.BooleanValue SEASONS;
    private static final ModConfigSpec.IntValue DAYS_PER_SEASON;
    private static final ModConfigSpec.BooleanValue FRESHNESS;
    private static final ModConfigSpec.BooleanValue BAIT_FROM_BLOCKS;

    static {
        // One builder defines every entry. Each push below must be closed by a pop before the next
        // section opens, or the following keys would nest inside the previous section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Rod fishing").push("fishing");
        BITE_FREQUENCY = b.comment("Multiplier on how often fish come to investigate a bait. Higher = faster fishing.")
                .defineInRange("biteFrequency", 1.0, 0.1, 10.0);
        // defineEnum takes its allowed values and default from the Difficulty type; the default
        // here is NORMAL.
        DIFFICULTY = b.comment("RELAXED: weaker fish, longer strike window. CHALLENGING: stronger fish, shorter window.")
                .defineEnum("difficulty", Difficulty.NORMAL);
        LINE_BREAK_GRACE = b.comment("How long the line survives above its breaking strain before snapping (multiplier).")
                .defineInRange("lineBreakGrace", 1.0, 0.2, 5.0);
        RARITY_MULTIPLIER = b.comment("Multiplier on the chance of rare, epic and legendary species.")
                .defineInRange("rarityMultiplier", 1.0, 0.0, 20.0);
        TROPHY_MULTIPLIER = b.comment("Multiplier on the chance of rolling heavy trophy-sized individuals.")
                .defineInRange("trophyMultiplier", 1.0, 0.0, 5.0);
        // Boolean stored under the key "fallbackCommonFish", default true.
        ALLOW_OUT_OF_HABITAT_COMMONS = b.comment("If no species matches a spot, let the most common local fish bite anyway so rods never feel dead.")
                .define("fallbackCommonFish", true);
        b.pop();

        b.comment("Visible fish entities").push("fish");
        VISIBLE_FISH = b.comment("Spawn real fish entities that approach the bait and swim around players.")
                .define("visibleFish", true);
        MAX_FISH_PER_PLAYER = b.comment("Maximum ambient fish entities around one player.")
                .defineInRange("maxFishPerPlayer", 10, 0, 64);
        // Default 160, and the range 0 to 2048 admits 0.
        MAX_FISH_PER_LEVEL = b.comment("Hard cap of fish entities spawned by the mod in one dimension.")
                .defineInRange("maxFishPerLevel", 160, 0, 2048);
        AMBIENT_FISH_RANGE = b.comment("Radius, in blocks, in which ambient fish are kept around a player.")
                .defineInRange("ambientFishRange", 28, 8, 96);
        // Default 60 ticks, bounded between 10 and 1200.
        AMBIENT_SPAWN_INTERVAL = b.comment("Ticks between ambient fish spawn attempts per player.")
                .defineInRange("ambientSpawnInterval", 60, 10, 1200);
        b.pop();

        b.comment("Fish schools").push("schools");
        // The key "enabled" recurs in several sections. The enclosing push keeps the entries
        // distinct as schools.enabled, nets.enabled, boats.enabled, sonar.enabled and
        // economy.enabled.
        SCHOOLS = b.comment("Enable migrating fish schools.").define("enabled", true);
        MAX_SCHOOLS_PER_AREA = b.comment("Maximum schools within 128 blocks of a player.")
                .defineInRange("maxSchoolsPerArea", 5, 0, 32);
        SCHOOL_SIZE_MULTIPLIER = b.comment("Multiplier on school populations.")
                .defineInRange("schoolSizeMultiplier", 1.0, 0.1, 10.0);
        // Upper bound 5000 and lower bound 10; default 400.
        MAX_SCHOOL_POPULATION = b.comment("Upper limit of fish in one school.")
                .defineInRange("maxSchoolPopulation", 400, 10, 5000);
        VISIBLE_FISH_PER_SCHOOL = b.comment("How many fish entities represent a school when a player is close.")
                .defineInRange("visibleFishPerSchool", 6, 0, 24);
        b.pop();

        b.comment("Stationary nets").push("nets");
        NETS = b.comment("Enable placeable fishing nets.").define("enabled", true);
        // Seconds between attempts, 5 to 3600 with default 30; converted to ticks by
        // netIntervalTicks().
        NET_INTERVAL_SECONDS = b.comment("Seconds between catch attempts of a placed net.")
                .defineInRange("catchIntervalSeconds", 30, 5, 3600);
        NET_CATCH_MULTIPLIER = b.comment("Multiplier on fish caught by placed nets.")
                .defineInRange("catchMultiplier", 1.0, 0.0, 20.0);
        b.pop();

        b.comment("Boats and industrial fishing").push("boats");
        BOATS = b.comment("Enable fishing boats.").define("enabled", true);
        INDUSTRIAL_FISHING = b.comment("Allow boats to deploy trawl, industrial and giant nets.")
                .define("industrialFishing", true);
        INDUSTRIAL_CATCH_MULTIPLIER = b.comment("Multiplier on fish caught by boat nets.")
                .defineInRange("industrialCatchMultiplier", 1.0, 0.0, 20.0);
        // Range 0 to 10; per the entry's own text, 0 turns fuel use off.
        FUEL_CONSUMPTION = b.comment("Multiplier on engine fuel consumption. 0 = engines never need fuel.")
                .defineInRange("fuelConsumption", 1.0, 0.0, 10.0);
        b.pop();

        b.comment("Sonar and electronics").push("sonar");
        SONAR = b.comment("Enable sonar and fish finders.").define("enabled", true);
        // Minimum 0, maximum 1200 ticks, default 40.
        SONAR_COOLDOWN_TICKS = b.comment("Minimum ticks between two sonar scans by the same player.")
                .defineInRange("scanCooldownTicks", 40, 0, 1200);
        b.pop();

        b.comment("Economy and progression").push("economy");
        ECONOMY = b.comment("Enable the fish market, coins and the shop.").define("enabled", true);
        SELL_PRICE_MULTIPLIER = b.comment("Multiplier on the price of everything sold at the market.")
                .defineInRange("sellPriceMultiplier", 1.0, 0.0, 100.0);
        CONTRACTS = b.comment("Enable fishing contracts.").define("contracts", true);
        PROGRESSION_LOCKS = b.comment("Workbench recipes require the listed angler level.")
                .define("progressionLocks", true);
        XP_MULTIPLIER = b.comment("Multiplier on angler experience.")
                .defineInRange("xpMultiplier", 1.0, 0.0, 100.0);
        b.pop();

        b.comment("World").push("world");
        SEASONS = b.comment("Enable seasons (they shift water temperature and species).").define("seasons", true);
        // Whole days from 1 to 365, default 8.
        DAYS_PER_SEASON = b.comment("Minecraft days per season.").defineInRange("daysPerSeason", 8, 1, 365);
        FRESHNESS = b.comment("Fish lose market value over the days after being caught (never spoil completely).")
                .define("freshness", true);
        BAIT_FROM_BLOCKS = b.comment("Digging dirt and grass can turn up worms, larvae and insects.")
                .define("baitFromBlocks", true);
        b.pop();

        // Called once, after the last pop, so every section is closed before the spec is built.
        SPEC = b.build();
    }

    private DeepCatchConfig() {
    }

    /** True once this spec is loaded; reads fall back to defaults otherwise. */
    private static boolean loaded() {
        // Used by the three get overloads and by difficulty(), so every getter follows the same
        // fallback rule.
        return SPEC.isLoaded();
    }

    /**
     * Doubles, ints and booleans each get an overload with the same fallback rule. The enum entry
     * has no overload and repeats that rule inline in difficulty().
     */
    private static double get(ModConfigSpec.DoubleValue v) {
        return loaded() ? v.get() : v.getDefault();
    }

    private static int get(ModConfigSpec.IntValue v) {
        return loaded() ? v.get() : v.getDefault();
    }

    private static boolean get(ModConfigSpec.BooleanValue v) {
        return loaded() ? v.get() : v.getDefault();
    }

    public static float biteFrequency() {
        // Narrowed from double to float. With the range 0.1 to 10, the default 1.0 reads back as
        // exactly 1.0f.
        return (float) get(BITE_FREQUENCY);
    }

    /**
     * Repeats the loaded check inline because no get overload takes an EnumValue; before load it
     * returns NORMAL.
     */
    public static Difficulty difficulty() {
        return loaded() ? DIFFICULTY.get() : DIFFICULTY.getDefault();
    }

    public static float lineBreakGrace() {
        return (float) get(LINE_BREAK_GRACE);
    }

    public static float rarityMultiplier() {
        return (float) get(RARITY_MULTIPLIER);
    }

    public static float trophyMultiplier() {
        return (float) get(TROPHY_MULTIPLIER);
    }

    public static boolean fallbackCommonFish() {
        // Reads the entry whose field is named ALLOW_OUT_OF_HABITAT_COMMONS and whose key is
        // "fallbackCommonFish".
        return get(ALLOW_OUT_OF_HABITAT_COMMONS);
    }

    public static boolean visibleFish() {
        return get(VISIBLE_FISH);
    }

    public static int maxFishPerPlayer() {
        return get(MAX_FISH_PER_PLAYER);
    }

    public static int maxFishPerLevel() {
        return get(MAX_FISH_PER_LEVEL);
    }

    public static int ambientFishRange() {
        return get(AMBIENT_FISH_RANGE);
    }

    public static int ambientSpawnInterval() {
        return get(AMBIENT_SPAWN_INTERVAL);
    }

    public static boolean schools() {
        return get(SCHOOLS);
    }

    public static int maxSchoolsPerArea() {
        return get(MAX_SCHOOLS_PER_AREA);
    }

    public static float schoolSizeMultiplier() {
        return (float) get(SCHOOL_SIZE_MULTIPLIER);
    }

    public static int maxSchoolPopulation() {
        return get(MAX_SCHOOL_POPULATION);
    }

    public static int visibleFishPerSchool() {
        return get(VISIBLE_FISH_PER_SCHOOL);
    }

    public static boolean nets() {
        return get(NETS);
    }

    public static int netIntervalTicks() {
        // Multiplies seconds by 20 ticks per second. The default 30 gives 600 ticks, the minimum 5
        // gives 100, and the maximum 3600 gives 72000, which fits easily in an int.
        return get(NET_INTERVAL_SECONDS) * 20;
    }

    public static float netCatchMultiplier() {
        return (float) get(NET_CATCH_MULTIPLIER);
    }

    public static boolean boats() {
        return get(BOATS);
    }

    public static boolean industrialFishing() {
        return get(INDUSTRIAL_FISHING);
    }

    public static float industrialCatchMultiplier() {
        return (float) get(INDUSTRIAL_CATCH_MULTIPLIER);
    }

    public static float fuelConsumption() {
        // Narrowed to float; 0.0 is within range and is returned as 0.0f.
        return (float) get(FUEL_CONSUMPTION);
    }

    public static boolean sonar() {
        return get(SONAR);
    }

    public static int sonarCooldownTicks() {
        return get(SONAR_COOLDOWN_TICKS);
    }

    public static boolean economy() {
        return get(ECONOMY);
    }

    public static float sellPriceMultiplier() {
        // Range 0 to 100; the default 1.0 leaves prices unchanged in float form.
        return (float) get(SELL_PRICE_MULTIPLIER);
    }

    public static boolean contracts() {
        return get(CONTRACTS);
    }

    public static boolean progressionLocks() {
        return get(PROGRESSION_LOCKS);
    }

    public static float xpMultiplier() {
        return (float) get(XP_MULTIPLIER);
    }

    public static boolean seasons() {
        return get(SEASONS);
    }

    public static int daysPerSeason() {
        // Before load this returns the default, 8; afterwards it returns the stored value, between
        // 1 and 365.
        return get(DAYS_PER_SEASON);
    }

    public static boolean freshness() {
        return get(FRESHNESS);
    }

    public static boolean baitFromBlocks() {
        // The last getter; like the other boolean getters it goes through get(BooleanValue) and
        // returns true before load.
        return get(BAIT_FROM_BLOCKS);
    }
}
