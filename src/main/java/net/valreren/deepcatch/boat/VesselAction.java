package net.valreren.deepcatch.boat;

/** An action a player can request on a vessel. */
public enum VesselAction {
    /** Cycle the trawl: out if stowed, haul in if out. */
    TOGGLE_NET,
    /** Sound the horn. */
    HORN,
    /** Dump the net's bag into the vessel hold now. */
    EMPTY_BAG;

    /**
     * Wraps out-of-range ids with floorMod instead of throwing; the constant order fixes what each
     * id means.
     */
    public static VesselAction byId(int id) {
        VesselAction[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
