// Stand-in helper (no Minecraft counterpart): the world's contents, shared by the server level and the client view.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class LevelStore {
    final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    final Long2ObjectLinkedOpenHashMap<BlockEntity> blockEntities = new Long2ObjectLinkedOpenHashMap<>();
    final Int2ObjectLinkedOpenHashMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
    final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    final List<ServerPlayer> players = new ArrayList<>();
    final Long2ObjectOpenHashMap<Holder<Biome>> biomes = new Long2ObjectOpenHashMap<>();
    final ResourceKey<Level> dimension;
    @Nullable final MinecraftServer server;
    final RegistryAccess registryAccess;
    final DimensionDataStorage dataStorage;
    Holder<Biome> defaultBiome;
    long gameTime, dayTime;
    boolean raining, thundering;
    int weatherTime;
    final int seaLevel = 63;

    public LevelStore(ResourceKey<Level> dimension, @Nullable MinecraftServer server, RegistryAccess registryAccess,
                      Holder<Biome> defaultBiome) {
        this.dimension = dimension; this.server = server; this.registryAccess = registryAccess;
        this.defaultBiome = defaultBiome;
        this.dataStorage = new DimensionDataStorage(registryAccess);
    }

    public List<ServerPlayer> players() { return players; }
    public java.util.Collection<Entity> entities() { return entities.values(); }
    @Nullable
    public Entity entity(UUID id) { return entitiesByUuid.get(id); }
    /** Drops the entity from the store (it was removed from the world). */
    public void forget(Entity e) {
        if (entities.get(e.getId()) == e) entities.remove(e.getId());
        entitiesByUuid.remove(e.getUUID(), e);
        if (e instanceof ServerPlayer p) players.remove(p);
    }
    public DimensionDataStorage dataStorage() { return dataStorage; }
    public void advanceTime() { gameTime++; dayTime++; }
    /** Rain (and thunder) for a number of ticks, or clear. */
    public void setWeather(int time, boolean raining, boolean thundering) {
        this.weatherTime = time; this.raining = raining; this.thundering = thundering;
    }
    /** Rain or thunder runs out on the level's ticks; then the weather is clear. */
    public void tickWeather() { if (weatherTime > 0 && --weatherTime == 0) raining = thundering = false; }
    public void setDayTime(long time) { dayTime = time; }
    public void setDefaultBiome(Holder<Biome> biome) { defaultBiome = biome; }
    public void setBiome(net.minecraft.core.BlockPos pos, Holder<Biome> biome) { biomes.put(pos.asLong(), biome); }
}
