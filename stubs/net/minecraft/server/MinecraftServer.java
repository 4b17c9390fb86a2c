// Stand-in for Minecraft's MinecraftServer: one overworld ServerLevel, the players, the recipes and the registries;
// tick() advances the world one game tick and posts the level tick events; the levels' data is saved every 6000 ticks
// and when the server stops.
package net.minecraft.server;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private boolean running = true;
    private int tickCount;

    /** The datapack registries (e.g. the mod's fish species, already filled); the vanilla biomes are added unless given. */
    public MinecraftServer(List<? extends Registry<?>> datapackRegistries) {
        List<Registry<?>> registries = new ArrayList<>(datapackRegistries);
        if (registries.stream().noneMatch(r -> r.key() == Registries.BIOME)) {
            MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
            Biomes.bootstrap(biomes);
            biomes.freeze();
            registries.add(biomes);
        }
        this.registryAccess = RegistryAccess.of(registries);
        // Only the overworld is created; the game's server also makes the Nether and the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }



    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }



    public void tick() {
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        if (++tickCount % 6000 == 0) saveAllData();
    }

    private void saveAllData() {
        levels.values().forEach(level -> level.getDataStorage().save());
    }

    /** Stops the server: the players leave and ServerStoppedEvent is posted. */
    public void stopServer() {
        if (!running) return;
        running = false;
        new ArrayList<>(playerList.getPlayers()).forEach(playerList::remove);
        saveAllData();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
