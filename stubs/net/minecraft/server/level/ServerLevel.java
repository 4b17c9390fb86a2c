// Stand-in for Minecraft's ServerLevel: the server's world; owns the store and advances it one tick at a time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelStore;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    /** A new empty world (all air) whose biome is plains until set otherwise. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(new LevelStore(dimension, server, server.registryAccess(),
                server.registryAccess().registryOrThrow(Registries.BIOME).getHolder(Biomes.PLAINS).orElseThrow()), false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return store.players(); }
    public DimensionDataStorage getDataStorage() { return store.dataStorage(); }

    @Nullable
    public Entity getEntity(UUID id) { return store.entity(id); }

    /** A player joining this world: listed as a player and added as an entity. */
    public void addNewPlayer(ServerPlayer player) {
        if (!store.players().contains(player)) store.players().add(player);
        player.setLevel(this);
        addFreshEntity(player);
    }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        store.players().remove(player);
        store.forget(player);
    }

    // ---- the world's settings, for the server, commands and tests ----
    public void setDayTime(long time) { store.setDayTime(time); }
    /**
     * As the /weather command sets it: rain (and thunder) held for weatherTime ticks, then clear. A clear spell lasts
     * until set again (clearTime is not counted): the game's random weather is not stood in.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        store.setWeather(raining || thundering ? weatherTime : 0, raining, thundering);
    }
    public void setDefaultBiome(Holder<Biome> biome) { store.setDefaultBiome(biome); }
    public void setDefaultBiome(ResourceKey<Biome> biome) { setDefaultBiome(biomeHolder(biome)); }
    public void setBiome(BlockPos pos, Holder<Biome> biome) { store.setBiome(pos, biome); }
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { setBiome(pos, biomeHolder(biome)); }
    private Holder<Biome> biomeHolder(ResourceKey<Biome> key) {
        return registryAccess().registryOrThrow(Registries.BIOME).getHolder(key).orElseThrow();
    }

    /** One game tick: time and weather advance, block entities tick, then entities (vehicles before their riders); removed ones leave. */
    public void tick() {
        // Unlike the game's tick, no chunks, random block ticks or scheduled block and fluid ticks
        // run here.
        store.advanceTime();
        store.tickWeather();
        tickBlockEntities();
        for (Entity e : new ArrayList<>(store.entities())) {
            if (!e.isRemoved() && !e.isPassenger()) tickWithPassengers(e);
        }
        for (Entity e : new ArrayList<>(store.entities())) {
            if (e.isRemoved()) store.forget(e);
        }
    }
    private void tickWithPassengers(Entity e) {
        e.tick();
        for (Entity p : e.getPassengers()) if (!p.isRemoved() && p.getVehicle() == e) tickWithPassengers(p);
    }

    /** Hands the event to the entity, as the client copy would get it (the client shares these entities). */
    @Override public void broadcastEntityEvent(Entity entity, byte event) { entity.handleEntityEvent(event); }

    /** Particles are not drawn; returns how many players were near enough to be sent them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) n++;
        return n;
    }

    /** The integrated client's ear: set by the client, it plays what the server sends to its player. */
    public static SoundListener clientSounds = (player, x, y, z, sound, source, volume, pitch) -> { };

    public interface SoundListener {
        void hear(ServerPlayer player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
    }

    /** A sound goes to every player but {@code except} within hearing (16 blocks, more when louder than 1). */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double range = 16 * Math.max(1, volume);
        for (ServerPlayer p : players()) {
            if (p != except && p.distanceToSqr(x, y, z) < range * range) clientSounds.hear(p, x, y, z, sound, source, volume, pitch);
        }
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
