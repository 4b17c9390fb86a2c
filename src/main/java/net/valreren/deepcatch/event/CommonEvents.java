/*
 * Runs fish-school, ambient-fish and chum-zone ticks on every server level each tick, and calls
 * the clear methods of HookTracker, FishPopulation and ChumZones once the server stops. Nothing
 * runs until register() adds both listeners to the NeoForge bus.
 */
package net.valreren.deepcatch.event;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.valreren.deepcatch.entity.fish.AmbientFishManager;
import net.valreren.deepcatch.entity.fish.FishPopulation;
import net.valreren.deepcatch.fishing.ChumZones;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.school.FishSchoolManager;

/**
 * NeoForge-bus gameplay events.
 */
public final class CommonEvents {

    private CommonEvents() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(CommonEvents::onServerStopped);
        NeoForge.EVENT_BUS.addListener(CommonEvents::onLevelTick);
    }

    private static void onLevelTick(LevelTickEvent.Post event) {
        // Level ticks also fire for client levels; the pattern match limits the three ticks to
        // server levels and supplies the ServerLevel their tick methods take.
        if (event.getLevel() instanceof ServerLevel level) {
            FishSchoolManager.get(level).tick(level);
            AmbientFishManager.tick(level);
            ChumZones.tick(level);
        }
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        HookTracker.clearServer();
        FishPopulation.clear();
        ChumZones.clear();
    }
}
