/*
 * Lists the modules a vessel can have installed, each keyed by an item name that also builds its
 * translation keys for display name and description. Only the three winches carry a tier (1 to 3);
 * every other module goes through the one-argument constructor and gets tier 0.
 */
package net.valreren.deepcatch.boat;

import net.minecraft.network.chat.Component;

/**
 * Modules that can be installed on a vessel.
 */
public enum VesselModule {
    FISH_FINDER("fish_finder_module"),
    SONAR("sonar_module"),
    GPS("gps_module"),
    TRAWL_WINCH("trawl_winch", 1),
    INDUSTRIAL_WINCH("industrial_winch", 2),
    GIANT_WINCH("giant_winch", 3),
    FUEL_TANK("fuel_tank_module"),
    COLD_HOLD("cold_hold_module"),
    PROCESSING_LINE("processing_line_module"),
    AUTO_RIG("auto_rig_module"),
    FLOODLIGHTS("floodlights_module"),
    AUTOPILOT("autopilot_module");

    private final String item;
    private final int winchTier;

    VesselModule(String item) {
        this(item, 0);
    }

    VesselModule(String item, int winchTier) {
        this.item = item;
        this.winchTier = winchTier;
    }

    public String itemName() { return item; }

    /** 0 = not a winch. */
    public int winchTier() { return winchTier; }

    /**
     * For GPS this yields the key item.deepcatch.gps_module, and description() yields
     * module.deepcatch.gps_module.
     */
    public Component displayName() { return Component.translatable("item.deepcatch." + item); }

    public Component description() { return Component.translatable("module.deepcatch." + item); }
}
