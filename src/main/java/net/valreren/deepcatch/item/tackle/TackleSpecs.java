/*
 * Builds `TackleItem.Spec` values for each tackle kind. Each factory captures its parameters in
 * two lambdas. The effect lambda writes them into a `TackleStats.Builder`, and the describe lambda
 * turns the same values into tooltip lines through the `stat`, `f` and `pct` helpers. Some effects
 * assign builder fields, which overwrites earlier values, while others add to or multiply fields,
 * which lets several parts stack. Only line and lure specs are marked as wearing out.
 */
package net.valreren.deepcatch.item.tackle;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;

/**
 * Factory methods building the {@link TackleItem.Spec} of each kind of tackle component.
 */
public final class TackleSpecs {
    private TackleSpecs() {
    }

    /**
     * Every stat key is prefixed with `tooltip.deepcatch.tackle.` and coloured dark aqua, so
     * "drag" resolves to `tooltip.deepcatch.tackle.drag`.
     */
    private static Component stat(String key, Object... args) {
        return Component.translatable("tooltip.deepcatch.tackle." + key, args)
                .withStyle(ChatFormatting.DARK_AQUA);
    }

    /**
     * Values of 100 or more drop the decimal, so 250 shows as "250" and 12.34 as "12.3".
     * Locale.ROOT keeps the decimal point a dot in every locale.
     */
    private static String f(float v) {
        return v >= 100 ? String.format(Locale.ROOT, "%.0f", v) : String.format(Locale.ROOT, "%.1f", v);
    }

    /**
     * Signed whole percent: 0.15 gives "+15%" and -0.2 gives "-20%"; `%%` prints the literal sign.
     */
    private static String pct(float v) {
        return String.format(Locale.ROOT, "%+.0f%%", v * 100f);
    }

    /* -------------------------------------------------------------- REEL */
    public static TackleItem.Spec reel(int tier, float reelSpeed, float reelPower, float capacity,
                                       float dragRatio, float dragSmoothness) {
        // All five reel fields are assigned, so a later reel replaces an earlier one completely.
        return new TackleItem.Spec(TackleSlot.REEL, tier,
                (b, s) -> {
                    b.reelSpeed = reelSpeed;
                    b.reelPower = reelPower;
                    b.lineCapacity = capacity;
                    b.dragRatio = dragRatio;
                    b.dragSmoothness = dragSmoothness;
                },
                (s, tip) -> {
                    // Speed is stored per tick, so 0.5 is shown as "10.0".
                    tip.add(stat("reel_speed", f(reelSpeed * 20f)));   // per second
                    tip.add(stat("reel_power", f(reelPower)));
                    tip.add(stat("capacity", f(capacity)));
                    // Ratio and smoothness fill the key's two arguments as whole percents, for
                    // example 0.6 and 0.85 give 60 and 85.
                    tip.add(stat("drag", Math.round(dragRatio * 100), Math.round(dragSmoothness * 100)));
                },
                false);
    }

    /* -------------------------------------------------------------- LINE */
    public static TackleItem.Spec line(int tier, float strength, float visibility) {
        // The only spec besides lures that wears out.
        return new TackleItem.Spec(TackleSlot.LINE, tier,
                (b, s) -> {
                    b.lineStrength = strength;
                    b.lineVisibility = visibility;
                },
                (s, tip) -> {
                    tip.add(stat("line_strength", f(strength)));
                    tip.add(stat("visibility", Math.round(visibility * 100)));
                },
                true);
    }

    /* -------------------------------------------------------------- HOOK */
    public static TackleItem.Spec hook(int tier, int size, float hold) {
        return new TackleItem.Spec(TackleSlot.HOOK, tier,
                (b, s) -> {
                    b.hookSize = size;
                    b.hookHold = hold;
                },
                (s, tip) -> {
                    tip.add(stat("hook_size", size));
                    tip.add(stat("hook_hold", Math.round(hold * 100)));
                    // This line is added unconditionally to every hook's tooltip.
                    tip.add(Component.translatable("tooltip.deepcatch.tackle.hook_lost")
                            .withStyle(ChatFormatting.GRAY));
                },
                false);
    }

    /* -------------------------------------------------------------- SINKER */
    public static TackleItem.Spec sinker(int tier, float sinkSpeed) {
        return new TackleItem.Spec(TackleSlot.SINKER, tier,
                (b, s) -> {
                    b.sinkSpeed = sinkSpeed;
                    // Besides assigning sink speed, each sinker adds a fixed 0.05 to sensitivity,
                    // on top of any float contribution.
                    b.sensitivity += 0.05f;
                },
                (s, tip) -> {
                    tip.add(stat("sink_speed", f(sinkSpeed * 20f)));
                    tip.add(Component.translatable("tooltip.deepcatch.tackle.sinker_hint")
                            .withStyle(ChatFormatting.GRAY));
                },
                false);
    }

    /* -------------------------------------------------------------- FLOAT */
    public static TackleItem.Spec floatPart(int tier, int style, float depth,
                                            float sensitivity, float nightBonus) {
        return new TackleItem.Spec(TackleSlot.FLOAT, tier,
                (b, s) -> {
                    b.floatStyle = style;
                    b.floatDepth = depth;
                    // Sensitivity and night bonus are added, not assigned, so they combine with
                    // sinkers and glow beads.
                    b.sensitivity += sensitivity;
                    b.nightBonus += nightBonus;
                },
                (s, tip) -> {
                    tip.add(stat("float_depth", f(depth)));
                    // Zero sensitivity is hidden; the night line appears only for a positive
                    // bonus.
                    if (sensitivity != 0) tip.add(stat("sensitivity", pct(sensitivity)));
                    if (nightBonus > 0) tip.add(stat("night", pct(nightBonus)));
                },
                false);
    }

    /* -------------------------------------------------------------- LURE */
    public static TackleItem.Spec lure(int tier, float attraction, float predatorPull,
                                       boolean surface, boolean needsMotion) {
        // The lure info keeps the stack's item, and a later lure replaces the whole record.
        return new TackleItem.Spec(TackleSlot.LURE, tier,
                (b, s) -> b.lure = new TackleStats.LureInfo(
                        s.getItem(), attraction, predatorPull, surface, needsMotion),
                (s, tip) -> {
                    tip.add(stat("lure_attraction", Math.round(attraction * 100)));
                    // Predator pull is shown relative to 1, so 1.25 gives "+25%" and 0.9 gives
                    // "-10%".
                    tip.add(stat("predators", pct(predatorPull - 1f)));
                    if (surface) tip.add(Component.translatable("tooltip.deepcatch.tackle.surface_lure")
                            .withStyle(ChatFormatting.GRAY));
                    // Exactly one of the two motion lines is always added.
                    tip.add(Component.translatable(needsMotion
                            ? "tooltip.deepcatch.tackle.needs_motion"
                            : "tooltip.deepcatch.tackle.works_still")
                            .withStyle(ChatFormatting.GRAY));
                },
                true);
    }

    /* -------------------------------------------------------------- SWIVEL */
    public static TackleItem.Spec swivel(int tier, float escapeResist, float lineBonus) {
        return new TackleItem.Spec(TackleSlot.SWIVEL, tier,
                (b, s) -> {
                    b.escapeResist += escapeResist;
                    // A bonus of 0.1 becomes a factor of 1.1 on line strength, while escape
                    // resistance simply adds.
                    b.multiplyLineStrength(1f + lineBonus);
                },
                (s, tip) -> {
                    tip.add(stat("escape_resist", pct(escapeResist)));
                    tip.add(stat("line_bonus", pct(lineBonus)));
                },
                false);
    }

    /* -------------------------------------------------------------- specials */
    public static TackleItem.Spec attractor(int tier, float bonus) {
        // A bonus of 0.2 multiplies attraction by 1.2.
        return new TackleItem.Spec(TackleSlot.SPECIAL, tier,
                (b, s) -> b.multiplyAttraction(1f + bonus),
                (s, tip) -> tip.add(stat("attraction", pct(bonus))),
                false);
    }

    /**
     * Adds to the same night bonus that floats contribute.
     */
    public static TackleItem.Spec glowBead(int tier, float nightBonus) {
        return new TackleItem.Spec(TackleSlot.SPECIAL, tier,
                (b, s) -> b.nightBonus += nightBonus,
                (s, tip) -> tip.add(stat("night", pct(nightBonus))),
                false);
    }

    public static TackleItem.Spec wireLeader(int tier, float lineBonus, float visibility) {
        return new TackleItem.Spec(TackleSlot.SPECIAL, tier,
                (b, s) -> {
                    b.multiplyLineStrength(1f + lineBonus);
                    // Visibility is added to the line's value; `pct` shows its sign, for example
                    // -0.1 as "-10%".
                    b.lineVisibility += visibility;
                },
                (s, tip) -> {
                    tip.add(stat("line_bonus", pct(lineBonus)));
                    tip.add(stat("visibility_add", pct(visibility)));
                },
                false);
    }

    public static TackleItem.Spec charm(int tier, float trophyBonus, float luck) {
        return new TackleItem.Spec(TackleSlot.SPECIAL, tier,
                (b, s) -> {
                    // Both values add, so several charms accumulate.
                    b.trophyBonus += trophyBonus;
                    b.luck += luck;
                },
                (s, tip) -> {
                    tip.add(stat("trophy", pct(trophyBonus)));
                    tip.add(stat("luck", pct(luck)));
                },
                false);
    }
}
