/*
 * Registers English and Spanish text for the fish entity, its variants and the angler progression
 * features: the journal item, the journal screen, toasts, and level, species and record messages.
 * It then passes the same builder on to LangTableIndustry.add. Each entry gives the key, then the
 * English text, then the Spanish text.
 */
package net.valreren.deepcatch.datagen;

final class LangTableWorld {
    private LangTableWorld() {}

    /**
     * Runs entities and progression before LangTableIndustry, all writing into the one builder.
     */
    static void add(LangTable.Builder b) {
        entities(b);
        progression(b);
        LangTableIndustry.add(b);
    }

    private static void entities(LangTable.Builder b) {
        b.add("entity.deepcatch.fish", "Fish", "Pez");
        // English variant names are capitalised single words, while the Spanish values are
        // lowercase phrases starting with forma, so the two languages are not word-for-word swaps.
        b.add("variant.deepcatch.golden", "Golden", "forma dorada");
        b.add("variant.deepcatch.mirror", "Mirror", "forma espejo");
        b.add("variant.deepcatch.albino", "Albino", "forma albina");
        b.add("variant.deepcatch.melanistic", "Melanistic", "forma melánica");
        b.add("variant.deepcatch.spotted", "Spotted", "forma moteada");
        b.add("variant.deepcatch.koi", "Koi", "forma koi");
        b.add("variant.deepcatch.ghost", "Ghost", "forma fantasma");
        b.add("variant.deepcatch.crimson", "Crimson", "forma carmesí");
        b.add("variant.deepcatch.leucistic", "Leucistic", "forma leucística");
    }

    private static void progression(LangTable.Builder b) {
        // The journal item gets an item name here and a separate journal.deepcatch.title key with
        // the same text, so a rename must change both.
        b.item("angler_journal", "Angler's Journal", "Diario del Pescador");
        b.add("tooltip.deepcatch.journal", "Your level, catches, records and fishing notes.",
                "Tu nivel, capturas, récords y notas de pesca.");
        b.add("journal.deepcatch.title", "Angler's Journal", "Diario del Pescador");
        b.add("journal.deepcatch.level", "Angler level %s", "Nivel de pescador %s");
        // Three arguments in order, two species counts then a catch total, in both languages.
        b.add("journal.deepcatch.discovered", "Species: %s / %s · Fish caught: %s",
                "Especies: %s / %s · Peces capturados: %s");
        b.add("journal.deepcatch.record", "Caught %s · Record %s", "Capturados %s · Récord %s");
        b.add("journal.deepcatch.best_quality", "Best quality:", "Mejor calidad:");
        b.add("journal.deepcatch.variants", "Variants:", "Variantes:");
        b.add("journal.deepcatch.hint", "Not caught yet. Where to look:", "Aún sin capturar. Dónde buscar:");
        b.add("journal.deepcatch.water", "Water:", "Agua:");
        b.add("journal.deepcatch.depth", "Depth:", "Profundidad:");
        b.add("journal.deepcatch.temperature", "Water temp.:", "Temp. del agua:");
        b.add("journal.deepcatch.time", "Feeds:", "Se alimenta:");
        b.add("journal.deepcatch.weather", "Weather:", "Clima:");
        b.add("journal.deepcatch.season", "Season:", "Estación:");
        b.add("journal.deepcatch.offshore", "At least offshore:", "Lejos de la costa, mínimo:");
        b.add("journal.deepcatch.full_moon", "Only under a full moon", "Solo con luna llena");
        b.add("journal.deepcatch.moon", "Depends on the moon", "Depende de la luna");
        b.add("journal.deepcatch.bait", "Bait:", "Cebo:");
        b.add("journal.deepcatch.lures", "lures", "señuelos");
        b.add("journal.deepcatch.hook", "Hook size:", "Anzuelo n.º:");
        b.add("journal.deepcatch.tier", "Tackle tier:", "Nivel de equipo:");
        b.add("journal.deepcatch.size", "Size:", "Tamaño:");
        b.add("journal.deepcatch.any", "any time", "a cualquier hora");
        b.add("journal.deepcatch.unknown", "unknown", "desconocido");
        b.add("toast.deepcatch.new_species", "NEW!", "¡NUEVO!");
        b.add("toast.deepcatch.new_record", "RECORD!", "¡RÉCORD!");
        b.add("toast.deepcatch.level", "Angler level %s!", "¡Nivel de pescador %s!");
        b.add("message.deepcatch.level_up", "Angler level %s reached!", "¡Has alcanzado el nivel de pescador %s!");
        b.add("message.deepcatch.new_species", "New species in your journal: %s", "Nueva especie en tu diario: %s");
        // Two arguments; the Spanish text wraps the second in ¡…! but keeps the order.
        b.add("message.deepcatch.new_record", "New personal record: %s, %s!", "Nuevo récord personal: %s, ¡%s!");
    }
}
