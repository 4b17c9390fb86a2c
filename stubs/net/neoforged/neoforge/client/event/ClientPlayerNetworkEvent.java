// Stand-in for NeoForge's ClientPlayerNetworkEvent: the client player's session events (logging out).
package net.neoforged.neoforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    @Nullable
    private final Player player;

    protected ClientPlayerNetworkEvent(@Nullable Player player) {
        this.player = player;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable Player player) {
            super(player);
        }
    }
}
