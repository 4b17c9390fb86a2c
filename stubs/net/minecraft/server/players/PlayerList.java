// Stand-in for Minecraft's PlayerList: the players on the server, by UUID; saves a leaving player's data and loads it when they join again; respawns.
package net.minecraft.server.players;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The saved player data by UUID (the host keeps it in playerdata/<uuid>.dat). */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    /** A player joins: their saved data is loaded, and they are listed here and added to its level. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = playerData.get(player.getUUID());
        if (saved != null) player.load(saved);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
    }

    /** A player leaves: their data is saved first. */
    public void remove(ServerPlayer player) {
        playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /** After death: a new player object (same id) that keeps the attachments marked copyOnDeath, in the dead one's place. */
    public ServerPlayer respawn(ServerPlayer dead) {
        dead.serverLevel().removePlayerImmediately(dead, Entity.RemovalReason.DISCARDED);
        ServerPlayer player = new ServerPlayer(dead.server, dead.serverLevel(), dead.getGameProfile());
        player.setId(dead.getId());
        player.copyAttachmentsOnDeath(dead);
        players.set(players.indexOf(dead), player);
        player.serverLevel().addNewPlayer(player);
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }


}
