/*
 * Produces the English and Spanish translation rows for the mod's translation keys as one ordered
 * list. lines() creates a fresh insertion-ordered map and wraps it in a Builder. It passes that
 * builder to each section method in a fixed order, then to LangTableExtra.add, and returns the
 * collected rows in the order they were added. Every add goes through one duplicate-key check, so
 * a key defined twice in any section, in the fish catalog or in the extra hook makes the whole
 * call throw. Fish item names are read from FishCatalog.entries() rather than written out here.
 */
package net.valreren.deepcatch.datagen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.valreren.deepcatch.fish.FishCatalog;

/** The bilingual string table; all translations are centralised here. */
public final class LangTable {
    /**
     * One translation row holding the full key and its two texts. Placeholders such as %s or %2$s
     * are stored as written and are filled in only when the text is used.
     */
    public record Line(String key, String english, String spanish) {}

    /**
     * The class has only static members, so it cannot be instantiated.
     */
    private LangTable() {}

    /**
     * Returns a new list on every call, and no state is kept between calls because the map is
     * local. Throws IllegalStateException as soon as any key is added a second time.
     */
    public static List<Line> lines() {
        // LinkedHashMap keeps rows in the order of the add calls, so the output is grouped by
        // section and comes out the same on every run. It also gives the duplicate check a direct
        // key lookup.
        Map<String, Line> lines = new LinkedHashMap<>();
        Builder b = new Builder(lines);
        // The order of these calls sets the order of the output. When a key is repeated, the
        // exception is raised at the later of the two adds.
        general(b); items(b); fish(b); enums(b); tooltips(b);
        // LangTableExtra gets the same builder, so its keys pass through the same duplicate check
        // as every key above.
        messages(b); hud(b); sounds(b); LangTableExtra.add(b);
        // Copies the map's values into a new ArrayList, so the caller gets a list it can change
        // without touching the map.
        return new ArrayList<>(lines.values());
    }

    /**
     * Writes straight into the map passed to its constructor rather than into a copy. That
     * constructor is package-private, so only code in this package can create a builder.
     */
    public static final class Builder {
        private final Map<String, Line> lines;

        Builder(Map<String, Line> lines) {
            this.lines = lines;
        }

        /**
         * The key is checked before it is put, so a duplicate never overwrites the first row. For
         * example, adding "rarity.deepcatch.rare" twice throws "Duplicate translation key
         * rarity.deepcatch.rare". Returns the builder so calls can be chained.
         */
        public Builder add(String key, String english, String spanish) {
            if (lines.containsKey(key)) {
                throw new IllegalStateException("Duplicate translation key " + key);
            }
            lines.put(key, new Line(key, english, spanish));
            return this;
        }

        /**
         * Adds the item prefix to the path: item("basic_rod", …) stores the key
         * "item.deepcatch.basic_rod".
         */
        public Builder item(String path, String english, String spanish) {
            return add("item.deepcatch." + path, english, spanish);
        }

        /**
         * Adds the block prefix to the path: block("x", …) stores the key "block.deepcatch.x".
         */
        public Builder block(String path, String english, String spanish) {
            return add("block.deepcatch." + path, english, spanish);
        }
    }

    /**
     * These keys do not follow the item or block pattern, so they are passed to add as full keys.
     */
    private static void general(Builder b) {
        b.add("itemGroup.deepcatch.gear", "Deep Catch: Gear", "Deep Catch: Equipo");
        b.add("itemGroup.deepcatch.fish", "Deep Catch: Fish", "Deep Catch: Peces");
        b.add("entity.deepcatch.tackle_hook", "Fishing Rig", "Aparejo de Pesca");
    }

    /**
     * Holds the fixed item names. Fish species items come from fish(), and their keys share the
     * same "item.deepcatch." prefix, so a catalog path equal to one of these paths would throw.
     */
    private static void items(Builder b) {
        b.item("basic_rod", "Basic Fishing Rod", "Caña Básica");
        b.item("wooden_rod", "Wooden Fishing Rod", "Caña de Madera");
        b.item("reinforced_rod", "Reinforced Fishing Rod", "Caña Reforzada");
        b.item("fiber_rod", "Fiber Fishing Rod", "Caña de Fibra");
        b.item("professional_rod", "Professional Fishing Rod", "Caña Profesional");
        b.item("marine_rod", "Marine Fishing Rod", "Caña Marina");
        b.item("heavy_rod", "Heavy Fishing Rod", "Caña Pesada");
        b.item("industrial_rod", "Industrial Fishing Rod", "Caña de Pesca Industrial");
        b.item("generic_fish", "Fish", "Pescado");
        // The explicit indices let each language order the two arguments on its own. With the
        // arguments "X" and "Y", English shows "X Y" and Spanish shows "Y (X)".
        b.add("item.deepcatch.fish_variant", "%s %s", "%2$s (%1$s)"); // Spanish puts the second argument first
    }

    /**
     * Adds one item key per catalog entry, using the entry's path, English name and Spanish name.
     * The key is built as item.deepcatch.<path>, so two entries with the same path throw.
     */
    private static void fish(Builder b) {
        for (FishCatalog.Entry entry : FishCatalog.entries()) {
            b.item(entry.path(), entry.english(), entry.spanish());
        }
    }

    /**
     * Adds one key per constant, grouped by a prefix for each kind. The same last word can appear
     * under different prefixes, such as "rare" under rarity and bait_category or "good" under
     * quality and freshness, because the full keys still differ.
     */
    private static void enums(Builder b) {
        b.add("rarity.deepcatch.common", "Common", "Común");
        b.add("rarity.deepcatch.uncommon", "Uncommon", "Poco común");
        b.add("rarity.deepcatch.rare", "Rare", "Raro");
        b.add("rarity.deepcatch.epic", "Epic", "Épico");
        b.add("rarity.deepcatch.legendary", "Legendary", "Legendario");

        b.add("quality.deepcatch.poor", "Poor", "Pobre");
        b.add("quality.deepcatch.normal", "Normal", "Normal");
        b.add("quality.deepcatch.good", "Good", "Buena");
        b.add("quality.deepcatch.excellent", "Excellent", "Excelente");
        b.add("quality.deepcatch.perfect", "Perfect", "Perfecta");

        b.add("freshness.deepcatch.fresh", "Fresh", "Fresco");
        b.add("freshness.deepcatch.good", "Good", "Bueno");
        b.add("freshness.deepcatch.stale", "Stale", "Pasado");
        b.add("freshness.deepcatch.old", "Old", "Viejo");
        b.add("freshness.deepcatch.preserved", "Preserved", "En conserva");

        b.add("water_type.deepcatch.ocean", "Sea", "Mar");
        b.add("water_type.deepcatch.river", "River", "Río");
        b.add("water_type.deepcatch.lake", "Lake / pond", "Lago / charca");
        b.add("water_type.deepcatch.swamp", "Swamp", "Pantano");
        b.add("water_type.deepcatch.cave", "Underground water", "Agua subterránea");

        b.add("time.deepcatch.dawn", "Dawn", "Amanecer");
        b.add("time.deepcatch.day", "Day", "Día");
        b.add("time.deepcatch.dusk", "Dusk", "Atardecer");
        b.add("time.deepcatch.night", "Night", "Noche");

        b.add("weather.deepcatch.clear", "Clear", "Despejado");
        b.add("weather.deepcatch.rain", "Rain", "Lluvia");
        b.add("weather.deepcatch.thunder", "Storm", "Tormenta");

        b.add("season.deepcatch.spring", "Spring", "Primavera");
        b.add("season.deepcatch.summer", "Summer", "Verano");
        b.add("season.deepcatch.autumn", "Autumn", "Otoño");
        b.add("season.deepcatch.winter", "Winter", "Invierno");

        b.add("bait_category.deepcatch.worm", "Worm", "Gusano");
        b.add("bait_category.deepcatch.larva", "Larva", "Larva");
        b.add("bait_category.deepcatch.insect", "Insect", "Insecto");
        b.add("bait_category.deepcatch.small_fish", "Small fish", "Pez pequeño");
        b.add("bait_category.deepcatch.artificial", "Artificial", "Artificial");
        b.add("bait_category.deepcatch.marine", "Marine", "Marino");
        b.add("bait_category.deepcatch.rare", "Rare", "Raro");
        b.add("bait_category.deepcatch.special", "Specialised", "Especializado");

        b.add("catch_method.deepcatch.rod", "Rod", "Caña");
        b.add("catch_method.deepcatch.net", "Net", "Red");
        b.add("catch_method.deepcatch.trawl", "Trawl", "Arrastre");
        b.add("catch_method.deepcatch.spear", "Spear", "Arpón");
        b.add("catch_method.deepcatch.other", "Other", "Otro");

        b.add("tackle_slot.deepcatch.reel", "Reel", "Carrete");
        b.add("tackle_slot.deepcatch.line", "Line", "Línea");
        b.add("tackle_slot.deepcatch.swivel", "Swivel", "Giratorio");
        b.add("tackle_slot.deepcatch.sinker", "Sinker", "Plomo");
        b.add("tackle_slot.deepcatch.float", "Float", "Flotador");
        b.add("tackle_slot.deepcatch.hook", "Hook", "Anzuelo");
        b.add("tackle_slot.deepcatch.bait", "Bait", "Cebo");
        b.add("tackle_slot.deepcatch.lure", "Lure", "Señuelo");
        b.add("tackle_slot.deepcatch.special", "Special tackle", "Aparejo especial");

        b.add("rod_style.deepcatch.freshwater", "Freshwater, light", "Agua dulce, ligera");
        b.add("rod_style.deepcatch.all_round", "All-round", "Polivalente");
        b.add("rod_style.deepcatch.lure", "Lure and spinning", "Señuelo y spinning");
        b.add("rod_style.deepcatch.competition", "Competition, finesse", "Competición, precisión");
        b.add("rod_style.deepcatch.sea", "Sea and boat", "Mar y embarcación");
        b.add("rod_style.deepcatch.big_game", "Big game", "Pesca mayor");
        b.add("rod_style.deepcatch.industrial", "Industrial and legendary catches", "Industrial y capturas legendarias");
    }

    /**
     * Most tooltip texts use %s placeholders that are filled in order. Each Spanish text has as
     * many placeholders as its English one, so the same argument list fits both languages.
     */
    private static void tooltips(Builder b) {
        b.add("tooltip.deepcatch.hold_shift", "Hold Shift for details", "Mantén Mayús para más detalles");
        b.add("tooltip.deepcatch.rod.tier", "Tier %s", "Nivel %s");
        b.add("tooltip.deepcatch.rod.style", "Style: %s", "Estilo: %s");
        // Two arguments, filled in order as power, then length.
        b.add("tooltip.deepcatch.rod.power", "Power %s kg · Length %s m", "Potencia %s kg · Longitud %s m");
        b.add("tooltip.deepcatch.rod.line", "Line %s kg · Drag %s kg · Spool %s m",
                "Línea %s kg · Freno %s kg · Bobina %s m");
        // %% prints a literal percent sign. With the arguments 80 and 6, English shows
        // "Sensitivity 80% · Hook size 6".
        b.add("tooltip.deepcatch.rod.sensitivity", "Sensitivity %s%% · Hook size %s",
                "Sensibilidad %s%% · Anzuelo n.º %s");
        b.add("tooltip.deepcatch.rod.bait", "Bait: %s ×%s", "Cebo: %s ×%s");
        b.add("tooltip.deepcatch.rod.no_bait", "No bait rigged", "Sin cebo montado");
        // The two arguments are filled in order, and the text is the same in both languages.
        b.add("tooltip.deepcatch.rod.slot", "%s: %s", "%s: %s");
        b.add("tooltip.deepcatch.rod.slot_empty", "—", "—");
        b.add("tooltip.deepcatch.rod.controls",
                "Hold to cast · Hold to reel · Sneak+use to rig",
                "Mantén para lanzar · Mantén para recoger · Mayús+usar para montar");
        // Joins two values with a middle dot, in the same order for both languages.
        b.add("tooltip.deepcatch.fish.size", "%s · %s", "%s · %s");
        b.add("tooltip.deepcatch.fish.unweighed", "Bulk catch (not weighed)", "Captura a granel (sin pesar)");
        b.add("tooltip.deepcatch.fish.quality", "Quality: %s %s", "Calidad: %s %s");
        b.add("tooltip.deepcatch.fish.freshness", "Freshness: %s", "Frescura: %s");
        b.add("tooltip.deepcatch.fish.method", "Caught with: %s", "Capturado con: %s");
        b.add("tooltip.deepcatch.fish.angler", "Angler: %s", "Pescador: %s");
        b.add("tooltip.deepcatch.fish.day", "Day %s", "Día %s");
        b.add("tooltip.deepcatch.fish.legendary", "A catch of a lifetime.", "La captura de toda una vida.");
    }

    /**
     * Messages that report what happened during fishing. The caught message takes three arguments,
     * in the same order in both languages.
     */
    private static void messages(Builder b) {
        b.add("message.deepcatch.caught", "Caught: %s — %s — %s", "Capturado: %s — %s — %s");
        b.add("message.deepcatch.line_snapped", "The line snapped!", "¡Se ha roto el sedal!");
        b.add("message.deepcatch.line_spooled", "The fish took all your line!", "¡El pez se ha llevado toda la línea!");
        b.add("message.deepcatch.fish_escaped", "It got away...", "Se ha escapado...");
        b.add("message.deepcatch.missed_bite", "Too slow! The fish stole the bait.", "¡Demasiado lento! El pez se ha llevado el cebo.");
        b.add("message.deepcatch.too_early", "Too early — you scared it off.", "Demasiado pronto: lo has espantado.");
        b.add("message.deepcatch.bait_gone", "The bait is gone. Reel in to re-bait.", "Se acabó el cebo. Recoge para volver a cebar.");
        b.add("message.deepcatch.no_interest", "Nothing seems interested here. Try another spot, depth or bait.",
                "Nada parece interesarse aquí. Prueba otro sitio, profundidad o cebo.");
        // Takes a single argument for the name of the part that broke.
        b.add("message.deepcatch.part_broke", "Your %s broke.", "Se ha roto tu %s.");
    }

    /**
     * Fixed status, phase and hint texts with no placeholders.
     */
    private static void hud(Builder b) {
        b.add("hud.deepcatch.cast_power", "Cast power", "Fuerza de lanzamiento");
        b.add("hud.deepcatch.casting", "Casting...", "Lanzando...");
        b.add("hud.deepcatch.grounded", "On land — reel in", "En tierra: recoge");
        b.add("hud.deepcatch.waiting", "Waiting for a bite...", "Esperando picada...");
        b.add("hud.deepcatch.retrieving", "Retrieving...", "Recogiendo...");
        b.add("hud.deepcatch.bait_gone", "Bait gone — reel in", "Sin cebo: recoge");
        b.add("hud.deepcatch.strike", "BITE! Click to strike!", "¡PICA! ¡Clic para clavar!");
        b.add("hud.deepcatch.unknown_fish", "Something heavy", "Algo pesado");
        b.add("hud.deepcatch.phase.run", "Running!", "¡Corre!");
        b.add("hud.deepcatch.phase.shake", "Shaking!", "¡Sacude!");
        b.add("hud.deepcatch.phase.rest", "Resting", "Descansa");
        b.add("hud.deepcatch.phase.tired", "Tired", "Agotado");
        b.add("hud.deepcatch.hint.release", "Release!", "¡Suelta!");
        b.add("hud.deepcatch.hint.let_run", "Let it run", "Déjalo correr");
        b.add("hud.deepcatch.hint.reel", "Reel now!", "¡Recoge ahora!");
        b.add("hud.deepcatch.hint.keep_tight", "Keep it tight", "Mantén la tensión");
    }

    /**
     * Subtitle texts keyed under "subtitles.deepcatch.", one for each named sound. Every text here
     * is fixed and has no placeholders.
     */
    private static void sounds(Builder b) {
        b.add("subtitles.deepcatch.rod.cast", "Rod casts", "Lanzamiento de caña");
        b.add("subtitles.deepcatch.rod.reel", "Reel clicks", "Carrete gira");
        b.add("subtitles.deepcatch.rod.line_tension", "Line strains", "La línea se tensa");
        b.add("subtitles.deepcatch.rod.line_snap", "Line snaps", "Se rompe la línea");
        b.add("subtitles.deepcatch.rod.bobber_splash", "Bobber splashes", "El flotador cae al agua");
        b.add("subtitles.deepcatch.fish.nibble", "Fish nibbles", "Un pez mordisquea");
        b.add("subtitles.deepcatch.fish.bite", "Fish bites", "Un pez muerde");
        b.add("subtitles.deepcatch.fish.splash", "Fish splashes", "Un pez chapotea");
        b.add("subtitles.deepcatch.fish.flop", "Fish flops", "Un pez coletea");
        b.add("subtitles.deepcatch.fish.escape", "Fish escapes", "Un pez escapa");
        b.add("subtitles.deepcatch.catch.normal", "Fish caught", "Pez capturado");
        b.add("subtitles.deepcatch.catch.rare", "Rare fish caught", "Pez raro capturado");
        b.add("subtitles.deepcatch.catch.legendary", "Legendary catch!", "¡Captura legendaria!");
        b.add("subtitles.deepcatch.net.deploy", "Net deploys", "Se despliega una red");
        b.add("subtitles.deepcatch.net.retrieve", "Net hauled in", "Se recoge una red");
        b.add("subtitles.deepcatch.boat.engine_idle", "Engine idles", "Motor al ralentí");
        b.add("subtitles.deepcatch.boat.engine_run", "Engine roars", "Motor en marcha");
        b.add("subtitles.deepcatch.boat.wake", "Water rushes", "Agua corriendo");
        b.add("subtitles.deepcatch.boat.horn", "Boat horn", "Bocina de barco");
        b.add("subtitles.deepcatch.sonar.ping", "Sonar pings", "Pulso de sonar");
        b.add("subtitles.deepcatch.sonar.contact", "Sonar contact", "Contacto de sonar");
        b.add("subtitles.deepcatch.economy.coins", "Coins jingle", "Tintineo de monedas");
        b.add("subtitles.deepcatch.economy.contract_complete", "Contract complete", "Contrato completado");
        b.add("subtitles.deepcatch.angler.level_up", "Angler level up", "Sube el nivel de pescador");
    }
}
