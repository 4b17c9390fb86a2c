package net.valreren.deepcatch.client.vessel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * Logic of the spatial vessel sounds - engine, wake, paddle strokes. These are world
 * sounds: they come from the hull, not from the player.
 * All tracking is local to the client and keyed by the vessel's entity id; stopped
 * loops and paddle entries of vessels no longer in the client level are swept periodically.
 */
public final class VesselSounds {

    private static final Map<Integer, Loop> ENGINES = new HashMap<>();
    private static final Map<Integer, Loop> WAKES = new HashMap<>();
    private static final Map<Integer, Float> LAST_PADDLE = new HashMap<>();

    private VesselSounds() {
    }

    /** Updates all spatial vessel sounds for one tracked vessel - engine, wake and oar strokes. */
    public static void tick(FishingVesselEntity vessel) {
        Minecraft minecraft = Minecraft.getInstance();
        int id = vessel.getId();

        if (vessel.engineRunning()) {
            Loop engine = ENGINES.get(id);
            // A stopped Loop is replaced with a fresh instance, because a sound instance that has
            // stopped is not played again.
            if (engine == null || engine.isStopped()) {
                engine = new Loop(vessel, ModSounds.ENGINE_RUN.get(), true);
                ENGINES.put(id, engine);
                minecraft.getSoundManager().play(engine);
            }
        }

        float speed = speed(vessel);
        // Starts the wake above 0.08, while Loop keeps it alive down to 0.05. The gap means a
        // speed near the threshold does not restart and stop the loop every tick.
        if (speed > 0.08F && vessel.isAfloat()) {
            Loop wake = WAKES.get(id);
            if (wake == null || wake.isStopped()) {
                wake = new Loop(vessel, ModSounds.BOAT_WAKE.get(), false);
                WAKES.put(id, wake);
                minecraft.getSoundManager().play(wake);
            }
        }

        // Oar strokes: one splash each time the paddle phase completes a full turn.
        if (vessel.vesselClass().rowed()) {
            float phase = vessel.paddlePhase(1.0F);
            float last = LAST_PADDLE.getOrDefault(id, phase);
            // Floor division by 2π counts completed turns, so one splash plays for each new turn.
            // Example: last 6.0 gives turn 0, phase 6.5 gives turn 1, so a stroke sounds. A first
            // tick has last equal to phase and stays silent.
            if (Mth.floor(phase / (Mth.TWO_PI)) != Mth.floor(last / (Mth.TWO_PI))) {
                vessel.level().playLocalSound(vessel.getX(), vessel.getY(), vessel.getZ(),
                        SoundEvents.BOAT_PADDLE_WATER, SoundSource.NEUTRAL, 0.6F,
                        0.9F + vessel.getRandom().nextFloat() * 0.2F, false);
            }
            // Stored on every tick, so the next comparison measures only the change since this
            // tick.
            LAST_PADDLE.put(id, phase);
        }

        // Periodic sweep of trackers of vessels that left the client level.
        if ((vessel.tickCount % 200) == 0) {
            // Uses each sweeping vessel's own tickCount, so any tracked vessel can trigger it.
            // Loops remove themselves from play by stopping, so only stopped entries are dropped
            // here.
            ENGINES.values().removeIf(AbstractTickableSoundInstance::isStopped);
            WAKES.values().removeIf(AbstractTickableSoundInstance::isStopped);
            // Paddle entries have no stop state, so they are dropped once the id no longer
            // resolves to an entity in the client level.
            LAST_PADDLE.keySet().removeIf(key -> vessel.level().getEntity(key) == null);
        }
    }

    /** Speed source of the sounds: prediction at the helm, synchronized speed for the others. */
    static float speed(FishingVesselEntity vessel) {
        // The local driver's own movement updates before any server sync, so the helm uses it for
        // immediate sound response.
        return vessel.isControlledByLocalInstance()
                ? (float) vessel.getDeltaMovement().horizontalDistance()
                : vessel.syncedSpeed();
    }

    /** Clears all trackers. */
    public static void clear() {
        // Drops the tracking only; loops that are already playing keep running until their own
        // tick stops them.
        ENGINES.clear();
        WAKES.clear();
        LAST_PADDLE.clear();
    }


    /**
     * A spatial sound looped as long as its condition holds (and the vessel exists),
     * following the hull with its volume and pitch following the engine/speed.
     */
    private static final class Loop extends AbstractTickableSoundInstance {

        private final FishingVesselEntity vessel;
        private final boolean engine;

        Loop(FishingVesselEntity vessel, SoundEvent sound, boolean engine) {
            super(sound, SoundSource.NEUTRAL, SoundInstance.createUnseededRandom());
            this.vessel = vessel;
            this.engine = engine;
            this.looping = true;
            this.delay = 0;
            // Begins almost silent and ramps up through tick, so the sound fades in instead of
            // starting at full volume.
            this.volume = 0.01F;
            this.x = vessel.getX();
            this.y = vessel.getY();
            this.z = vessel.getZ();
        }

        @Override
        public boolean canStartSilent() {
            // Lets the instance start while its volume is near zero, since it begins at 0.01.
            return true;
        }

        @Override
        public void tick() {
            float speed = speed(vessel);
            boolean active = !vessel.isRemoved() && (engine ? vessel.engineRunning()
                    : speed > 0.05F && vessel.isAfloat());

            // Larger vessel classes sound deeper and fuller.
            float sizeFactor = vessel.vesselClass().ordinal() / 5.0F;
            float target;
            float targetPitch;
            if (!active) {
                target = 0.0F;
                targetPitch = pitch;
            } else if (engine) {
                // Engine: roar tied to actual throttle and speed.
                float load = Mth.clamp(speed / vessel.vesselClass().maxSpeed(), 0.0F, 1.2F);
                // Example: load 0.5 and sizeFactor 0 give (0.3+0.25)*0.8 = 0.44.
                target = (0.3F + load * 0.5F) * (0.8F + 0.6F * sizeFactor);
                targetPitch = (0.65F + load * 0.6F + Math.abs(vessel.throttle()) * 0.15F)
                        * (1.15F - 0.45F * sizeFactor);
            } else {
                // Wake: fades in with speed, pitch grows slightly.
                target = Mth.clamp(speed * 2.2F, 0.0F, 0.9F) * (0.7F + 0.5F * sizeFactor);
                targetPitch = 0.8F + speed;
            }
            // Smooth volume ramps up/down for a smooth start and stop.
            this.volume += Mth.clamp(target - this.volume, -0.05F, 0.05F);
            this.pitch = targetPitch;

            // Stops only once the volume has faded below 0.01. An inactive loop therefore fades
            // out before it is released.
            if (!active && this.volume <= 0.01F) {
                stop();
                return;
            }
            this.x = vessel.getX();
            // Sound comes from mid-height of the hull, not from its base.
            this.y = vessel.getY() + vessel.vesselClass().height() * 0.5;
            this.z = vessel.getZ();
        }
    }
}
