/*
 * Adds the chum item and the fixed-net strings to a LangTable.Builder, each with English and
 * Spanish text: block and item names, tooltips, chat messages and net-screen labels. It then hands
 * the same builder to LangTableMachines.add, so one call to add fills both groups of keys. Several
 * strings are format patterns whose %s slots are filled in order with values supplied elsewhere.
 */
package net.valreren.deepcatch.datagen;

/** Chum and the fixed-net chapter. */
final class LangTableIndustry {
    private LangTableIndustry() {}

    /**
     * Net and chum strings go in first and the machine strings after them, all on the one builder
     * the caller passes in.
     */
    static void add(LangTable.Builder b) {
        nets(b);

        // Because this delegates, a caller that also called LangTableMachines.add itself would
        // register those keys a second time.
        LangTableMachines.add(b);
    }

    // --- Fixed nets ------------------------------------------------------

    private static void nets(LangTable.Builder b) {
        b.item("chum", "Chum", "Engodo");
        // The first %s is a percentage, and %% prints a literal percent sign. With arguments 25
        // and 3 the English reads "fish bite 25% more often there for 3 minutes", and the Spanish
        // takes the two arguments in the same order.
        b.add("tooltip.deepcatch.chum",
                "Throw on water: fish bite %s%% more often there for %s minutes.",
                "Lánzalo al agua: allí los peces pican un %s%% más durante %s minutos.");
        b.add("message.deepcatch.chum_thrown", "The chum spreads through the water...",
                "El engodo se extiende por el agua...");

        b.item("net_mesh", "Net Mesh", "Malla de Red");
        b.item("reinforced_net_mesh", "Reinforced Net Mesh", "Malla de Red Reforzada");

        b.block("small_fish_net", "Small Fishing Net", "Red de Pesca Pequeña");
        b.block("medium_fish_net", "Medium Fishing Net", "Red de Pesca Mediana");
        b.block("large_fish_net", "Large Fishing Net", "Red de Pesca Grande");

        // The arguments are the stack count, then the approximate weight cap in kg. The "~" marks
        // that weight as rough in English, and "~" is kept in Spanish too.
        b.add("tooltip.deepcatch.net.capacity",
                "Holds %s stacks · fish up to ~%s kg", "Capacidad %s huecos · peces de hasta ~%s kg");
        b.add("tooltip.deepcatch.net.depth",
                "Needs water at least %s blocks deep",
                "Necesita agua de al menos %s bloques de profundidad");
        // This has the same wording as the "gui.deepcatch.net.condition" key further down, but
        // tooltip and screen read separate keys, so both must be edited together.
        b.add("tooltip.deepcatch.net.condition",
                "Condition: %s / %s", "Estado: %s / %s");
        b.add("tooltip.deepcatch.net.reinforced", "Reinforced mesh", "Malla reforzada");
        b.add("tooltip.deepcatch.net.usage",
                "Use it while looking at the water to set it there.",
                "Úsala mirando al agua para calarla ahí.");
        b.add("tooltip.deepcatch.net.open", "Right click the net: bait, mesh and what it caught.",
                "Clic derecho en la red: cebo, malla y lo que ha pescado.");

        b.add("message.deepcatch.net_needs_water", "Nets can only be set in water.",
                "Las redes solo se pueden colocar en el agua.");
        b.add("message.deepcatch.net_set", "Net set. It fishes on its own: come back to empty it.",
                "Red calada. Pesca sola: vuelve luego a vaciarla.");
        // The first argument is the depth found and the second is the depth required. With 2 and 4
        // the English reads "Only 2 blocks of water here; this net needs 4."
        b.add("message.deepcatch.net_too_shallow",
                "Only %s blocks of water here; this net needs %s.",
                "Aquí solo hay %s bloques de agua; esta red necesita %s.");
        // The five status keys share the prefix "gui.deepcatch.net.status." and differ only in the
        // last word: fishing, full, torn, shallow and disabled.
        b.add("gui.deepcatch.net.status.fishing", "Fishing", "Pescando");
        b.add("gui.deepcatch.net.status.full", "Full — empty it", "Llena: vacíala");
        b.add("gui.deepcatch.net.status.torn", "Torn — mend it with net mesh",
                "Rota: repárala con malla");
        b.add("gui.deepcatch.net.status.shallow", "Water too shallow", "Agua demasiado poco profunda");
        b.add("gui.deepcatch.net.status.disabled", "Nets are disabled on this server",
                "Las redes están desactivadas en este servidor");
        b.add("gui.deepcatch.net.condition", "Condition: %s / %s", "Estado: %s / %s");
        b.add("gui.deepcatch.net.bait_slot",
                "Bait pouch: attracts the species that like it",
                "Bolsa de cebo: atrae a las especies a las que les gusta");
        b.add("gui.deepcatch.net.mesh_slot",
                "Net mesh repairs · reinforced mesh upgrades",
                "La malla repara · la malla reforzada mejora");
    }
}
