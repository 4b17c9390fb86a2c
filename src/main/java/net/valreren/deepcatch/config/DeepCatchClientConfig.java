/*
 * Builds one NeoForge client config spec in a static initializer, with seven entries split over a
 * "hud" section and a "render" section. Each entry is exposed through its own static getter. Every
 * getter checks whether SPEC has loaded and otherwise returns the entry's declared default, so it
 * can be read at any point in startup.
 */
package net.valreren.deepcatch.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side configuration. Same contract as {@link DeepCatchConfig}: reads
 * fall back to the spec defaults until the spec is loaded.
 */
public final class DeepCatchClientConfig {

    /**
     * Built once in the static block below; its isLoaded state decides whether the getters return
     * live values or defaults.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue SHOW_HUD;
    private static final ModConfigSpec.BooleanValue SHOW_HINTS;
    private static final ModConfigSpec.IntValue HUD_OFFSET_Y;
    private static final ModConfigSpec.BooleanValue REVEAL_SPECIES_ON_HOOK;
    private static final ModConfigSpec.IntValue NET_RENDER_SEGMENTS;
    private static final ModConfigSpec.BooleanValue BOAT_WAVE_MOTION;
    private static final ModConfigSpec.BooleanValue SEE_THROUGH_CABIN;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // push opens the "hud" section, so the keys defined next are stored as hud.showHud,
        // hud.showHints and so on, until the matching pop.
        b.comment("Heads-up display").push("hud");
        SHOW_HUD = b.comment("Show the fishing and boat HUD.").define("showHud", true);
        SHOW_HINTS = b.comment("Show 'reel now' / 'let it run' hints during fights.").define("showHints", true);
        // Integer entry accepted only in the range -400 to 400, with default 0.
        HUD_OFFSET_Y = b.comment("Vertical offset of the fishing panel, in GUI pixels (positive = up).")
                .defineInRange("hudOffsetY", 0, -400, 400);
        REVEAL_SPECIES_ON_HOOK = b.comment("Show the species name as soon as a fish is hooked (otherwise only an estimate until landed).")
                .define("revealSpeciesOnHook", true);
        // Closes "hud"; without it the "render" section would nest inside it.
        b.pop();

        b.comment("Rendering").push("render");
        // Default 24 segments, bounded between 6 and 64.
        NET_RENDER_SEGMENTS = b.comment("Detail of boat nets (segments along the net).")
                .defineInRange("netSegments", 24, 6, 64);
        BOAT_WAVE_MOTION = b.comment("Let the boat's roll and pitch move the model with the waves.")
                .define("boatWaveMotion", true);
        SEE_THROUGH_CABIN = b.comment("Draw your own boat see-through while you are at the helm, so the wheelhouse does not block the view.")
                .define("seeThroughCabin", true);
        b.pop();
        // build runs after every define, so all seven entries belong to SPEC; each static final
        // field is assigned exactly once in this block.
        SPEC = b.build();
    }

    private DeepCatchClientConfig() {
    }

    /**
     * Shared by every getter below, so all of them switch from defaults to live values at the same
     * moment.
     */
    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    /**
     * Before the spec loads this returns the declared default, true; afterwards it returns the
     * stored value.
     */
    public static boolean showHud() {
        return loaded() ? SHOW_HUD.get() : SHOW_HUD.getDefault();
    }

    public static boolean showHints() {
        return loaded() ? SHOW_HINTS.get() : SHOW_HINTS.getDefault();
    }

    /**
     * Returns the stored value once loaded, otherwise 0; either way it lies between -400 and 400.
     */
    public static int hudOffsetY() {
        return loaded() ? HUD_OFFSET_Y.get() : HUD_OFFSET_Y.getDefault();
    }

    public static boolean revealSpeciesOnHook() {
        return loaded() ? REVEAL_SPECIES_ON_HOOK.get() : REVEAL_SPECIES_ON_HOOK.getDefault();
    }

    /**
     * Before load this gives 24; afterwards it gives the stored value, within 6 to 64.
     */
    public static int netRenderSegments() {
        return loaded() ? NET_RENDER_SEGMENTS.get() : NET_RENDER_SEGMENTS.getDefault();
    }

    public static boolean boatWaveMotion() {
        return loaded() ? BOAT_WAVE_MOTION.get() : BOAT_WAVE_MOTION.getDefault();
    }

    public static boolean seeThroughCabin() {
        return loaded() ? SEE_THROUGH_CABIN.get() : SEE_THROUGH_CABIN.getDefault();
    }
}
