/*
 * Registers English and Spanish text for fishing-tackle items, their tooltip and chat-message
 * strings, bait items with their hints, and rigging screen labels, by passing key and text triples
 * to a shared LangTable.Builder. The single entry point, add, runs three private groups in a fixed
 * order. It then hands the same builder to LangTableWorld and LangTableGuide, so one call fills in
 * all five sets. Item names go through the builder's item method, keyed by a bare item id.
 * Tooltips, messages and GUI strings go through add, keyed by a full dotted key. The class holds
 * no state, and every entry ends up in the builder it is given.
 */
package net.valreren.deepcatch.datagen;

/** Language entries for the tackle system: reels, lines, hooks, rigs, lures,
 *  baits and the rigging GUI, each with its English and Spanish text. */
final class LangTableExtra {

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private LangTableExtra() {}

    /**
     * Fills b with tackle, bait and rigging entries, then passes the same builder on to the world
     * and guide tables. Every group writes into b directly, so b must be non-null and able to
     * accept entries. How two groups using the same key are handled is left to the builder.
     */
    static void add(LangTable.Builder b) {
        tackle(b);
        baits(b);
        rigging(b);
        LangTableWorld.add(b);
        LangTableGuide.add(b);
    }

    // -----------------------------------------------------------------------
    // Tackle: reels, lines, hooks, rig components and lures.
    // -----------------------------------------------------------------------

    private static void tackle(LangTable.Builder b) {
        // Reels.
        b.item("basic_reel", "Basic Reel", "Carrete B\u00E1sico");
        // Accented Spanish letters are written as Java Unicode escapes, which the compiler turns
        // into the real characters before parsing, so the resulting text does not depend on the
        // source file's encoding.
        b.item("fast_reel", "Fast Reel", "Carrete R\u00E1pido");
        b.item("high_capacity_reel", "High-Capacity Reel", "Carrete de Gran Capacidad");
        b.item("professional_reel", "Professional Reel", "Carrete Profesional");
        b.item("marine_reel", "Marine Reel", "Carrete Marino");
        b.item("industrial_reel", "Industrial Reel", "Carrete Industrial");

        // Lines.
        b.item("cotton_line", "Cotton Line", "L\u00EDnea de Algod\u00F3n");
        b.item("braided_line", "Braided Line", "L\u00EDnea Trenzada");
        // The first argument is the id and the other two are only shown text, as with nylon_line
        // whose English name says Monofilament. Renaming a display name therefore needs no other
        // change, while changing the id changes which item the entry is keyed to.
        b.item("nylon_line", "Nylon Monofilament", "Monofilamento de Nailon");
        b.item("fluorocarbon_line", "Fluorocarbon Line", "L\u00EDnea de Fluorocarbono");
        b.item("steel_line", "Steel Wire Line", "L\u00EDnea de Acero");
        b.item("industrial_cable", "Industrial Cable", "Cable Industrial");

        // Hooks.
        b.item("fine_hook", "Fine Hook", "Anzuelo Fino");
        b.item("bone_hook", "Bone Hook", "Anzuelo de Hueso");
        b.item("iron_hook", "Iron Hook", "Anzuelo de Hierro");
        b.item("barbed_hook", "Barbed Hook", "Anzuelo con Arponcillo");
        b.item("circle_hook", "Circle Hook", "Anzuelo Circular");
        b.item("big_game_hook", "Big Game Hook", "Anzuelo de Pesca Mayor");
        b.item("abyssal_hook", "Abyssal Hook", "Anzuelo Abisal");

        // Rig components.
        b.item("split_shot", "Split Shot", "Perdig\u00F3n");
        b.item("bullet_sinker", "Bullet Sinker", "Plomo de Bala");
        b.item("heavy_sinker", "Heavy Sinker", "Plomo Pesado");
        b.item("deep_sea_sinker", "Deep-Sea Sinker", "Plomo de Altura");
        b.item("cork_float", "Cork Float", "Flotador de Corcho");
        b.item("feather_float", "Feather Float", "Flotador de Pluma");
        b.item("glow_float", "Glowing Float", "Flotador Luminoso");
        b.item("sliding_float", "Sliding Float", "Flotador Deslizante");

        // Lures.
        b.item("spinner", "Spinner", "Cucharilla Giratoria");
        b.item("spoon_lure", "Spoon", "Cucharilla Ondulante");
        b.item("crankbait", "Crankbait", "Pez Artificial");
        b.item("popper", "Popper", "Popper de Superficie");
        b.item("soft_jig", "Soft Jig", "Vinilo con Cabeza Plomada");
        b.item("deep_sea_lure", "Deep-Sea Lure", "Se\u00F1uelo de Altura");

        // Special components.
        b.item("copper_swivel", "Copper Swivel", "Giratorio de Cobre");
        b.item("ball_bearing_swivel", "Ball-Bearing Swivel", "Giratorio de Rodamientos");
        b.item("rattle", "Rattle", "Sonajero");
        b.item("glow_bead", "Glow Bead", "Cuenta Luminosa");
        b.item("wire_leader", "Wire Leader", "Bajo de Acero");
        b.item("lucky_charm", "Angler's Lucky Charm", "Amuleto del Pescador");

        // Shared tooltip lines.
        b.add("tooltip.deepcatch.tackle.slot", "Rig slot: %s", "Posici\u00F3n: %s");
        b.add("tooltip.deepcatch.tackle.tier", "Tier %s", "Nivel %s");
        b.add("tooltip.deepcatch.tackle.reel_speed", "Retrieve: %s m/s", "Recogida: %s m/s");
        b.add("tooltip.deepcatch.tackle.reel_power", "Cranking power: %s kg", "Potencia: %s kg");
        b.add("tooltip.deepcatch.tackle.capacity", "Line capacity: %s m", "Capacidad de l\u00EDnea: %s m");
        // This entry takes two arguments, the drag share first and the smoothness second. Each is
        // followed by %%, which a format string prints as a single percent sign.
        b.add("tooltip.deepcatch.tackle.drag", "Drag: %s%% of line \u00B7 smoothness %s%%",
                "Freno: %s%% de la l\u00EDnea \u00B7 suavidad %s%%");
        b.add("tooltip.deepcatch.tackle.line_strength", "Breaking strain: %s kg", "Resistencia: %s kg");
        b.add("tooltip.deepcatch.tackle.visibility", "Visibility: %s%%", "Visibilidad: %s%%");
        // The # is literal text, so an argument of 6 gives Size #6 in English.
        b.add("tooltip.deepcatch.tackle.hook_size", "Size #%s", "Tama\u00F1o n.\u00BA %s");
        b.add("tooltip.deepcatch.tackle.hook_hold", "Hold: %s%%", "Agarre: %s%%");
        // This line has no placeholder, so it is shown as is and takes no arguments.
        b.add("tooltip.deepcatch.tackle.hook_lost",
                "Lost if the line breaks. Spare hooks in the slot are used next.",
                "Se pierde si se rompe la l\u00EDnea. Los de repuesto de la ranura se usan despu\u00E9s.");
        // These two keys sit under message rather than tooltip and take one argument, the number
        // of hooks left. With 2 left the first reads The hook went with the fish (2 left).
        b.add("message.deepcatch.hook_lost", "The hook went with the fish (%s left).",
                "El anzuelo se fue con el pez (quedan %s).");
        b.add("message.deepcatch.hook_bent", "Your hook got bent (%s left).",
                "Se te ha doblado el anzuelo (quedan %s).");
        b.add("tooltip.deepcatch.tackle.sink_speed", "Sinks at %s m/s", "Se hunde a %s m/s");
        // The sinker hint has no placeholder, so it reads the same for every sinker it is shown
        // on.
        b.add("tooltip.deepcatch.tackle.sinker_hint",
                "Without a float the bait lies on the bottom.",
                "Sin flotador el cebo queda en el fondo.");
        b.add("tooltip.deepcatch.tackle.float_depth", "Bait hangs %s m deep",
                "El cebo cuelga a %s m");
        b.add("tooltip.deepcatch.tackle.sensitivity", "Sensitivity %s", "Sensibilidad %s");
        b.add("tooltip.deepcatch.tackle.night", "Night attraction %s", "Atracci\u00F3n nocturna %s");
        // lure_attraction and attraction further down are separate keys. This one appends a
        // percent sign after the value, while attraction adds nothing, so its caller must put any
        // unit or sign into the argument itself.
        b.add("tooltip.deepcatch.tackle.lure_attraction", "Attraction: %s%%",
                "Atracci\u00F3n: %s%%");
        // Like the other one-word modifiers below, the argument is appended as given, and the text
        // supplies no sign or unit.
        b.add("tooltip.deepcatch.tackle.predators", "Predators %s", "Depredadores %s");
        b.add("tooltip.deepcatch.tackle.surface_lure", "Works on the surface",
                "Funciona en superficie");
        // needs_motion and works_still are opposite statements under separate keys, so a caller
        // picks one of them rather than formatting a flag into a shared line.
        b.add("tooltip.deepcatch.tackle.needs_motion",
                "Only works while retrieved (hold use)",
                "Solo funciona mientras se recoge (mant\u00E9n usar)");
        b.add("tooltip.deepcatch.tackle.works_still", "Works even when still",
                "Funciona aunque est\u00E9 quieto");
        b.add("tooltip.deepcatch.tackle.escape_resist", "Escape resistance %s",
                "Resistencia a escapes %s");
        b.add("tooltip.deepcatch.tackle.line_bonus", "Line strength %s",
                "Resistencia de l\u00EDnea %s");
        b.add("tooltip.deepcatch.tackle.attraction", "Attraction %s", "Atracci\u00F3n %s");
        b.add("tooltip.deepcatch.tackle.visibility_add", "Line visibility %s",
                "Visibilidad de l\u00EDnea %s");
        b.add("tooltip.deepcatch.tackle.trophy", "Trophy fish %s", "Peces trofeo %s");
        // luck is the last tackle entry; the bait group that follows starts again with item names.
        b.add("tooltip.deepcatch.tackle.luck", "Rare variants %s", "Variantes raras %s");
    }

    // -----------------------------------------------------------------------
    // Baits.
    // -----------------------------------------------------------------------

    private static void baits(LangTable.Builder b) {
        b.item("worm", "Earthworm", "Lombriz");
        b.item("larva", "Grub", "Larva");
        b.item("cricket", "Cricket", "Grillo");
        b.item("small_fish_bait", "Baitfish", "Pececillo de Cebo");
        b.item("dough_bait", "Dough Bait", "Masilla");
        b.item("shrimp", "Shrimp", "Gamba");
        b.item("squid_strip", "Squid Strip", "Tira de Calamar");
        b.item("glowing_bait", "Glowing Bait", "Cebo Luminoso");
        b.item("abyssal_bait", "Abyssal Bait", "Cebo Abisal");
        b.item("royal_bait", "Royal Bait", "Cebo Real");
        b.item("ancient_bait", "Ancient Bait", "Cebo Ancestral");

        // The category argument is inserted as passed, so whatever text the caller gives appears
        // after Bait type in both languages.
        b.add("tooltip.deepcatch.bait.category", "Bait type: %s", "Tipo de cebo: %s");
        // This has the same English text as tackle.lure_attraction but is a separate key, so the
        // two can be changed independently.
        b.add("tooltip.deepcatch.bait.attraction", "Attraction: %s%%", "Atracci\u00F3n: %s%%");
        b.add("tooltip.deepcatch.bait.tough", "Tough: survives more nibbles",
                "Resistente: aguanta m\u00E1s picadas");
        // One hint per bait category, naming the fish it suits.
        b.add("tooltip.deepcatch.bait.hint.worm",
                "Almost every freshwater fish likes it.",
                "Casi todos los peces de agua dulce lo aceptan.");
        // The part of each key after bait.hint names a bait category. This table defines eight of
        // them, from worm to special, and a category without a matching key gets no hint from
        // here.
        b.add("tooltip.deepcatch.bait.hint.larva",
                "Trout, tench and small fish.",
                "Truchas, tencas y peces peque\u00F1os.");
        b.add("tooltip.deepcatch.bait.hint.insect",
                "Surface feeders and trout.",
                "Peces de superficie y truchas.");
        b.add("tooltip.deepcatch.bait.hint.small_fish",
                "Predators: pike, bass, sea bass, tuna...",
                "Depredadores: lucio, black bass, lubina, at\u00FAn...");
        // The artificial hint names carp and bottom feeders, unlike the small_fish hint above,
        // which names predators.
        b.add("tooltip.deepcatch.bait.hint.artificial",
                "Carp and bottom feeders.",
                "Carpas y peces de fondo.");
        b.add("tooltip.deepcatch.bait.hint.marine",
                "Sea fish of all sizes.",
                "Peces de mar de todos los tama\u00F1os.");
        b.add("tooltip.deepcatch.bait.hint.rare",
                "Draws rare fish, especially at night.",
                "Atrae peces raros, sobre todo de noche.");
        b.add("tooltip.deepcatch.bait.hint.special",
                "Made for one legendary quarry.",
                "Pensado para una presa legendaria.");
    }

    // -----------------------------------------------------------------------
    // Rigging GUI labels and tips.
    // -----------------------------------------------------------------------

    private static void rigging(LangTable.Builder b) {
        // The rig labels are short single words for screen use. In Spanish, depth is abbreviated,
        // unlike its English counterpart.
        b.add("gui.deepcatch.rig.line", "Line", "L\u00EDnea");
        b.add("gui.deepcatch.rig.drag", "Drag", "Freno");
        b.add("gui.deepcatch.rig.spool", "Spool", "Bobina");
        b.add("gui.deepcatch.rig.hook", "Hook", "Anzuelo");
        b.add("gui.deepcatch.rig.depth", "Depth", "Prof.");
        // This is the only lower-case label in the group; its text differs in case from the labels
        // around it.
        b.add("gui.deepcatch.rig.bottom", "bottom", "fondo");
        b.add("gui.deepcatch.rig.reel", "Reel", "Carrete");
        // The keys under gui.deepcatch.rig.hint cover nine rig parts: reel, line, swivel, sinker,
        // float, hook, bait, lure and special.
        b.add("gui.deepcatch.rig.hint.reel", "Speed, power, line capacity and drag.",
                "Velocidad, potencia, capacidad y freno.");
        b.add("gui.deepcatch.rig.hint.line", "Breaking strain and visibility.",
                "Resistencia y visibilidad.");
        b.add("gui.deepcatch.rig.hint.swivel", "Stops twists: fewer escapes.",
                "Evita torsiones: menos escapes.");
        // The sinker hint repeats the point of tooltip.deepcatch.tackle.sinker_hint, but it is a
        // distinct key, so editing one does not change the other.
        b.add("gui.deepcatch.rig.hint.sinker",
                "Takes the bait down faster; without a float, to the bottom.",
                "Baja el cebo m\u00E1s r\u00E1pido; sin flotador, hasta el fondo.");
        b.add("gui.deepcatch.rig.hint.float", "Sets the bait depth and shows bites.",
                "Fija la profundidad del cebo y avisa de picadas.");
        b.add("gui.deepcatch.rig.hint.hook", "Must suit the size of the fish.",
                "Debe ajustarse al tama\u00F1o del pez.");
        // The bait hint states one piece per cast as plain text; the text itself enforces no rule.
        b.add("gui.deepcatch.rig.hint.bait", "What fish come for. One piece per cast.",
                "Lo que atrae a los peces. Una pieza por lance.");
        b.add("gui.deepcatch.rig.hint.lure", "Artificial lure: hold use to work it.",
                "Se\u00F1uelo artificial: mant\u00E9n usar para moverlo.");
        // special is the last rig hint and lists the same component kinds that the tackle group
        // names under special components.
        b.add("gui.deepcatch.rig.hint.special", "Rattles, beads, leaders and charms.",
                "Sonajeros, cuentas, bajos y amuletos.");
    }

}
