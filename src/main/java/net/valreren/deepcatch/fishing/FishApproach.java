package net.valreren.deepcatch.fishing;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.registry.ModEntities;

/**
 * The bridge between a {@link FishingSession} and a visible {@link FishEntity}.
 *
 * The session decides that a fish is coming; this shows it, by recruiting a matching fish
 * nearby or spawning one, steering it to the bait and through the fight. Without a fish
 * entity, particles stand in for the approach.
 */
public final class FishApproach {
    private FishApproach() {
    }

    /** Each session's fish, held weakly so a finished session does not keep it. */
    private static final Map<FishingSession, FishEntity> ACTORS = new WeakHashMap<>();

    /**
     * The fish on this session's line, or {@code null} if there is none. A fish that has been
     * removed or died is dropped from the map and reported as none.
     */
    @Nullable
    private static FishEntity actor(FishingSession session) {
        FishEntity actor = ACTORS.get(session);
        if (actor != null && (actor.isRemoved() || !actor.isAlive())) {
            // Removes the stale fish so later calls skip the checks and a dead entity is not held.
            ACTORS.remove(session);
            return null;
        }
        return actor;
    }

    /**
     * Claims or spawns the fish this fight is about.
     *
     * <p>A matching fish already wandering nearby is taken over; otherwise one is spawned at
     * the first water found on the way from the approach origin to the bait. If there is no
     * water there, no fish is shown.
     */
    static void begin(FishingSession session) {
        var species = session.species();
        if (species == null || !DeepCatchConfig.visibleFish()) {
            return;
        }

        ServerLevel level = session.hook().serverLevel();
        Vec3 target = session.baitPosition();

        // Prefer an existing wanderer of the same species.
        FishEntity actor = recruit(level, species, target);

        if (actor == null) {
            Vec3 spawn = findWater(level, session.approachOrigin(), target);
            if (spawn == null) {
                return; // no water to spawn in
            }
            actor = FishEntity.spawn(level, species, session.sizeFraction(), "", spawn,
                    FishEntity.Mode.APPROACH);
            if (actor == null) {
                return;
            }
        } else {
            // Give the recruited fish this catch's size, keeping its variant.
            actor.setSpecies(SpeciesLookup.idOf(species), session.sizeFraction(), actor.variant());
        }

        actor.setMode(FishEntity.Mode.APPROACH);
        // Marked as managed, so recruit will not hand this fish to a second session.
        actor.setManagedByFishing(true);
        actor.setBaitTarget(target);
        // A fight can outlast any despawn timer, so a managed fish never expires.
        actor.setLifetime(Integer.MAX_VALUE);
        ACTORS.put(session, actor);
    }

    /** A nearby wandering or schooling fish of this species, if there is one to recruit. */
    @Nullable
    private static FishEntity recruit(ServerLevel level, Holder.Reference<FishSpecies> species,
                                      Vec3 near) {
        String speciesId = SpeciesLookup.idOf(species).toString();
        // Searches a 10-block box around the bait, and only takes a fish that is neither busy nor
        // managed; the first match wins.
        List<FishEntity> candidates = level.getEntities(ModEntities.FISH.get(),
                new AABB(near, near).inflate(10),
                fish -> !fish.isManagedByFishing()
                        && fish.speciesId() != null
                        && fish.speciesId().toString().equals(speciesId)
                        && (fish.mode() == FishEntity.Mode.WANDER
                        || fish.mode() == FishEntity.Mode.SCHOOL));
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /**
     * A point on the line from the origin towards the bait that is actually water, or null.
     */
    @Nullable
    private static Vec3 findWater(ServerLevel level, Vec3 origin, Vec3 target) {
        for (int attempt = 0; attempt < 6; attempt++) {
            // The steps run 0, 0.15 up to 0.75 of the way, so the spawn favours the far end and
            // never lands right on the bait.
            Vec3 point = origin.lerp(target, attempt * 0.15D);
            if (EnvironmentScanner.isWater(level, BlockPos.containing(point))) {
                return point;
            }
            // Also try the block just below, in case the point sits above the surface.
            Vec3 below = point.add(0, -1, 0);
            if (EnvironmentScanner.isWater(level, BlockPos.containing(below))) {
                return below;
            }
        }
        return null;
    }

    /**
     * Brings the fish towards the bait. Returns true once it has reached it.
     *
     * <p>Without a fish entity, particles trace the approach instead and this never returns true.
     */
    static boolean tick(FishingSession session, float progress) {
        Vec3 target = session.baitPosition();

        FishEntity actor = actor(session);
        if (actor != null) {
            actor.setBaitTarget(target);
            // Arrival here means within 0.8 blocks; arrived() accepts anything within 1 block.
            return actor.position().distanceToSqr(target) < 0.8 * 0.8;
        }

        // No fish to steer: a wake on the surface moving towards the bait, with occasional bubbles.
        if (session.hook().tickCount % 3 != 0) {
            return false;
        }
        Vec3 origin = session.approachOrigin();
        Vec3 position = origin.lerp(target, Math.min(1f, progress));
        ServerLevel level = session.hook().serverLevel();
        FishingContext context = session.context();
        // Without a context the wake falls back to one block above the bait.
        double surface = context != null ? context.surfaceY() + 1D : target.y + 1D;
        double dx = target.x - position.x;
        double dz = target.z - position.z;
        double length = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        // A count of 0 makes the offsets a velocity: here a drift at right angles to the heading,
        // 0.05 a tick.
        level.sendParticles(ParticleTypes.FISHING, position.x, surface, position.z, 0,
                -dz / length * 0.05, 0.01, dx / length * 0.05, 1.0);
        if (session.random().nextFloat() < 0.3f) {
            level.sendParticles(ParticleTypes.BUBBLE, position.x, Math.min(surface - 0.3, target.y),
                    position.z, 1, 0.1, 0.1, 0.1, 0.0);
        }
        return false;
    }

    /** Whether the fish has reached the bait yet. */
    static boolean arrived(FishingSession session) {
        FishEntity actor = actor(session);
        return actor != null && actor.position().distanceToSqr(session.baitPosition()) < 1.0;
    }

    /** The fish has reached the bait and is inspecting it without taking it yet. */
    static void investigate(FishingSession session) {
        FishEntity actor = actor(session);
        if (actor != null) {
            // Only switches when the mode differs, so repeat calls each tick do not restart the
            // investigate mode.
            if (actor.mode() != FishEntity.Mode.INVESTIGATE) {
                actor.setMode(FishEntity.Mode.INVESTIGATE);
            }
            actor.setBaitTarget(session.baitPosition());
        } else if (session.hook().tickCount % 10 == 0 && session.random().nextFloat() < 0.5f) {
            Vec3 bait = session.baitPosition();
            session.hook().serverLevel()
                    .sendParticles(ParticleTypes.BUBBLE, bait.x, bait.y, bait.z,
                            2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    /** The fish takes the bait. */
    static void bite(FishingSession session) {
        FishEntity actor = actor(session);
        if (actor != null) {
            // Re-aim at the bait's current position at the moment of the take.
            actor.setBaitTarget(session.baitPosition());
            actor.setMode(FishEntity.Mode.BITE);
        }
    }

    /** The fish is on the line: it is held at the hook's position. */
    static void hooked(FishingSession session) {
        FishEntity actor = actor(session);
        if (actor != null) {
            actor.holdAt(session.hook().position(), 0f);
        }
    }

    /** Moves the fish to the given position and bearing for one tick of the fight. */
    static void follow(FishingSession session, Vec3 position, float bearing) {
        FishEntity actor = actor(session);
        if (actor != null) {
            actor.holdAt(position, bearing);
        }
    }

    /** The fish flees from the player and is no longer tracked. */
    static void flee(FishingSession session) {
        // Removing first means the fish stops being tracked even when it was already gone.
        FishEntity actor = ACTORS.remove(session);
        if (actor != null && !actor.isRemoved()) {
            actor.flee(session.player().position());
        }
    }

    /** The fish swims off and is no longer tracked. */
    static void leave(FishingSession session) {
        FishEntity actor = ACTORS.remove(session);
        if (actor != null && !actor.isRemoved()) {
            actor.leave();
        }
    }

    /**
     * The fish got away: it is released from fishing control, goes back to wandering and
     * flees from the player.
     */
    static void escaped(FishingSession session) {
        FishEntity actor = ACTORS.remove(session);
        if (actor != null && !actor.isRemoved()) {
            // Managed is cleared first, so the fish can be recruited again after it flees.
            actor.setManagedByFishing(false);
            actor.setMode(FishEntity.Mode.WANDER);
            actor.flee(session.player().position());
        }
    }

    /** Launches the fish to the player; false if there was no fish to show. */
    static boolean landed(FishingSession session) {
        FishEntity actor = ACTORS.remove(session);
        if (actor != null && !actor.isRemoved()) {
            actor.launchTo(session.player());
            return true;
        }
        return false;
    }

    /** The session ended: the fish is forgotten and, unless it is being landed, swims off. */
    static void release(FishingSession session) {
        FishEntity actor = ACTORS.remove(session);
        // A fish already being launched to the player is left alone so that leave() does not cut
        // the landing short.
        if (actor != null && !actor.isRemoved() && actor.mode() != FishEntity.Mode.LANDING) {
            actor.leave();
        }
    }

    /** The session's fish, if it has one. */
    @Nullable
    static Entity entity(FishingSession session) {
        return actor(session);
    }
}
