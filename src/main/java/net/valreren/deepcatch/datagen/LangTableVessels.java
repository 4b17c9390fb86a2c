/*
 * Registers the English and Spanish text for boats and their gear with a shared LangTable.Builder.
 * This covers vessel, net and deployment names, equipment and module items, item tooltips, chat
 * messages, HUD lines, screen labels and key bindings. add is the only entry point: it runs the
 * private sections in turn on the same builder, then hands it to LangTableTools.add, so one call
 * covers these keys and the tool keys. Every entry passes the English text before the Spanish
 * text. The format strings use %s placeholders that the code showing them fills in, in order.
 */
package net.valreren.deepcatch.datagen;

final class LangTableVessels {
    private LangTableVessels() {}

    /**
     * Calls each section once on the one builder, so anything a later section or LangTableTools
     * adds goes into the same table as these keys.
     */
    static void add(LangTable.Builder b) {
        vessels(b);
        equipment(b);
        tooltips(b);
        messages(b);
        hud(b);
        gui(b);
        LangTableTools.add(b);
    }

    /**
     * Names the hulls, the three boat nets, the four net deployment states and the fuel station
     * block.
     */
    private static void vessels(LangTable.Builder b) {
        // Each vessel gets an item, an entity and a vessel name under the same id.
        record Vessel(String id, String en, String es) {}
        // One Vessel entry gives three keys with the same id: the item name,
        // entity.deepcatch.<id> and vessel.deepcatch.<id>. For example, "rowboat" gives
        // entity.deepcatch.rowboat. Renaming an id changes all three keys together.
        var vessels = new Vessel[] {
                new Vessel("rowboat", "Rowing Boat", "Bote de Remos"),
                new Vessel("small_trawler", "Small Fishing Boat", "Barca de Pesca"),
                new Vessel("medium_trawler", "Medium Trawler", "Arrastrero Mediano"),
                new Vessel("large_trawler", "Large Trawler", "Arrastrero Grande"),
                new Vessel("industrial_trawler", "Industrial Trawler", "Arrastrero Industrial"),
                new Vessel("factory_ship", "Factory Ship", "Buque Factoría")};
        for (var v : vessels) {
            b.item(v.id(), v.en(), v.es());
            b.add("entity.deepcatch." + v.id(), v.en(), v.es());
            b.add("vessel.deepcatch." + v.id(), v.en(), v.es());
        }
        // These boat_net keys repeat the names of the trawl_net, industrial_net and giant_net
        // items set in equipment, but they are separate keys, so a rename has to change both
        // places.
        b.add("boat_net.deepcatch.trawl", "Trawl Net", "Red de Arrastre");
        b.add("boat_net.deepcatch.industrial", "Industrial Net", "Red Industrial");
        b.add("boat_net.deepcatch.giant", "Giant Net", "Red Gigante");
        // There is one label per net state; the key names the state while the text is what players
        // read, so for example stowed shows as Aboard / A bordo.
        b.add("net_deployment.deepcatch.stowed", "Aboard", "A bordo");
        b.add("net_deployment.deepcatch.deploying", "Shooting", "Largando");
        b.add("net_deployment.deepcatch.fishing", "Fishing", "Pescando");
        b.add("net_deployment.deepcatch.hauling", "Hauling", "Virando");
        // The fuel station is named through b.block rather than b.item, unlike every other entry
        // in this section.
        b.block("fuel_station", "Fuel Station", "Estación de Combustible");
    }

    /**
     * Plain items such as engines, nets, canisters and the hull patch get only a name; modules go
     * through module so they also get a description line.
     */
    private static void equipment(LangTable.Builder b) {
        b.item("outboard_motor", "Outboard Motor", "Motor Fueraborda");
        b.item("inboard_engine", "Inboard Engine", "Motor Intraborda");
        b.item("diesel_engine", "Diesel Engine", "Motor Diésel");
        b.item("turbo_diesel_engine", "Turbo Diesel Engine", "Motor Turbodiésel");
        b.item("marine_turbine", "Marine Turbine", "Turbina Marina");
        b.item("trawl_net", "Trawl Net", "Red de Arrastre");
        b.item("industrial_net", "Industrial Net", "Red Industrial");
        b.item("giant_net", "Giant Net", "Red Gigante");
        b.item("fuel_canister", "Fuel Canister", "Bidón de Combustible");
        b.item("empty_canister", "Empty Canister", "Bidón Vacío");
        b.item("hull_patch", "Hull Patch", "Parche de Casco");

        // Each module call writes two keys; for example fish_finder_module yields the item name
        // and module.deepcatch.fish_finder_module holding the description sentence.
        module(b, "fish_finder_module", "Fish Finder", "Sonda de Pesca",
                "Shows the depth, water temperature and nearby fish on the boat's instruments.",
                "Muestra la profundidad, la temperatura del agua y los peces cercanos en los instrumentos.");
        // The 96 blocks here and the +50% further down are typed into the text, so they stay as
        // written if the gameplay numbers change.
        module(b, "sonar_module", "Sonar", "Sonar",
                "Detects fish schools up to 96 blocks away and names the species most likely here.",
                "Detecta bancos de peces hasta a 96 bloques y dice qué especies son probables aquí.");
        module(b, "gps_module", "GPS", "GPS",
                "Shows the boat's position on the instruments.",
                "Muestra la posición del barco en los instrumentos.");
        // Winch ids have no _module suffix, so their description keys are
        // module.deepcatch.trawl_winch and so on, using the id exactly as passed.
        module(b, "trawl_winch", "Trawl Winch", "Maquinilla de Arrastre",
                "Lets a trawler tow a trawl net.",
                "Permite a un arrastrero remolcar una red de arrastre.");
        module(b, "industrial_winch", "Industrial Winch", "Maquinilla Industrial",
                "Tows trawl and industrial nets.",
                "Remolca redes de arrastre e industriales.");
        module(b, "giant_winch", "Giant Winch", "Maquinilla Gigante",
                "Tows every net, including the giant net.",
                "Remolca cualquier red, incluida la red gigante.");
        module(b, "fuel_tank_module", "Extra Fuel Tank", "Tanque de Combustible Extra",
                "+50% fuel capacity.",
                "+50% de capacidad de combustible.");
        module(b, "cold_hold_module", "Refrigerated Hold", "Bodega Refrigerada",
                "Fish in the hold stay as fresh as the day they were caught.",
                "El pescado de la bodega se mantiene tan fresco como el día de su captura.");
        module(b, "processing_line_module", "Processing Line", "Línea de Procesado",
                "Cleans fish in the hold into fillets and by-products, one every few seconds.",
                "Limpia el pescado de la bodega en filetes y subproductos, uno cada pocos segundos.");
        module(b, "auto_rig_module", "Automatic Lines", "Palangre Automático",
                "Unattended lines that land the odd fish into the hold while the boat is still.",
                "Líneas desatendidas que meten algún pez en la bodega mientras el barco está parado.");
        module(b, "floodlights_module", "Floodlights", "Focos de Pesca",
                "At night, fish bite much more often around the boat.",
                "De noche, los peces pican mucho más alrededor del barco.");
        module(b, "autopilot_module", "Autopilot", "Piloto Automático",
                "Cruise control: the throttle stays where you set it.",
                "Control de crucero: el acelerador se queda donde lo dejes.");
    }

    /**
     * Both keys take the id unchanged, so the single id ties the item name to its description;
     * there are no placeholders in descriptions, so they show as written.
     */
    private static void module(LangTable.Builder b, String id, String english, String spanish, String descEn, String descEs) {
        b.item(id, english, spanish);
        b.add("module.deepcatch." + id, descEn, descEs);
    }

    /**
     * These are tooltip patterns for vessel, engine, module and net items. Each %s is an argument
     * supplied in order when the tooltip is built, so both languages must keep the same count. For
     * example, vessel.hold has three: hold slots, seats and modules.
     */
    private static void tooltips(LangTable.Builder b) {
        b.add("tooltip.deepcatch.vessel.speed", "Top speed: %s km/h", "Velocidad máxima: %s km/h");
        b.add("tooltip.deepcatch.vessel.hold", "Hold: %s slots · Seats: %s · Modules: %s",
                "Bodega: %s huecos · Asientos: %s · Módulos: %s");
        b.add("tooltip.deepcatch.vessel.rowed", "Rowed: no engine or fuel needed",
                "A remo: sin motor ni combustible");
        b.add("tooltip.deepcatch.vessel.engine", "Engine tier %s · Tank: %s", "Motor de nivel %s · Depósito: %s");
        b.add("tooltip.deepcatch.vessel.nets", "Tows: %s", "Remolca: %s");
        b.add("tooltip.deepcatch.vessel.condition", "Hull: %s / %s", "Casco: %s / %s");
        b.add("tooltip.deepcatch.vessel.fuel", "Fuel: %s", "Combustible: %s");
        b.add("tooltip.deepcatch.vessel.cargo", "Carrying %s stacks", "Lleva %s montones");
        b.add("tooltip.deepcatch.engine.tier", "Tier %s", "Nivel %s");
        // %s%% prints the value followed by a literal percent sign, because a lone % would be
        // taken as the start of a format specifier.
        b.add("tooltip.deepcatch.engine.power", "Power: %s%%", "Potencia: %s%%");
        b.add("tooltip.deepcatch.engine.consumption", "Consumption: %s /s at full throttle",
                "Consumo: %s /s a plena potencia");
        b.add("tooltip.deepcatch.engine.hint", "Install it in a boat's equipment tab",
                "Instálalo en la pestaña de equipo de un barco");
        b.add("tooltip.deepcatch.module.hint", "Install it in a boat's module slots",
                "Instálalo en los huecos de módulo de un barco");
        // The Spanish text drops the words wide and deep but keeps three %s in the same order, so
        // the size values still land in matching slots.
        b.add("tooltip.deepcatch.boat_net.size", "Mouth %s wide · %s long · fishes %s deep",
                "Boca de %s · %s de largo · pesca a %s");
        b.add("tooltip.deepcatch.boat_net.capacity", "Bag: %s fish · up to %s kg each",
                "Copo: %s peces · hasta %s kg cada uno");
        b.add("tooltip.deepcatch.boat_net.needs", "Needs: %s", "Necesita: %s");
        b.add("tooltip.deepcatch.boat_net.condition", "Mesh: %s / %s", "Malla: %s / %s");
    }

    /**
     * Chat and status messages about boats all sit under the prefix p, so needs_water becomes
     * message.deepcatch.vessel.needs_water.
     */
    private static void messages(LangTable.Builder b) {
        var p = "message.deepcatch.vessel.";
        b.add(p + "needs_water", "Boats must be launched on water", "Los barcos se botan en el agua");
        b.add(p + "disabled", "Boats are disabled on this server", "Los barcos están desactivados en este servidor");
        b.add(p + "no_room", "Not enough open water here for this hull", "No hay agua suficiente aquí para este casco");
        b.add(p + "net_busy", "The net is being hauled", "La red se está virando");
        b.add(p + "nets_disabled", "Boat nets are disabled on this server", "Las redes de barco están desactivadas en este servidor");
        b.add(p + "cannot_tow", "This boat cannot tow nets", "Este barco no puede remolcar redes");
        b.add(p + "no_net", "No net in the equipment tab", "No hay red en la pestaña de equipo");
        b.add(p + "needs_winch", "%s needs a stronger winch", "%s necesita una maquinilla más potente");
        b.add(p + "bag_full", "The net bag is full: haul the net", "El copo está lleno: vira la red");
        b.add(p + "too_shallow", "Too shallow to shoot the net", "Demasiado poco fondo para largar la red");
        b.add(p + "net_fishing", "Net out and fishing: keep a slow, steady speed",
                "Red largada: mantén una velocidad lenta y constante");
        b.add(p + "hauled", "Net hauled: %s fish landed", "Red virada: %s peces a bordo");
        b.add(p + "hauled_empty", "Net hauled: empty", "Red virada: vacía");
        b.add(p + "hold_full", "Hold full: %s fish wait in the net bag", "Bodega llena: %s peces esperan en el copo");
        b.add(p + "net_torn", "The net tore! Half the catch escaped", "¡La red se ha rasgado! Se escapó la mitad de la captura");
        b.add(p + "repaired", "Hull patched: %s / %s", "Casco reparado: %s / %s");
        b.add(p + "tank_full", "The tank is full", "El depósito está lleno");
        b.add(p + "refuelled", "Refuelled: %s / %s", "Repostado: %s / %s");
        b.add(p + "full", "No free seats", "No quedan asientos libres");
        b.add(p + "not_yours", "This boat belongs to %s", "Este barco pertenece a %s");
        b.add(p + "pack_passengers", "Everyone must get off first", "Primero tienen que bajar todos");
        b.add(p + "pack_net", "Haul the net before packing the boat up", "Vira la red antes de recoger el barco");
        b.add(p + "pack_hint", "Hit %s more times to pack the boat up (cargo is kept)",
                "Golpea %s veces más para recoger el barco (la carga se conserva)");
        b.add(p + "hull_critical", "Hull badly damaged: patch it", "Casco muy dañado: repáralo con un parche");
        b.add(p + "out_of_fuel", "Out of fuel!", "¡Sin combustible!");
        b.add(p + "low_fuel", "Fuel low", "Queda poco combustible");
        b.add(p + "needs_autopilot", "Cruise control needs an autopilot module",
                "El control de crucero necesita un piloto automático");
        b.add(p + "cruise_on", "Cruise control on", "Control de crucero activado");
        b.add(p + "cruise_off", "Cruise control off", "Control de crucero desactivado");
    }

    /**
     * HUD lines use the prefix hud.deepcatch.vessel., except the three sonar keys at the end,
     * which sit under hud.deepcatch.sonar. and are written out in full.
     */
    private static void hud(LangTable.Builder b) {
        var p = "hud.deepcatch.vessel.";
        // Both languages use the identical speed pattern, with three arguments in one order.
        b.add(p + "speed", "%s km/h · %s° %s", "%s km/h · %s° %s");
        b.add(p + "rowing", "Rowing", "A remo");
        b.add(p + "no_engine", "No engine installed", "Sin motor instalado");
        b.add(p + "no_fuel", "No fuel", "Sin combustible");
        b.add(p + "net_none", "No net rigged", "Sin red montada");
        b.add(p + "net_too_slow", "Too slow: the net collapses", "Demasiado lento: la red se cierra");
        b.add(p + "net_too_fast", "Too fast: the net lifts off the fish", "Demasiado rápido: la red se levanta");
        b.add(p + "net", "Net: %s · bag %s/%s", "Red: %s · copo %s/%s");
        b.add(p + "depth", "Depth: %s m · %s °C", "Profundidad: %s m · %s °C");
        b.add(p + "fish_nearby", "Fish nearby: %s", "Peces cerca: %s");
        b.add(p + "gps", "GPS: X %s  Z %s", "GPS: X %s  Z %s");
        b.add(p + "cruise", "CRUISE", "CRUCERO");
        b.add(p + "hull", "Hull", "Casco");
        b.add(p + "fuel", "Fuel", "Comb.");
        // The three %s take key names in the order net, horn, boat, and the Spanish text keeps
        // that order.
        b.add(p + "keys", "[%s] net  [%s] horn  [%s] boat", "[%s] red  [%s] bocina  [%s] barco");
        b.add("hud.deepcatch.sonar.probable", "Probable species: %s", "Especies probables: %s");
        b.add("hud.deepcatch.sonar.unknown_school", "Fish school", "Banco de peces");
        // Five arguments in the same order in both languages; the Spanish version leaves out the
        // word deep and writes a before the last value.
        b.add("hud.deepcatch.sonar.contact", "%s %s · %s m %s · %s m deep",
                "%s %s · %s m %s · a %s m");
    }

    /**
     * Screen labels sit under gui.deepcatch.vessel., followed by the fuel station labels and the
     * key binding names, which carry their own full prefixes.
     */
    private static void gui(LangTable.Builder b) {
        var p = "gui.deepcatch.vessel.";
        b.add(p + "tab_hold", "Hold", "Bodega");
        b.add(p + "tab_equipment", "Equipment", "Equipo");
        b.add(p + "passenger", "Passenger aboard %s's boat", "Pasajero en el barco de %s");
        b.add(p + "modules", "Modules", "Módulos");
        b.add(p + "shoot_net", "Shoot net", "Largar red");
        b.add(p + "haul_net", "Haul net", "Virar red");
        b.add(p + "hauling", "Hauling...", "Virando...");
        b.add(p + "empty_bag", "Empty bag", "Vaciar copo");
        b.add(p + "bag", "Bag %s/%s", "Copo %s/%s");
        b.add(p + "hull", "Hull %s/%s", "Casco %s/%s");
        b.add(p + "fuel", "Fuel %s/%s", "Comb. %s/%s");
        b.add(p + "engine_slot", "Engine", "Motor");
        b.add(p + "net_slot", "Towed net", "Red de remolque");
        b.add(p + "fuel_slot", "Fuel: canisters or fish oil", "Combustible: bidones o aceite de pescado");
        b.add(p + "empties_slot", "Empty canisters", "Bidones vacíos");
        b.add(p + "module_slot", "Module", "Módulo");
        // One argument, the required engine tier.
        b.add(p + "underpowered", "Too small for this hull (needs tier %s): reduced power",
                "Demasiado pequeño para este casco (requiere nivel %s): potencia reducida");

        // Interfaz de la estación de combustible.
        b.add("gui.deepcatch.fuel_station.tank", "Tank: %s / %s", "Depósito: %s / %s");
        // The 8-block range is fixed in this text.
        b.add("gui.deepcatch.fuel_station.pump", "Refuels boats moored within 8 blocks",
                "Reposta los barcos amarrados a menos de 8 bloques");
        b.add("gui.deepcatch.fuel_station.raw_slot", "Fish oil, coal, blaze rods, lava...",
                "Aceite de pescado, carbón, varas de blaze, lava...");
        b.add("gui.deepcatch.fuel_station.canister_slot", "Empty canisters to fill", "Bidones vacíos para llenar");

        // The key category name is the same text in both languages.
        b.add("key.categories.deepcatch", "Deep Catch", "Deep Catch");
        b.add("key.deepcatch.vessel_net", "Boat: shoot / haul net", "Barco: largar / virar red");
        b.add("key.deepcatch.vessel_horn", "Boat: horn", "Barco: bocina");
        b.add("key.deepcatch.vessel_cruise", "Boat: cruise control", "Barco: control de crucero");
    }

}
