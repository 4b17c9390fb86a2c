package net.valreren.deepcatch.fishing;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.valreren.deepcatch.api.fish.FishBehavior;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.config.DeepCatchConfig;

/**
 * The line fight, driven by the fish's stats and the tackle.
 *
 * Each tick the fish pulls according to its current phase and stamina, the line tension
 * follows that pull and the reeling input, and the drag lets line slip when tension exceeds
 * it. Tension above the line's strength builds up overload until the line snaps; the hook's
 * hold wears down over the fight until the fish may escape.
 */
public final class FightModel {

    public enum Phase {
        /** Sustained pull, taking line. */
        RUN,
        /** Head shaking; a slack line lets the hook work loose. */
        SHAKE,
        /** Light holding pull; stamina recovers while tension is low. */
        REST,
        /** Stamina spent. */
        TIRED;

        public static Phase byId(int id) {
            // Any int maps to a phase, negatives included: floorMod(-1, 4) is 3, so -1 gives TIRED
            // rather than throwing.
            return values()[Math.floorMod(id, values().length)];
        }
    }

    public enum Outcome { NONE, LANDED, SNAPPED, SPOOLED, ESCAPED }

    // --- fish ---
    private final float maxPull;        // peak pull, in tension-equivalent units
    private final float runSpeed;       // line payed out per tick while running
    private final float staminaSeconds;
    private final float jumpiness;
    private final float landingDistance;
    private final float escapeMultiplier;
    private final boolean smallFish;

    // --- tackle (tension-equivalent units, same scale as maxPull) ---
    private final TackleStats tackle;

    // --- state ---
    private float lineOut;
    private float tension;
    private float stamina = 1f;
    private float overload;
    private float hookHold;
    private Phase phase = Phase.RUN;
    private int phaseTimer;
    private int ticks;
    private int dangerTicks;
    private float rodStress;
    private boolean jumpedThisTick;

    // The fish's pull on the latest tick.
    private float currentPull;

    public FightModel(FishBehavior behavior, float weightKg, TackleStats tackle,
                     float startDistance, float strikeQuality, float strengthScale,
                     float escapeScale, float rodLength, RandomSource random) {
        this.tackle = tackle;

        // Floors the weight so the power below never sees zero or a negative; a 10 kg fish gives
        // 10^0.8, about 6.3, before the strength factors.
        float weight = Math.max(0.01f, weightKg);
        this.maxPull = (float) Math.pow(weight, 0.8)
                * (0.35f + 0.9f * behavior.strength()) * strengthScale;
        this.runSpeed = 0.06f + 0.20f * behavior.speed();
        // Uses the raw weight, so a weight of -1 or less would make log1p undefined; a 1 kg fish
        // adds about 3.5 seconds.
        this.staminaSeconds = 6f + 16f * behavior.stamina() + 5f * (float) Math.log1p(weightKg);
        this.jumpiness = behavior.jumpiness();
        this.landingDistance = 1.5f + rodLength * 0.5f;
        this.escapeMultiplier = escapeScale;
        // Decided once from the unscaled peak pull; a small fish can be landed at any stamina.
        this.smallFish = maxPull < tackle.lineStrength() * 0.3f;

        this.lineOut = Math.max(1f, startDistance);
        // A perfect strike keeps the full hook hold and a zero strike keeps 60% of it; the floor
        // of 0.2 leaves even a poor hookset some margin.
        this.hookHold = Mth.clamp(tackle.hookHold() * (0.6f + 0.4f * strikeQuality), 0.2f, 1f);
        // The first run lasts 20 to 40 ticks.
        this.phaseTimer = 20 + random.nextInt(21);
    }

    /** Advances one tick. reel is the reeling input, 0 for none up to 1. */
    public Outcome tick(float reel, RandomSource random) {
        ticks++;
        jumpedThisTick = false;
        // The phase changes before the pull is worked out, so a switch takes effect on this very
        // tick.
        updatePhase(random);

        float phasePull = switch (phase) {
            case RUN -> 1.0f;
            case SHAKE -> 0.5f + 0.7f * random.nextFloat();
            case REST -> 0.25f;
            case TIRED -> 0.10f;
        };
        // A weary fish fights less hard regardless of phase.
        float pull = maxPull * phasePull * (0.35f + 0.65f * stamina);
        this.currentPull = pull;

        float fishSpeed = switch (phase) {
            case RUN -> runSpeed;
            case SHAKE -> runSpeed * 0.3f;
            case REST -> 0.01f;
            case TIRED -> 0f;
        } * (0.4f + 0.6f * stamina);

        // --- Tension ---
        // Tension eases towards the target load: the fish's pull, raised further while
        // reeling against it.
        this.tension += ((reel > 0f
                ? pull * (1f + 0.6f * reel) + 0.15f * tackle.reelPower() * reel
                : pull * 0.5f) - this.tension) * 0.35f;

        // --- Line ---
        float delta = 0f;
        if (reel > 0f) {
            // The fish's pull slows reeling, but never below 5% of reel speed, so a fish can
            // always be gained on. With reelPower 2 and pull 2 this gives 1 - 2/3, about 0.33.
            float overpower = Mth.clamp(1f - pull / (tackle.reelPower() + 0.5f * pull), 0.05f, 1f);
            delta -= tackle.reelSpeed() * overpower * reel;
        } else {
            // Line is only taken while the player is not reeling.
            delta += fishSpeed * 0.85f;
        }

        // Above the drag setting the spool slips: line pays out and part of the excess
        // tension is bled off, less so with a rough drag.
        float drag = tackle.drag();
        if (tension > drag) {
            float excess = tension - drag;
            // Slip scales with how far the drag is exceeded; the floors keep a near-zero drag or a
            // resting fish from blowing up or stalling the payout.
            delta += excess / Math.max(drag, 0.5f) * Math.max(fishSpeed, 0.03f) * 1.5f;
            // With smoothness 1 tension sits at the drag; with smoothness 0, 60% of the excess
            // remains.
            tension = drag + excess * (1f - tackle.dragSmoothness()) * 0.6f;
        }
        // Line out never goes negative.
        this.lineOut = Math.max(0f, lineOut + delta);

        // --- Stamina ---
        float work = Math.min(1.5f, tension / Math.max(maxPull, 0.05f));
        // At 20 ticks a second, a steady work of 1 drains the full stamina in staminaSeconds.
        float spend = work / (20f * staminaSeconds);
        if (phase == Phase.RUN) {
            spend += 0.3f / (20f * staminaSeconds);
        }
        stamina -= spend;
        // Recovery only comes in REST with slack line, below 30% of the peak pull.
        if (phase == Phase.REST && tension < 0.3f * maxPull) {
            stamina += 0.0015f;
        }
        stamina = Mth.clamp(stamina, 0f, 1f);

        // --- Line integrity (checked before the landing check) ---
        float strength = tackle.lineStrength();
        if (tension > strength) {
            // Each tick over strength adds at least 0.02, so a line held just past its limit snaps
            // in about 50 ticks at a grace of 1; a larger grace slows this, and the grace is
            // floored at 0.2.
            overload += ((tension / strength - 1f) * 0.08f + 0.02f)
                    / Math.max(0.2f, DeepCatchConfig.lineBreakGrace());
            dangerTicks++;
        } else {
            // The overload bleeds off at 0.02 a tick once tension drops back, so short spikes can
            // be forgiven.
            overload = Math.max(0f, overload - 0.02f);
            // Ticks between 90% and 100% of strength count as danger for performance even though
            // they cause no overload.
            if (tension > strength * 0.9f) {
                dangerTicks++;
            }
        }
        // Tension above the rod's rating accumulates as rod wear.
        if (tension > tackle.rodPower()) {
            rodStress += (tension / tackle.rodPower() - 1f) * 0.05f;
        }
        // A snap or a spooled reel is checked before the hook and landing checks, so it wins over
        // a landing on the same tick.
        if (overload >= 1f) {
            return Outcome.SNAPPED;
        }
        if (lineOut >= tackle.lineCapacity()) {
            return Outcome.SPOOLED;
        }

        // --- Hook hold ---
        if (phase == Phase.SHAKE && tension < 0.2f * pull) {
            hookHold -= 0.012f * jumpiness * (1f - tackle.escapeResist()) * escapeMultiplier;
        }
        // A slow base wear, so even a fish that never shakes escapes in the end: from a hold of 1
        // at multiplier 1, after about 3333 ticks.
        hookHold -= 0.0003f * escapeMultiplier;
        if (hookHold <= 0f) {
            return Outcome.ESCAPED;
        }

        // --- Landing ---
        if (lineOut <= landingDistance) {
            // A close fish is only landed once it is tired below 40% stamina, unless it is small.
            if (stamina < 0.4f || smallFish) {
                return Outcome.LANDED;
            }
            // Nearly in but too lively to lift: the fish gets one more run.
            phase = Phase.RUN;
            phaseTimer = 20 + random.nextInt(21);
        }
        return Outcome.NONE;
    }

    private void updatePhase(RandomSource random) {
        // Below 15% stamina the fish goes TIRED right away, whatever the timer says; with
        // MAX_VALUE and no exit, TIRED is never left.
        if (stamina < 0.15f && phase != Phase.TIRED) {
            phase = Phase.TIRED;
            phaseTimer = Integer.MAX_VALUE;
            return;
        }

        // The timer counts down once per tick; the phase only changes when it reaches zero.
        if (--phaseTimer > 0) {
            return;
        }

        switch (phase) {
            case RUN -> {
                if (random.nextFloat() < jumpiness) {
                    startShake(random);
                } else {
                    phase = Phase.REST;
                    phaseTimer = 30 + random.nextInt(51);
                }
            }
            case SHAKE -> {
                phase = Phase.REST;
                phaseTimer = 30 + random.nextInt(41);
            }
            case REST -> {
                float roll = random.nextFloat();
                float runChance = 0.1f + 0.55f * stamina;
                if (roll < runChance) {
                    phase = Phase.RUN;
                    // A faster fish runs longer: at runSpeed 0.26 the base of 20 to 50 ticks is
                    // multiplied by 1.12.
                    phaseTimer = (int) ((20 + random.nextInt(31)) * (0.6f + runSpeed * 2f));
                } else if (roll < runChance + jumpiness * 0.5f) {
                    startShake(random);
                } else {
                    // The fish stays resting and draws a new timer.
                    phaseTimer = 20 + random.nextInt(31);
                }
            }
            case TIRED -> phaseTimer = Integer.MAX_VALUE;
        }
    }

    private void startShake(RandomSource random) {
        phase = Phase.SHAKE;
        phaseTimer = 10 + random.nextInt(21);
        // Only some shakes are also shown as a jump; the flag is cleared again at the start of the
        // next tick.
        if (random.nextFloat() < jumpiness) {
            jumpedThisTick = true;
        }
    }

    // --- Accessors ---

    public float lineOut() {
        return lineOut;
    }

    /**
     * Sets the line directly, without the clamp the tick applies.
     */
    public void setLineOut(float value) {
        this.lineOut = value;
    }

    public float tension() {
        return tension;
    }

    /** Tension relative to the line's strength; >1 is trouble. */
    public float tensionRatio() {
        // Above 1 the overload builds up.
        return tension / tackle.lineStrength();
    }

    /** Drag setting relative to the line's strength. */
    public float dragRatio() {
        return tackle.drag() / tackle.lineStrength();
    }

    public float stamina() {
        return stamina;
    }

    public float overload() {
        return overload;
    }

    public float hookHold() {
        return hookHold;
    }

    public Phase phase() {
        return phase;
    }

    public boolean jumpedThisTick() {
        return jumpedThisTick;
    }

    public float currentPull() {
        return currentPull;
    }

    /** The fish's nominal top pull. */
    public float maxPull() {
        return maxPull;
    }

    public float landingDistance() {
        return landingDistance;
    }

    public int ticks() {
        return ticks;
    }

    /** 1 for a clean fight, fading to 0 as more of it was spent with the line under strain. */
    public float performance() {
        if (ticks == 0) {
            return 1f;
        }
        // Each danger tick counts double, so by half the fight spent under strain the score is 0.
        return Mth.clamp(1f - 2f * dangerTicks / ticks, 0f, 1f);
    }

    /** The rod strain accumulated since this was last called; resets it to zero. */
    public float consumeRodStress() {
        // Read and reset, so each stretch of wear is reported only once.
        float stress = rodStress;
        rodStress = 0f;
        return stress;
    }
}
