package net.valreren.deepcatch.api.tackle;

import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

/**
 * Aggregate, immutable stats of an assembled rig, built by applying the slotted
 * parts to a {@link Builder}.
 */
public record TackleStats(
        int tier,

        // Line
        float lineStrength,
        float lineCapacity,
        float lineVisibility,

        // Reel
        float reelSpeed,
        float reelPower,
        float drag,
        float dragSmoothness,

        // Rod / cast
        float rodPower,
        float castPower,
        float sensitivity,

        // Hook
        int hookSize,
        float hookHold,

        // Float
        float floatDepth,
        float sinkSpeed,
        int floatStyle,

        // Bait / lure
        Optional<BaitInfo> bait,
        Optional<LureInfo> lure,

        // Odds & character
        float attraction,
        float trophyBonus,
        float luck,
        float escapeResist,
        float nightBonus) {

    /** A rig counts as floating if it mounts a float part. */
    public boolean hasFloat() { return floatStyle > 0; }

    /**
     * hookSize is clamped to 0..6 on build, so any rig without a hook part stays at 0 and reports
     * false.
     */
    public boolean hasHook() { return hookSize > 0; }

    /** Bait payload: its item, category, attraction and durability. */
    public record BaitInfo(Item item, BaitCategory category, float attraction, float durability) {}

    /** Lure payload: its item, attraction, predator pull, surface flag and whether it needs motion. */
    public record LureInfo(Item item, float attraction, float predatorPull, boolean surface, boolean needsMotion) {}

    public static Builder builder() { return new Builder(); }

    /** Mutable accumulator used while slotting parts. */
    public static final class Builder {
        /**
         * tier is passed through unchecked; parts decide how it accumulates.
         */
        public int tier;

        // Line
        public float lineStrength = 3f;
        public float lineCapacity = 24f;
        public float lineVisibility = 0.6f;

        // Reel
        public float reelSpeed = 0.18f;
        public float reelPower = 3f;
        /**
         * Drag is derived from the final line strength in build(), so parts set a ratio rather
         * than an absolute drag.
         */
        public float dragRatio = 1.15f; // drag = lineStrength * dragRatio
        public float dragSmoothness = 0.2f;

        // Rod / cast
        public float rodPower = 3f;
        public float castPower = 1f;
        public float sensitivity = 0.3f;

        // Hook
        public int hookSize = 0;
        public float hookHold = 0f;

        // Float
        public float floatDepth = -1f;
        public float sinkSpeed = 0.05f;
        public int floatStyle = 0;

        /**
         * Null means no bait or lure; build() wraps these as empty Optionals.
         */
        public BaitInfo bait;
        public LureInfo lure;

        // Odds & character
        public float attraction = 1f;
        public float trophyBonus = 0f;
        public float luck = 0f;
        public float escapeResist = 0f;
        public float nightBonus = 0f;

        /**
         * Multipliers compound across parts: two parts calling multiplyLineStrength(1.5f) give
         * 2.25, applied once in build().
         */
        private float lineStrengthMultiplier = 1f;
        private float attractionMultiplier = 1f;

        public Builder multiplyLineStrength(float factor) {
            this.lineStrengthMultiplier *= factor;
            return this;
        }

        public Builder multiplyAttraction(float factor) {
            this.attractionMultiplier *= factor;
            return this;
        }

        /**
         * All clamping happens here, so parts may push raw fields out of range while assembling.
         */
        public TackleStats build() {
            // Strength is floored at 0.5 after the multiplier; for example 3 * 0.1 = 0.3 becomes
            // 0.5.
            float strength = Math.max(0.5f,
                    lineStrength * lineStrengthMultiplier);
            // With the defaults, 3 * 1.15 = 3.45 drag.
            float drag = strength * dragRatio;
            // Drag is capped at 1.25 times the line strength.
            float safeDrag = Mth.clamp(drag, 0.5f, strength * 1.25f);
            return new TackleStats(
                    tier,
                    strength,
                    Math.max(8f, lineCapacity),
                    Mth.clamp(lineVisibility, 0f, 1f),
                    Math.max(0.02f, reelSpeed),
                    Math.max(0.5f, reelPower),
                    safeDrag,
                    Mth.clamp(dragSmoothness, 0f, 1f),
                    Math.max(0.5f, rodPower),
                    Math.max(0.3f, castPower),
                    Mth.clamp(sensitivity, 0f, 1f),
                    Mth.clamp(hookSize, 0, 6),
                    Mth.clamp(hookHold, 0f, 1f),
                    floatDepth,
                    Math.max(0.01f, sinkSpeed),
                    floatStyle,
                    Optional.ofNullable(bait),
                    Optional.ofNullable(lure),
                    Math.max(0.05f, attraction * attractionMultiplier),
                    Mth.clamp(trophyBonus, 0f, 1f),
                    Math.max(0f, luck),
                    Mth.clamp(escapeResist, 0f, 0.95f),
                    Math.max(0f, nightBonus));
        }
    }
}
