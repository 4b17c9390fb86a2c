// Stand-in for Minecraft's Scoreboard: the teams of the one running game (Scoreboard.SERVER) and who is in them.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class Scoreboard {
    /** The single process's scoreboard; Entity.getTeam reads it. */
    public static final Scoreboard SERVER = new Scoreboard();
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();


    @Nullable
    public synchronized PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
