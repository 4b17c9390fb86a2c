package net.valreren.deepcatch.util;

import net.minecraft.world.InteractionHand;
import net.valreren.deepcatch.boat.FishingVesselEntity;

/**
 * Indirection between common code and client-only features. Common code calls
 * through {@link #get()}; a client implementation can be set with
 * {@link #install(Hooks)}. Until then every hook does nothing.
 */
public final class ClientBridge {

    public interface Hooks {
        default void openJournal() {}
        default void openSonar(InteractionHand hand) {}
        default void openGps(InteractionHand hand) {}
        default void openGuide() {}
        default void vesselTick(FishingVesselEntity vessel) {}
    }

    /**
     * Starts as a no-op implementation so get() never returns null and common code can call hooks
     * without checks.
     */
    private static Hooks hooks = new Hooks() {};

    private ClientBridge() {}

    /**
     * Replaces any earlier implementation; the last call wins.
     */
    public static void install(Hooks implementation) {
        hooks = implementation;
    }

    public static Hooks get() {
        return hooks;
    }
}
