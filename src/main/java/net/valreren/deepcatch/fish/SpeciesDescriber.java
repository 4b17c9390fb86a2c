/*
 * Builds the chat components shown for a fish species: habitat lines and tackle lines, each a gray
 * translated label followed by a white value made by line. Lists are comma-joined by join, and
 * float ranges are formatted by range, which prints "?" for an open end. habitatLines always emits
 * the water and time lines and adds the others only when that axis is set. tackleLines always
 * emits exactly four lines. The class keeps no state, so its static methods can be called in any
 * order.
 */
package net.valreren.deepcatch.fish;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.valreren.deepcatch.api.fish.FishHabitat;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.Season;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.api.fish.WeatherState;
import net.valreren.deepcatch.api.tackle.BaitCategory;
import net.valreren.deepcatch.util.FloatRange;

/**
 * Turns a species' habitat and tackle data into display lines. The one place the
 * filter semantics ("empty axis = anything", open range = "?") get turned into words.
 */
public final class SpeciesDescriber {

    private SpeciesDescriber() {
    }

    /** "Lake, River, Ocean" - the species' water types joined by commas. */
    public static Component waters(FishSpecies species) {
        return join(species.habitat().waters().stream().map(WaterType::displayName).toList());
    }

    /**
     * Water and time lines always, plus one line per other habitat axis that actually
     * narrows the species; axes left at their default are omitted.
     */
    public static List<Component> habitatLines(FishSpecies species) {
        FishHabitat habitat = species.habitat();
        List<Component> lines = new ArrayList<>();
        lines.add(line("journal.deepcatch.water", waters(species)));
        // Depth and temperature are skipped when isAny is true; otherwise range formats them, e.g.
        // min 2 and max Float.MAX_VALUE give "2–? m".
        if (!habitat.depth().isAny()) {
            lines.add(line("journal.deepcatch.depth", Component.literal(range(habitat.depth(), "m"))));
        }
        if (!habitat.temperature().isAny()) {
            lines.add(line("journal.deepcatch.temperature",
                    Component.literal(range(habitat.temperature(), "\u00b0C"))));
        }
        // An empty times set shows the translated "any" text instead of an empty join.
        lines.add(line("journal.deepcatch.time", habitat.times().isEmpty() ? any()
                : join(habitat.times().stream().map(TimeOfDay::displayName).toList())));
        if (!habitat.weather().isEmpty()) {
            lines.add(line("journal.deepcatch.weather",
                    join(habitat.weather().stream().map(WeatherState::displayName).toList())));
        }
        if (!habitat.seasons().isEmpty()) {
            lines.add(line("journal.deepcatch.season",
                    join(habitat.seasons().stream().map(Season::displayName).toList())));
        }
        // Only a positive distance is shown, with no decimals, so 12.6 prints as "13 m".
        if (habitat.minShoreDistance() > 0f) {
            lines.add(line("journal.deepcatch.offshore",
                    Component.literal(String.format(Locale.ROOT, "%.0f m", habitat.minShoreDistance()))));
        }
        // Only the presence of 0 is checked, so a set such as {0, 4} also yields the full-moon
        // line; neither moon line has a gray label or value part.
        if (!habitat.moonPhases().isEmpty()) {
            // Phase 0 is the full moon; any other set of phases gets the generic moon line.
            lines.add(Component.translatable(habitat.moonPhases().contains(0)
                    ? "journal.deepcatch.full_moon" : "journal.deepcatch.moon")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        return lines;
    }

    /** Bait, hook, tier and size lines. */
    public static List<Component> tackleLines(FishSpecies species) {
        List<Component> lines = new ArrayList<>();
        List<Component> baits = new ArrayList<>();
        for (Map.Entry<BaitCategory, Float> entry : species.bait().categories().entrySet()) {
            // Only categories weighted at least 0.8 are listed, so a 0.75 category is left out;
            // lures use the same cutoff, while favorites are always added in gold.
            if (entry.getValue() >= 0.8f) {
                baits.add(entry.getKey().displayName());
            }
        }
        if (species.bait().lure() >= 0.8f) {
            baits.add(Component.translatable("journal.deepcatch.lures"));
        }
        species.bait().favorites().forEach(item -> baits.add(item.getDescription().copy()
                .withStyle(ChatFormatting.GOLD)));
        // With no category, lure or favorite qualifying, the value falls back to the translated
        // "unknown" text.
        lines.add(line("journal.deepcatch.bait",
                baits.isEmpty() ? Component.translatable("journal.deepcatch.unknown") : join(baits)));
        // Hook size is printed as raw min and max with no unit.
        lines.add(line("journal.deepcatch.hook",
                Component.literal(species.hookSize().min() + "\u2013" + species.hookSize().max())));
        lines.add(line("journal.deepcatch.tier", Component.literal(String.valueOf(species.tier()))));
        lines.add(line("journal.deepcatch.size", Component.literal(
                range(species.weight(), "kg") + " \u00b7 " + range(species.length(), "cm"))));
        return lines;
    }

    private static Component line(String key, Component value) {
        // The value is copied before it is styled, so the component passed in keeps its own style.
        return Component.translatable(key).withStyle(ChatFormatting.GRAY)
                .append(" ").append(value.copy().withStyle(ChatFormatting.WHITE));
    }

    private static Component any() {
        return Component.translatable("journal.deepcatch.any");
    }

    // An open end of the range is shown as "?" rather than the raw -3.4e38 / 3.4e38.
    public static String range(FloatRange range, String unit) {
        // Open ends are detected by exact equality with ±Float.MAX_VALUE; any other bound is
        // formatted by number.
        String min = range.min() == -Float.MAX_VALUE ? "?" : number(range.min());
        String max = range.max() == Float.MAX_VALUE ? "?" : number(range.max());
        return min + "\u2013" + max + " " + unit;
    }

    private static String number(float value) {
        // Whole numbers and magnitudes of 10 or more get no decimals, and the rest get one: 3.0
        // gives "3", 12.4 gives "12", 0.5 gives "0.5".
        return Math.abs(value) >= 10f || value == Math.rint(value)
                ? String.format(Locale.ROOT, "%.0f", value)
                : String.format(Locale.ROOT, "%.1f", value);
    }

    public static Component join(List<Component> parts) {
        MutableComponent out = Component.empty();
        // The separator goes before every part except the first, so an empty list gives an empty
        // component and a single part gets no comma.
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                out.append(", ");
            }
            out.append(parts.get(i));
        }
        return out;
    }
}
