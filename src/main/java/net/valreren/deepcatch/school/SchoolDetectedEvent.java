/*
 * Carries a server player and a fish school record on the NeoForge event bus; both are set once in
 * the constructor and only read back through the two getters.
 */
package net.valreren.deepcatch.school;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/**
 * Event carrying a player and a school they have detected.
 */
public class SchoolDetectedEvent extends Event {

    private final ServerPlayer player;
    private final FishSchool school;

    public SchoolDetectedEvent(ServerPlayer player, FishSchool school) {
        this.player = player;
        this.school = school;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public FishSchool getSchool() {
        return school;
    }
}
