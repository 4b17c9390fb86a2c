/*
 * Declares the bundled species as constants, each pairing an id path with English and Spanish
 * names, and records every one in a shared list in declaration order. Entry.id turns the path into
 * a namespaced id through DeepCatch.id. entries() gives read-only access to that list for code
 * that needs to walk every species.
 */
package net.valreren.deepcatch.fish;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.DeepCatch;

/**
 * The canonical list of bundled species, with their English and Spanish names.
 */
public final class FishCatalog {

    /** One fish species with its English and Spanish display names. */
    public record Entry(String path, String english, String spanish) {
        /**
         * Built on each call from path rather than stored; two entries with the same path would
         * yield equal ids, and nothing here rejects that.
         */
        public ResourceLocation id() {
            return DeepCatch.id(path);
        }
    }

    /**
     * Must stay declared above the constants: static initializers run top to bottom, so if this
     * field came later, add would find it still null when the first constant is initialized and
     * throw.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    /**
     * Declaring a constant through add is what puts it in the list, so the order entries() returns
     * is the order of these lines, starting with BLEAK.
     */
    public static final Entry BLEAK = add("bleak", "Bleak", "Alburno");
    public static final Entry PERCH = add("perch", "Perch", "Perca");
    public static final Entry TENCH = add("tench", "Tench", "Tenca");
    public static final Entry COMMON_CARP = add("common_carp", "Common Carp", "Carpa Común");
    public static final Entry RAINBOW_TROUT = add("rainbow_trout", "Rainbow Trout", "Trucha Arcoíris");
    public static final Entry BROWN_TROUT = add("brown_trout", "Brown Trout", "Trucha Común");
    public static final Entry LARGEMOUTH_BASS = add("largemouth_bass", "Largemouth Bass", "Black Bass");
    public static final Entry PIKE = add("pike", "Northern Pike", "Lucio");
    public static final Entry EEL = add("eel", "European Eel", "Anguila");
    public static final Entry CATFISH = add("catfish", "Wels Catfish", "Siluro");
    public static final Entry ATLANTIC_SALMON = add("atlantic_salmon", "Atlantic Salmon", "Salmón Atlántico");
    public static final Entry STURGEON = add("sturgeon", "Sturgeon", "Esturión");
    public static final Entry ARCTIC_CHAR = add("arctic_char", "Arctic Char", "Salvelino Ártico");

    public static final Entry PIRANHA = add("piranha", "Red-bellied Piranha", "Piraña");
    public static final Entry ARAPAIMA = add("arapaima", "Arapaima", "Pirarucú");
    public static final Entry CAVEFISH = add("cavefish", "Blind Cavefish", "Pez Ciego de las Cavernas");

    public static final Entry ANCHOVY = add("anchovy", "Anchovy", "Boquerón");
    public static final Entry SARDINE = add("sardine", "Sardine", "Sardina");
    public static final Entry HERRING = add("herring", "Atlantic Herring", "Arenque");
    public static final Entry MACKEREL = add("mackerel", "Atlantic Mackerel", "Caballa");
    public static final Entry SEA_BASS = add("sea_bass", "European Sea Bass", "Lubina");
    public static final Entry GILTHEAD_BREAM = add("gilthead_bream", "Gilthead Bream", "Dorada");

    public static final Entry ATLANTIC_COD = add("atlantic_cod", "Atlantic Cod", "Bacalao Atlántico");
    public static final Entry RED_SNAPPER = add("red_snapper", "Red Snapper", "Pargo Rojo");
    public static final Entry MAHI_MAHI = add("mahi_mahi", "Mahi-mahi", "Dorado");
    public static final Entry BARRACUDA = add("barracuda", "Great Barracuda", "Barracuda");
    public static final Entry GROUPER = add("grouper", "Dusky Grouper", "Mero");
    public static final Entry MONKFISH = add("monkfish", "Monkfish", "Rape");
    public static final Entry HALIBUT = add("halibut", "Atlantic Halibut", "Fletán");

    public static final Entry BLUEFIN_TUNA = add("bluefin_tuna", "Atlantic Bluefin Tuna", "Atún Rojo");
    public static final Entry SWORDFISH = add("swordfish", "Swordfish", "Pez Espada");
    public static final Entry BLUE_MARLIN = add("blue_marlin", "Blue Marlin", "Marlín Azul");
    public static final Entry BLUE_SHARK = add("blue_shark", "Blue Shark", "Tintorera");
    public static final Entry PUFFERFISH = add("pufferfish", "Pufferfish", "Pez Globo");
    public static final Entry CLOWNFISH = add("clownfish", "Clownfish", "Pez Payaso");
    public static final Entry POLAR_COD = add("polar_cod", "Polar Cod", "Bacalao Polar");

    public static final Entry SQUID = add("squid", "European Squid", "Calamar");
    public static final Entry OCTOPUS = add("octopus", "Common Octopus", "Pulpo");

    public static final Entry GIANT_BLUEFIN = add("giant_bluefin", "Giant Bluefin Tuna", "Atún Gigante");
    public static final Entry LEGENDARY_MARLIN = add("legendary_marlin", "Legendary Marlin", "Marlín Legendario");
    public static final Entry GIANT_SQUID = add("giant_squid", "Giant Squid", "Calamar Gigante");
    public static final Entry COELACANTH = add("coelacanth", "Coelacanth", "Celacanto");
    public static final Entry OARFISH = add("oarfish", "Giant Oarfish", "Pez Remo");
    public static final Entry ANCIENT_STURGEON = add("ancient_sturgeon", "Ancient Sturgeon", "Esturión Ancestral");
    public static final Entry COLOSSAL_CATFISH = add("colossal_catfish", "Colossal Catfish", "Siluro Colosal");

    private FishCatalog() {}

    /**
     * Appends to the shared list and returns the same record, so the constant and the list entry
     * are one object; a repeated path is added again without any check.
     */
    private static Entry add(String path, String english, String spanish) {
        Entry entry = new Entry(path, english, spanish);
        ENTRIES.add(entry);
        return entry;
    }

    /**
     * Wraps the live list, so callers cannot add or remove entries; since add is private and only
     * called from these static initializers, the contents are fixed once the class is initialized.
     */
    public static List<Entry> entries() {
        return Collections.unmodifiableList(ENTRIES);
    }
}
