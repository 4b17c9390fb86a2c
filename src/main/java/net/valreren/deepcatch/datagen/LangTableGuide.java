/*
 * Registers the text of the in-game field guide on a LangTable.Builder, with each entry given as
 * an English and a Spanish string. add puts in the guide item's name, tooltip, title and control
 * hint, then calls one helper per chapter. Each helper writes its title through chapter and its
 * numbered paragraphs through line. Both build keys under "guide.deepcatch.<chapter>". The builder
 * passed in is the only state these methods share, and nothing is returned.
 */
package net.valreren.deepcatch.datagen;

/** The Angler's Field Guide: the manual item and every chapter. */
final class LangTableGuide {
    private LangTableGuide() {}

    /**
     * Registers every guide string, English first and Spanish second, on the given builder. Each
     * call adds its keys once, so calling this twice on the same builder fails on the first repeated key.
     */
    static void add(LangTable.Builder b) {
        // The guide item gets its name through item with the bare id "field_guide", while every
        // other string here goes through add with a full key written out.
        b.item("field_guide", "Angler's Field Guide", "Guía del Pescador");
        // The tooltip key is a literal of its own and is not formed from the item id, so renaming
        // the item does not move it.
        b.add("tooltip.deepcatch.guide",
                "Every system of the mod, explained with pictures you can turn.",
                "Todos los sistemas del mod, explicados con dibujos que puedes girar.");
        b.add("guide.deepcatch.title", "Angler's Field Guide", "Guía del Pescador");
        // The middle dots and accented letters in these strings are non-ASCII. The source must be
        // compiled with an encoding that reads them, such as UTF-8, or the stored text comes out
        // garbled.
        b.add("guide.deepcatch.hint",
                "Drag the picture to turn it · scroll to zoom · arrows change chapter",
                "Arrastra el dibujo para girarlo · rueda para acercar · flechas para cambiar de capítulo");
        // The ten helpers each write under a distinct chapter key, so no two chapters collide.
        // Inside a helper, the chapter key is a literal repeated on every call, so a misspelling
        // on one call files that paragraph under another chapter.
        start(b); fight(b); rigging(b); species(b); nets(b);
        stations(b); boats(b); trawling(b); electronics(b); progress(b);
    }

    /** Title of a chapter. */
    private static void chapter(LangTable.Builder b, String k, String en, String es) {
        // For k = "start" this produces the key "guide.deepcatch.start.title". It sits beside that
        // chapter's paragraph keys ".l1", ".l2" and so on.
        b.add("guide.deepcatch." + k + ".title", en, es);
    }
    /** One numbered paragraph of a chapter. */
    private static void line(LangTable.Builder b, String k, int n, String en, String es) {
        // No separator sits between "l" and the number, so the key of paragraph 1, ".l1", is a
        // prefix of the key of paragraph 10, ".l10", which matters if keys are ever listed by prefix.
        b.add("guide.deepcatch." + k + ".l" + n, en, es);
    }

    /**
     * Writes the "start" title and paragraphs 1 to 6, so its keys run from
     * "guide.deepcatch.start.l1" to "guide.deepcatch.start.l6".
     */
    private static void start(LangTable.Builder b) {
        chapter(b, "start", "First casts", "Primeros pasos");
        // Paragraph numbers here are written by hand, not counted. Skipping or repeating a number
        // leaves a gap in the keys or adds the same key twice.
        line(b, "start", 1, "Craft a basic rod from sticks and string. Bamboo makes a better one.",
                "Fabrica una caña básica con palos y cuerda. Con bambú sale una mejor.");
        line(b, "start", 2, "You need bait: worms turn up digging soil, crickets in grass, larvae in leaves and shrimp in seagrass.",
                "Necesitas cebo: los gusanos salen al cavar tierra, los grillos en la hierba, las larvas en las hojas y las gambas en las algas.");
        line(b, "start", 3, "Sneak and right click with the rod to open its rig, and put the bait in its slot.",
                "Agáchate y haz clic derecho con la caña para abrir el aparejo, y pon el cebo en su hueco.");
        // None of the guide paragraphs holds a %s placeholder, so each one is stored as a fixed
        // sentence with no arguments.
        line(b, "start", 4, "Hold right click to load the cast: the longer you hold, the further it goes. Let go to cast.",
                "Mantén el clic derecho para cargar el lanzamiento: cuanto más aguantes, más lejos llega. Suelta para lanzar.");
        line(b, "start", 5, "Watch the panel above the hotbar. When a fish bites, right click to set the hook.",
                "Mira el panel sobre la barra rápida. Cuando un pez muerda, haz clic derecho para clavar el anzuelo.");
        line(b, "start", 6, "Every catch has its species, weight, size and quality, and your journal remembers them.",
                "Cada captura tiene especie, peso, talla y calidad, y tu diario se acuerda de todas.");
    }

    /**
     * Writes the "fight" title and six paragraphs, keys ".l1" to ".l6".
     */
    private static void fight(LangTable.Builder b) {
        chapter(b, "fight", "The fight", "La lucha");
        line(b, "fight", 1, "Hold right click to reel in; let go to give line.",
                "Mantén el clic derecho para recoger; suelta para dar línea.");
        // This text names an overload meter and line strength but carries no figures. Nothing here
        // has to change when those values are tuned.
        line(b, "fight", 2, "Tension above the strength of your line fills the overload meter. Full meter, broken line.",
                "La tensión por encima de la resistencia de la línea llena el medidor de sobrecarga. Si se llena, la línea rompe.");
        line(b, "fight", 3, "The drag of the reel gives line before it snaps: a good reel saves catches.",
                "El freno del carrete suelta línea antes de romper: un buen carrete salva capturas.");
        line(b, "fight", 4, "While the fish runs, stop reeling. When it rests, take line back.",
                "Mientras el pez corre, deja de recoger. Cuando descansa, recupera línea.");
        line(b, "fight", 5, "A slack line lets the hook come loose, so do not wait too long either.",
                "Con la línea floja el anzuelo se suelta, así que tampoco esperes de más.");
        line(b, "fight", 6, "When its stamina runs out and it is close, the fish comes flying to your hand.",
                "Cuando se le acaba el aguante y está cerca, el pez sale volando a tu mano.");
    }

    /**
     * Writes the "rigging" title and six paragraphs, keys ".l1" to ".l6".
     */
    private static void rigging(LangTable.Builder b) {
        chapter(b, "rigging", "Tackle", "Aparejos");
        line(b, "rigging", 1, "Sneak and right click with a rod, or use a tackle box, to open the rig.",
                "Agáchate y clic derecho con la caña, o usa una caja de aparejos, para abrir el montaje.");
        // The slot list is plain text. It does not follow the rod's real slots, so adding or
        // removing a slot means editing both strings by hand.
        line(b, "rigging", 2, "Slots: reel, line, hook, bait, sinker, float, lure, swivel and charm. A basic rod only takes hook and bait.",
                "Huecos: carrete, línea, anzuelo, cebo, plomo, flotador, señuelo, giratorio y amuleto. La caña básica solo admite anzuelo y cebo.");
        line(b, "rigging", 3, "The reel sets how fast you recover line, how much it holds and how soon the drag slips.",
                "El carrete decide la velocidad de recogida, cuánta línea cabe y cuándo cede el freno.");
        line(b, "rigging", 4, "The line sets the breaking strain and how visible it is: fluorocarbon is nearly invisible.",
                "La línea marca la resistencia y lo visible que es: el fluorocarbono casi no se ve.");
        line(b, "rigging", 5, "Hook size decides which fish can take it. Small hooks for small species, big game hooks for monsters.",
                "El tamaño del anzuelo decide qué peces pueden morderlo: pequeños para especies pequeñas, de altura para los monstruos.");
        line(b, "rigging", 6, "Sinkers take the bait deep, floats keep it shallow and show the bites.",
                "Los plomos llevan el cebo al fondo, los flotadores lo mantienen arriba y avisan de las picadas.");
    }

    /**
     * Writes the "species" title and six paragraphs, keys ".l1" to ".l6".
     */
    private static void species(LangTable.Builder b) {
        chapter(b, "species", "Fish and waters", "Peces y aguas");
        line(b, "species", 1, "Each species has its own water: biome, depth, temperature, time of day, weather and season.",
                "Cada especie tiene su agua: bioma, profundidad, temperatura, hora, clima y estación.");
        line(b, "species", 2, "Rarity decides how often one shows up; the tier of your gear decides whether you can land it.",
                "La rareza decide cada cuánto aparece; el nivel de tu equipo, si puedes sacarlo.");
        line(b, "species", 3, "Bait matters: worms and insects in rivers, shrimp and squid at sea, special baits for the legends.",
                "El cebo importa: gusanos e insectos en el río, gamba y calamar en el mar, cebos especiales para las leyendas.");
        line(b, "species", 4, "The journal lists what you have caught, your records and hints about where the rest live.",
                "El diario recoge lo que has pescado, tus récords y pistas de dónde viven los demás.");
        line(b, "species", 5, "Weight and quality come from the fish and from how well you fought it.",
                "El peso y la calidad salen del pez y de lo bien que hayas peleado.");
        line(b, "species", 6, "Fresh fish is worth more: a fish storage slows the rot and a cold store stops it.",
                "El pescado fresco vale más: el almacén retrasa que se pase y la cámara frigorífica lo detiene.");
    }

    /**
     * Writes the "nets" title and seven paragraphs, keys ".l1" to ".l7". This is one of the three
     * chapters that run to seven.
     */
    private static void nets(LangTable.Builder b) {
        chapter(b, "nets", "Fixed nets", "Redes fijas");
        line(b, "nets", 1, "A net fishes for you while you are away: set it, leave, come back and empty it.",
                "La red pesca por ti mientras no estás: la calas, te vas y vuelves a vaciarla.");
        line(b, "nets", 2, "Use the net while looking at the water and it is set right there. You do not need a block to click on.",
                "Usa la red mirando al agua y se cala justo ahí. No hace falta ningún bloque donde hacer clic.");
        // The depths 1, 2 and 4 are fixed in the text here, while the net tooltip and the
        // too-shallow message take their depths as %s arguments. These sentences will not follow a
        // change to the values filled into those.
        line(b, "nets", 3, "Depth is what matters: a small net needs 1 block of water, a medium one 2 and a large one 4.",
                "Lo que manda es la profundidad: la red pequeña necesita 1 bloque de agua, la mediana 2 y la grande 4.");
        line(b, "nets", 4, "If the water is too shallow it will tell you when you set it, and the net will not fish.",
                "Si el agua es poco profunda te lo dice al calarla, y la red no pescará.");
        line(b, "nets", 5, "Right click the net: bait draws more fish, a reinforced mesh makes it tougher, and the rest is your catch.",
                "Clic derecho en la red: el cebo atrae más peces, la malla reforzada la hace más resistente y lo demás son tus capturas.");
        // "Every half minute or so" is fixed wording too. It will not follow any change to how
        // often nets actually fish.
        line(b, "nets", 6, "It fishes on its own every half minute or so, better where there are schools and deep water.",
                "Pesca sola más o menos cada medio minuto, mejor donde hay bancos y agua profunda.");
        line(b, "nets", 7, "Big fish and storms wear it out; mend it at the repair station before it tears.",
                "Los peces grandes y las tormentas la desgastan; repárala en la estación de reparación antes de que se rompa.");
    }

    /**
     * Writes the "stations" title and six paragraphs, keys ".l1" to ".l6".
     */
    private static void stations(LangTable.Builder b) {
        chapter(b, "stations", "Processing and market", "Procesado y lonja");
        line(b, "stations", 1, "The fishing table turns a catch into fillets, scales, bones and cut bait.",
                "La mesa de pesca convierte una captura en filetes, escamas, espinas y cebo cortado.");
        line(b, "stations", 2, "Drying rack and advanced smoker give dried and smoked fish: better food, better price.",
                "El secadero y el ahumador avanzado dan pescado seco y ahumado: mejor comida y mejor precio.");
        line(b, "stations", 3, "Fish storage keeps your catch fresh; the cold store freezes freshness in place.",
                "El almacén de pescado mantiene la captura fresca; la cámara frigorífica congela la frescura.");
        line(b, "stations", 4, "The fish market buys and sells. Species, weight, quality and freshness set the price.",
                "La lonja compra y vende. La especie, el peso, la calidad y la frescura fijan el precio.");
        line(b, "stations", 5, "The contract board pays for jobs: bring species, weights or schools you have found.",
                "El tablón de contratos paga encargos: llevar especies, pesos o bancos que hayas encontrado.");
        line(b, "stations", 6, "The fishing workbench, the electronics bench and the shipyard build everything else.",
                "El banco de pesca, el banco de electrónica y el astillero construyen todo lo demás.");
    }

    /**
     * Writes the "boats" title and seven paragraphs, keys ".l1" to ".l7".
     */
    private static void boats(LangTable.Builder b) {
        chapter(b, "boats", "Boats", "Barcos");
        line(b, "boats", 1, "Boats are built at the shipyard: rowing boat first, then the trawlers.",
                "Los barcos se construyen en el astillero: primero el bote de remos y después los pesqueros.");
        // The English "it" and the Spanish "Colócalo" both refer back to the boat named in
        // paragraph 1. Paragraph 2 therefore reads correctly only after it.
        line(b, "boats", 2, "Place it on the water and right click to board. The first seat is the helm.",
                "Colócalo en el agua y haz clic derecho para subir. El primer asiento es el timón.");
        line(b, "boats", 3, "Forward and back are the throttle, left and right the rudder. Big ships need way on before they turn.",
                "Adelante y atrás son el gas, izquierda y derecha el timón. Los barcos grandes necesitan velocidad para girar.");
        line(b, "boats", 4, "Engines burn fuel. Fill canisters at the fuel station and refuel from the boat menu.",
                "Los motores gastan combustible. Llena bidones en la estación de combustible y reposta desde el menú del barco.");
        line(b, "boats", 5, "Press the inventory key while aboard to open the boat: hold, engine, modules and net.",
                "Pulsa la tecla de inventario a bordo para abrir el barco: bodega, motor, módulos y red.");
        // The module list has eight entries in both languages, and they are in the same order.
        // Keep the two strings matched when editing either one.
        line(b, "boats", 6, "Modules add sonar, GPS, fish finder, winch, cold hold, processing line, floodlights or autopilot.",
                "Los módulos añaden sonar, GPS, sonda, winche, cámara frigorífica, línea de procesado, focos o piloto automático.");
        line(b, "boats", 7, "At the helm your own boat is drawn see-through, so the wheelhouse never blocks the view.",
                "Al timón, tu barco se dibuja transparente para que la caseta no te tape la vista.");
    }

    /**
     * Writes the "trawling" title and six paragraphs, keys ".l1" to ".l6".
     */
    private static void trawling(LangTable.Builder b) {
        chapter(b, "trawling", "Trawling", "Pesca de arrastre");
        line(b, "trawling", 1, "Fit a trawl net and its winch on a boat that can carry them.",
                "Monta una red de arrastre y su winche en un barco que pueda llevarlos.");
        line(b, "trawling", 2, "Shoot and haul the net with the boat net key, or from the boat menu.",
                "Larga y vira la red con la tecla de red del barco, o desde el menú del barco.");
        line(b, "trawling", 3, "Steam slowly with the net out: too fast and it cannot fish.",
                "Navega despacio con la red largada: si vas muy rápido, no pesca.");
        line(b, "trawling", 4, "The bag fills with whatever the sweep crosses. Schools are where the big hauls are.",
                "El copo se llena con lo que barre la red. Los bancos son donde están las grandes capturas.");
        line(b, "trawling", 5, "Haul it back aboard to empty the bag into the hold.",
                "Vira la red a bordo para vaciar el copo en la bodega.");
        line(b, "trawling", 6, "Industrial and giant nets need bigger ships, more power and more mending.",
                "Las redes industriales y gigantes necesitan barcos mayores, más potencia y más reparaciones.");
    }

    /**
     * Writes the "electronics" title and seven paragraphs, keys ".l1" to ".l7". Paragraph 1 gives
     * the common way of use, and paragraphs 2 to 7 each cover one instrument.
     */
    private static void electronics(LangTable.Builder b) {
        chapter(b, "electronics", "Electronics", "Electrónica");
        line(b, "electronics", 1, "Point an instrument at the water, or stand in it, and use it to take a reading.",
                "Apunta con el instrumento al agua, o métete en ella, y úsalo para tomar una lectura.");
        line(b, "electronics", 2, "Depth sounder: how deep the water is and where the bottom lies.",
                "Sonda de profundidad: cuánta agua hay y dónde está el fondo.");
        line(b, "electronics", 3, "Thermometer: the water temperature, which is what decides the species.",
                "Termómetro: la temperatura del agua, que es la que decide las especies.");
        line(b, "electronics", 4, "Pocket fish finder: schools nearby, without telling which species they are.",
                "Detector de bancos: bancos cerca, sin decirte de qué especie son.");
        line(b, "electronics", 5, "Portable sonar: a display with a sweep, the contacts around you and the likely species.",
                "Sonar portátil: una pantalla con barrido, los contactos a tu alrededor y las especies probables.");
        line(b, "electronics", 6, "Species locator: rare schools only, but a long way off.",
                "Localizador de especies: solo bancos raros, pero mucho más lejos.");
        line(b, "electronics", 7, "GPS: sneak and use to save the spot; its screen picks which mark to follow.",
                "GPS: agáchate y úsalo para guardar el sitio; en su pantalla eliges qué marca seguir.");
    }

    /**
     * Writes the "progress" title and six paragraphs, keys ".l1" to ".l6". This is the last
     * chapter that add calls.
     */
    private static void progress(LangTable.Builder b) {
        chapter(b, "progress", "Progress", "Progresión");
        line(b, "progress", 1, "Catches give angler experience: rare species, heavy fish and first catches give the most.",
                "Las capturas dan experiencia de pescador: las especies raras, los peces pesados y las primeras capturas dan más.");
        // The three crafting stations named here match the ones listed in the stations chapter's
        // paragraph 6, so renaming a station means editing both.
        line(b, "progress", 2, "Your angler level unlocks recipes at the workbench, the electronics bench and the shipyard.",
                "Tu nivel de pescador desbloquea recetas en el banco de pesca, el de electrónica y el astillero.");
        line(b, "progress", 3, "Early on: rods, natural baits, bone and iron hooks, common species.",
                "Al principio: cañas, cebos naturales, anzuelos de hueso y hierro, especies comunes.");
        line(b, "progress", 4, "Later: reels, lines, tackle boxes, fixed nets and your first boats.",
                "Más adelante: carretes, líneas, cajas de aparejos, redes fijas y tus primeros barcos.");
        line(b, "progress", 5, "In the end: engines, sonar, trawl and industrial nets, big ships and the factory ship.",
                "Al final: motores, sonar, redes de arrastre e industriales, barcos grandes y el buque factoría.");
        line(b, "progress", 6, "The journal keeps your records and shows how far along you are.",
                "El diario guarda tus récords y te enseña por dónde vas.");
    }
}
