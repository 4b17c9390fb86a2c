package net.valreren.deepcatch.fishing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Temporary fishing spots left by chum. A zone is a point, a strength and an
 * expiry time; positions inside {@link #RADIUS} of a zone get a higher attraction
 * multiplier, falling off linearly toward the edge.
 *
 * Server-global and server-only, kept per dimension.
 */
public final class ChumZones {

    /**
     * expires is an absolute game time: the creating tick's time plus the duration.
     */
    private record Zone(Vec3 center, long expires, float strength) {
    }

    private static final Map<ResourceKey<Level>, List<Zone>> ZONES = new HashMap<>();

    public static final double RADIUS = 10.0;

    private ChumZones() {
    }

    /**
     * Zones are never merged; overlapping chum stacks as separate entries and attraction takes the
     * strongest.
     */
    public static synchronized void add(ServerLevel level, Vec3 center, int durationTicks, float strength) {
        ZONES.computeIfAbsent(level.dimension(), key -> new ArrayList<>())
                .add(new Zone(center, level.getGameTime() + durationTicks, strength));
    }

    /** Multiplier on a cast's weights at {@code pos} - {@code 1f} outside every zone. */
    public static synchronized float attraction(ServerLevel level, Vec3 pos) {
        float best = 1f;
        for (Zone zone : zones(level)) {
            double d = zone.center().distanceTo(pos);
            if (d < RADIUS) {
                // Linear falloff: strength 2 at 5 blocks gives 1 + 2 × 0.5 = 2.0. Overlapping
                // zones do not add, the largest wins.
                best = Math.max(best, 1f + zone.strength() * (float) (1.0 - d / RADIUS));
            }
        }
        return best;
    }

    static synchronized void collect(ServerLevel level, Vec3 pos, Map<ResourceLocation, Float> out) {
        // Currently contributes nothing.
    }

    /** Spawn the swirl every 10 ticks. */
    public static synchronized void tick(ServerLevel level) {
        List<Zone> zones = zones(level);
        // The expiry sweep in zones runs every tick, before the 10-tick particle gate.
        if (zones.isEmpty() || level.getGameTime() % 10 != 0) {
            return;
        }
        for (Zone zone : zones) {
            level.sendParticles(ParticleTypes.UNDERWATER, zone.center().x, zone.center().y,
                    zone.center().z, 6, 1.5, 0.6, 1.5, 0.0);
        }
    }

    /**
     * Not synchronized itself; every caller holds the class lock, which also guards the in-place
     * removal below.
     */
    private static List<Zone> zones(ServerLevel level) {
        List<Zone> list = ZONES.get(level.dimension());
        if (list == null) {
            return List.of();
        }
        // Expired zones are dropped lazily on read.
        long now = level.getGameTime();
        Iterator<Zone> it = list.iterator();
        while (it.hasNext()) {
            // A zone is still live on its exact expiry tick and is dropped from the tick after.
            if (it.next().expires() < now) {
                it.remove();
            }
        }
        return list;
    }

    public static synchronized void clear() {
        ZONES.clear();
    }
}
