/*
 * Supplies the builder with display text for the crafting stations, storage and processing blocks,
 * fish products and coins, the station and repair screens, and the market and contract system.
 * Each call hands the builder one key, then an English string, then its Spanish counterpart. add
 * is the only entry point. It runs the four private helpers in turn and then passes the same
 * builder to LangTableVessels.add, so one call here also covers the vessel strings. No state is
 * held, and every helper works only through the builder it is given.
 */
package net.valreren.deepcatch.datagen;

/**
 * English and Spanish strings for the crafting stations, storage blocks, products, market and
 * contracts; also adds the vessel strings.
 */
final class LangTableMachines {

    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * add method.
     */
    private LangTableMachines() {
    }

    /**
     * Expects a live builder. The helpers only add entries and return nothing, so the order here
     * sets the order in which entries reach the builder, not which entries exist.
     */
    static void add(LangTable.Builder b) {
        blocks(b);
        products(b);
        gui(b);
        economy(b);
        // Vessel strings are added last through the same builder. Calling LangTableVessels.add
        // separately as well would pass those keys to the builder a second time.
        LangTableVessels.add(b);
    }

    /**
     * block takes a short block id and leaves building the full key to the builder. The three
     * station.deepcatch entries use add with full keys and repeat the names of their blocks under
     * separate keys.
     */
    private static void blocks(LangTable.Builder b) {
        b.block("fishing_workbench", "Fishing Workbench", "Banco de Trabajo de Pesca");
        b.block("electronics_bench", "Electronics Bench", "Banco de Electrónica");
        b.block("shipyard", "Shipyard", "Taller Naval");
        b.block("tackle_box", "Tackle Box", "Caja de Aparejos");
        b.block("fish_storage", "Fish Storage", "Almacén de Pescado");
        b.block("cold_storage", "Cold Storage", "Cámara Frigorífica");
        b.block("fishing_table", "Fish Cleaning Table", "Mesa de Pesca");
        b.block("drying_rack", "Drying Rack", "Secadero");
        b.block("advanced_smoker", "Advanced Smoker", "Ahumador Avanzado");
        b.block("repair_station", "Repair Station", "Estación de Reparación");
        b.block("fish_market", "Fish Market", "Lonja");
        b.block("contract_board", "Contract Board", "Tablón de Contratos");
        b.add("station.deepcatch.workbench", "Fishing Workbench", "Banco de Trabajo de Pesca");
        b.add("station.deepcatch.electronics", "Electronics Bench", "Banco de Electrónica");
        b.add("station.deepcatch.shipyard", "Shipyard", "Taller Naval");
    }

    /**
     * Products and coins go through item with short ids, while the two tooltips use full keys. The
     * origin line takes one %s value in both languages.
     */
    private static void products(LangTable.Builder b) {
        b.item("white_fillet", "White Fish Fillet", "Filete de Pescado Blanco");
        b.item("oily_fillet", "Oily Fish Fillet", "Filete de Pescado Azul");
        b.item("red_fillet", "Red Fish Fillet", "Filete de Pescado Rojo");
        b.item("cephalopod_meat", "Cephalopod Meat", "Carne de Cefalópodo");
        b.item("cooked_white_fillet", "Cooked White Fillet", "Filete Blanco Cocinado");
        b.item("cooked_oily_fillet", "Cooked Oily Fillet", "Filete Azul Cocinado");
        b.item("cooked_red_fillet", "Seared Red Fillet", "Filete Rojo a la Plancha");
        b.item("cooked_cephalopod", "Grilled Calamari", "Calamares a la Plancha");
        b.item("dried_fish", "Dried Fish", "Pescado Seco");
        b.item("smoked_fish", "Smoked Fish", "Pescado Ahumado");
        b.item("caviar", "Caviar", "Caviar");
        b.item("canned_fish", "Canned Fish", "Lata de Conserva de Pescado");
        b.item("fish_scales", "Fish Scales", "Escamas de Pescado");
        b.item("fish_bones", "Fish Bones", "Espinas de Pescado");
        b.item("fish_oil", "Fish Oil", "Aceite de Pescado");
        b.item("carbon_fiber", "Carbon Fibre", "Fibra de Carbono");
        b.item("marine_alloy", "Marine Alloy", "Aleación Marina");
        b.item("circuit_board", "Circuit Board", "Placa de Circuitos");
        b.item("bronze_coin", "Bronze Fisher Coin", "Moneda de Bronce");
        b.item("silver_coin", "Silver Fisher Coin", "Moneda de Plata");
        b.item("gold_coin", "Gold Fisher Coin", "Moneda de Oro");
        b.add("tooltip.deepcatch.product.origin", "From: %s", "Procedente de: %s");
        b.add("tooltip.deepcatch.product.preserved", "Preserved: never goes stale", "En conserva: no pierde frescura");
    }

    /**
     * Placeholders are filled in order, so each Spanish string keeps the same number and order of
     * %s as its English one. The level label and the locked message each take one value, which the
     * English wording calls a level.
     */
    private static void gui(LangTable.Builder b) {
        b.add("gui.deepcatch.station.craft", "Craft", "Fabricar");
        // The 8 is literal text in both languages, not a placeholder, so any change to it has to
        // be made in both strings.
        b.add("gui.deepcatch.station.shift", "Shift-click to craft up to 8", "Mayús+clic para fabricar hasta 8");
        b.add("gui.deepcatch.station.level", "Angler level %s", "Nivel de pescador %s");
        b.add("gui.deepcatch.station.empty", "No recipes for this station.", "No hay recetas para esta estación.");
        b.add("message.deepcatch.station_locked", "You need angler level %s.", "Necesitas nivel de pescador %s.");
        b.add("message.deepcatch.station_missing", "You are missing materials.", "Te faltan materiales.");
        b.add("gui.deepcatch.storage.tackle_box", "Tackle only", "Solo aparejos");
        b.add("gui.deepcatch.storage.fish_storage", "Fish age at half speed", "El pescado envejece a la mitad");
        b.add("gui.deepcatch.storage.cold_storage", "Fish stay fresh", "El pescado se mantiene fresco");
        b.add("gui.deepcatch.fishing_table.hint", "Put a fish in to clean it", "Pon un pez para limpiarlo");
        b.add("gui.deepcatch.repair.hint", "Worn gear left, material right",
                "Equipo gastado a la izquierda, material a la derecha");
        b.add("gui.deepcatch.repair.done", "As good as new", "Como nuevo");
    }

    /**
     * Keys fall into three groups: gui.deepcatch labels for the market and contract screens,
     * message.deepcatch chat replies, and contract.deepcatch goal descriptions. Each goal string
     * takes one or two %s values.
     */
    private static void economy(LangTable.Builder b) {
        b.add("gui.deepcatch.market.sell", "Sell", "Vender");
        b.add("gui.deepcatch.market.value", "Worth: %s", "Valor: %s");
        b.add("gui.deepcatch.market.purse", "Purse: %s", "Monedero: %s");
        b.add("gui.deepcatch.market.price", "Price: %s", "Precio: %s");
        b.add("gui.deepcatch.market.click", "Click to buy", "Clic para comprar");
        b.add("gui.deepcatch.market.worth", "Market pays %s", "La lonja paga %s");
        b.add("gui.deepcatch.market.not_bought", "The market does not buy this", "La lonja no compra esto");
        // Two values in fixed order in both languages: first the number of items, then the amount
        // paid.
        b.add("message.deepcatch.market_sold", "Sold %s items for %s", "Vendidos %s objetos por %s");
        b.add("message.deepcatch.market_nothing", "Nothing on the counter the market buys.",
                "No hay nada en el mostrador que compre la lonja.");
        b.add("message.deepcatch.market_poor", "You cannot afford that.", "No te lo puedes permitir.");
        b.add("message.deepcatch.economy_disabled", "The economy is disabled on this server.",
                "La economía está desactivada en este servidor.");
        b.add("gui.deepcatch.contracts.claim", "Claim", "Cobrar");
        b.add("gui.deepcatch.contracts.refresh", "New contracts", "Nuevos contratos");
        // Both languages share the same text, a reward value and an XP amount separated by a
        // middle dot.
        b.add("gui.deepcatch.contracts.reward", "%s · %s XP", "%s · %s XP");
        b.add("gui.deepcatch.contracts.completed", "Completed: %s", "Completados: %s");
        // The Spanish keeps the two %s in their English order, so the values that fill them line
        // up the same way in each language.
        b.add("contract.deepcatch.catch_species", "Catch %s × %s", "Captura %s × %s");
        b.add("contract.deepcatch.catch_heavy", "Catch a fish weighing at least %s kg",
                "Captura un pez de al menos %s kg");
        // The count comes first and the rarity second, as in the English wording, and the Spanish
        // keeps that order.
        b.add("contract.deepcatch.catch_rarity", "Catch %s fish of rarity %s or better",
                "Captura %s peces de rareza %s o superior");
        b.add("contract.deepcatch.net_haul", "Catch %s fish with nets", "Captura %s peces con redes");
        b.add("contract.deepcatch.deliver", "Deliver %s × %s", "Entrega %s × %s");
        b.add("contract.deepcatch.find_school", "Find %s fish schools with a sonar or fish finder",
                "Encuentra %s bancos de peces con un sonar o detector");
        b.add("message.deepcatch.contract_ready", "A contract is complete! Claim it at a contract board.",
                "¡Contrato completado! Cóbralo en un tablón de contratos.");
        b.add("message.deepcatch.contract_paid", "Contract paid: %s and %s XP", "Contrato cobrado: %s y %s XP");
        b.add("message.deepcatch.contract_missing", "You do not have everything to deliver.",
                "No tienes todo lo que hay que entregar.");
        b.add("message.deepcatch.contract_not_done", "That contract is not finished yet.",
                "Ese contrato aún no está terminado.");
        b.add("message.deepcatch.contracts_refreshed_today", "The board was already refreshed today.",
                "El tablón ya se renovó hoy.");
        b.add("message.deepcatch.contracts_disabled", "Contracts are disabled on this server.",
                "Los contratos están desactivados en este servidor.");
    }

}
