/*
 * Registers the mod's sound events in one deferred register, grouped by feature under section
 * comments. Every entry passes through the private register(String) helper, which uses the same
 * dotted name as the registry path and as the event's location, so each name also has to appear as
 * a key in the sounds.json resources for the sound to play.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.DeepCatch;

/**
 * Deep Catch sound events (registry names {@code deepcatch:<path>}).
 */
public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "deepcatch");

    // --- Fishing ----------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> ROD_CAST = register("rod.cast");
    /**
     * Ids are dotted, as in rod.reel; the dot is part of the path and does not create a folder.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ROD_REEL = register("rod.reel");
    public static final DeferredHolder<SoundEvent, SoundEvent> LINE_TENSION = register("rod.line_tension");
    public static final DeferredHolder<SoundEvent, SoundEvent> LINE_SNAP = register("rod.line_snap");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOBBER_SPLASH = register("rod.bobber_splash");

    // --- Fish -------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> FISH_NIBBLE = register("fish.nibble");
    public static final DeferredHolder<SoundEvent, SoundEvent> FISH_BITE = register("fish.bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> FISH_SPLASH = register("fish.splash");
    public static final DeferredHolder<SoundEvent, SoundEvent> FISH_FLOP = register("fish.flop");
    public static final DeferredHolder<SoundEvent, SoundEvent> FISH_ESCAPE = register("fish.escape");

    // --- Catch tiers ------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> CATCH = register("catch.normal");
    /**
     * The CATCH holder above is registered as catch.normal, so its field name and its id differ.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CATCH_RARE = register("catch.rare");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATCH_LEGENDARY = register("catch.legendary");

    // --- Nets -------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> NET_DEPLOY = register("net.deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> NET_RETRIEVE = register("net.retrieve");

    // --- Boat -------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_IDLE = register("boat.engine_idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_RUN = register("boat.engine_run");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOAT_WAKE = register("boat.wake");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOAT_HORN = register("boat.horn");

    // --- Sonar ------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SONAR_PING = register("sonar.ping");
    public static final DeferredHolder<SoundEvent, SoundEvent> SONAR_CONTACT = register("sonar.contact");

    // --- Economy / progression --------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> COINS = register("economy.coins");
    /**
     * Ids need not follow the section heading: LEVEL_UP on the next line sits under economy but is
     * registered as angler.level_up.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CONTRACT_COMPLETE = register("economy.contract_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> LEVEL_UP = register("angler.level_up");

    /**
     * Private overload, separate from register(IEventBus); the lambda captures name, so the
     * SoundEvent is built only when the registry event runs.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // With a variable range, hearing distance scales with volume: 16 blocks at volume 1 or
        // lower, 16 times the volume above that, so volume 2 reaches 32 blocks.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(DeepCatch.id(name)));
    }

    /**
     * Must be attached to the mod bus for any of the holders above to resolve.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
