/*
 * Registers with the builder the English and Spanish text for the handheld instruments and the
 * GPS. This covers item names, tooltips, chat replies, water temperature bands, HUD lines and the
 * labels on the sonar and GPS screens. add calls six private helpers in a fixed order, and each
 * one works only on the builder it is handed. Most helpers build keys by joining a shared prefix
 * string with a suffix, so each key is the prefix followed by the suffix exactly as written.
 */
package net.valreren.deepcatch.datagen;

/**
 * English and Spanish strings for the handheld instruments and the GPS: item names, tooltips,
 * chat messages, HUD lines, and the sonar and GPS screens.
 */
final class LangTableTools {

    /**
     * Private and empty, so the class is used only through the static add.
     */
    private LangTableTools() {
    }

    static void add(LangTable.Builder b) {
        items(b);
        tooltips(b);
        messages(b);
        hud(b);
        sonarScreen(b);
        gpsScreen(b);
    }

    private static void items(LangTable.Builder b) {
        b.item("depth_gauge", "Depth Sounder", "Sonda de Profundidad");
        b.item("water_thermometer", "Water Thermometer", "Termómetro de Agua");
        b.item("handheld_finder", "Pocket Fish Finder", "Detector de Bancos");
        b.item("handheld_sonar", "Portable Sonar", "Sonar Portátil");
        b.item("species_locator", "Species Locator", "Localizador de Especies");
        b.item("gps_device", "Handheld GPS", "GPS de Mano");
    }

    private static void tooltips(LangTable.Builder b) {
        // The prefix is joined with each instrument's item id, so every tooltip key ends in that
        // same id. For example, p plus depth_gauge gives tooltip.deepcatch.instrument.depth_gauge.
        String p = "tooltip.deepcatch.instrument.";
        b.add(p + "depth_gauge", "Reads how deep the water is where you point it.",
                "Mide la profundidad del agua a la que apuntas.");
        b.add(p + "water_thermometer", "Reads the water temperature, which decides what lives there.",
                "Mide la temperatura del agua, que decide qué especies viven ahí.");
        b.add(p + "handheld_finder", "Finds fish schools nearby, but cannot tell what they are.",
                "Encuentra bancos de peces cerca, pero no distingue la especie.");
        b.add(p + "handheld_sonar", "Opens a sonar display with the schools around you and the likely species.",
                "Abre una pantalla de sonar con los bancos a tu alrededor y las especies probables.");
        b.add(p + "species_locator", "Sweeps a long way and reports only rare species and above.",
                "Barre a larga distancia y solo informa de especies raras o mejores.");
        b.add(p + "gps_device", "Saves fishing marks. Sneak and use to save the spot you are on.",
                "Guarda caladeros. Agáchate y úsalo para guardar el punto donde estás.");
        // range uses the instrument prefix but is one shared line taking a single value. The two
        // GPS lines below use their own full keys instead.
        b.add(p + "range", "Range: %s m", "Alcance: %s m");
        // Three values in the same order in both languages: a mark name, then two coordinates.
        b.add("tooltip.deepcatch.gps.current", "Following: %s (%s, %s)", "Siguiendo: %s (%s, %s)");
        b.add("tooltip.deepcatch.gps.count", "%s/%s marks saved", "%s/%s marcas guardadas");
    }

    private static void messages(LangTable.Builder b) {
        String p = "message.deepcatch.instrument.";
        b.add(p + "disabled", "Electronics are disabled on this server.",
                "La electrónica está desactivada en este servidor.");
        b.add(p + "no_water", "No water here. Point at the water or stand in it.",
                "Aquí no hay agua. Apunta al agua o métete en ella.");
        b.add(p + "depth", "Depth: %s m · seabed at Y %s", "Profundidad: %s m · fondo en Y %s");
        b.add(p + "temperature", "Water: %s °C (%s)", "Agua: %s °C (%s)");
        // Four values in order: the school count, the range, the distance to the nearest school,
        // and a trailing value after that distance. The Spanish keeps all four in the same order.
        b.add(p + "schools", "%s schools within %s m · nearest at %s m %s",
                "%s bancos en %s m · el más cercano a %s m %s");
        b.add(p + "no_schools", "No schools in range.", "Ningún banco al alcance.");
        b.add(p + "locator", "%s · %s m %s", "%s · %s m %s");
        b.add(p + "no_rare", "No rare species within range.", "Ninguna especie rara al alcance.");
        // The five bands are bare lower-case words rather than sentences. The Spanish adjectives
        // are feminine, agreeing with agua.
        String w = "message.deepcatch.water.";
        b.add(w + "frozen", "freezing", "gélida");
        b.add(w + "cold", "cold", "fría");
        b.add(w + "temperate", "temperate", "templada");
        b.add(w + "warm", "warm", "cálida");
        b.add(w + "tropical", "tropical", "tropical");
        String g = "message.deepcatch.gps.";
        b.add(g + "saved", "Mark saved: %s", "Marca guardada: %s");
        b.add(g + "full", "The device is full (%s marks).", "El aparato está lleno (%s marcas).");
        b.add(g + "deleted", "Mark deleted: %s", "Marca borrada: %s");
        b.add(g + "selected", "Following %s", "Siguiendo %s");
        b.add(g + "cleared", "No mark followed.", "Ya no sigues ninguna marca.");
    }

    private static void hud(LangTable.Builder b) {
        String p = "hud.deepcatch.instrument.";
        // Several HUD keys hold only placeholders and units, with identical text in both
        // languages, yet each still gets its own Spanish entry.
        b.add(p + "position", "X %s  Z %s", "X %s  Z %s");
        b.add(p + "no_mark", "No mark followed", "Sin marca seleccionada");
        b.add(p + "other_world", "%s is in another world", "%s está en otro mundo");
        b.add(p + "mark", "%s %s · %s m", "%s %s · %s m");
        b.add(p + "idle", "No reading yet", "Sin lectura todavía");
        b.add(p + "depth", "%s m · %s °C", "%s m · %s °C");
        b.add(p + "contacts", "Schools: %s", "Bancos: %s");
        b.add(p + "nearest", "%s %s · %s m", "%s %s · %s m");
    }

    /**
     * Short labels for the sonar display. position repeats the HUD position text under its own
     * sonar key.
     */
    private static void sonarScreen(LangTable.Builder b) {
        String p = "sonar.deepcatch.";
        b.add(p + "title", "Portable Sonar", "Sonar Portátil");
        b.add(p + "depth", "Depth", "Profundidad");
        b.add(p + "temperature", "Temp.", "Temp.");
        b.add(p + "water", "Water", "Agua");
        b.add(p + "range", "Range", "Alcance");
        b.add(p + "contacts", "Contacts", "Contactos");
        b.add(p + "probable", "Probable species:", "Especies probables:");
        b.add(p + "nothing", "Nothing biting here", "Aquí no pica nada");
        b.add(p + "scanning", "Scanning...", "Escaneando...");
        // One value, a number of seconds. The Spanish moves it after hace but still has exactly
        // one %s.
        b.add(p + "last_scan", "Last scan: %s s ago", "Último escaneo: hace %s s");
        b.add(p + "position", "X %s  Z %s", "X %s  Z %s");
        b.add(p + "tooltip.distance", "%s m away · %s m down", "A %s m · %s m de profundidad");
        b.add(p + "tooltip.population", "About %s fish", "Unos %s peces");
    }

    /**
     * count and distance are pure format strings that read the same in both languages. name is the
     * prompt text for a mark's name.
     */
    private static void gpsScreen(LangTable.Builder b) {
        String p = "gps.deepcatch.";
        b.add(p + "title", "Fishing Marks", "Caladeros");
        b.add(p + "count", "%s/%s", "%s/%s");
        b.add(p + "empty", "No marks saved yet.", "Todavía no hay marcas.");
        b.add(p + "distance", "%s m", "%s m");
        b.add(p + "none", "Not following any mark", "Sin marca seleccionada");
        b.add(p + "following", "Following: %s", "Siguiendo: %s");
        b.add(p + "name", "Name of the mark", "Nombre de la marca");
        b.add(p + "save_here", "Save here", "Guardar aquí");
    }

}
