/*
 * Defines five vessel engines, each carrying an item id for its translation key, a tier, a thrust
 * multiplier and a consumption rate. powerOn compares the engine's tier with the hull's required
 * engine tier from VesselClass and cuts thrust for an under-tiered engine.
 */
package net.valreren.deepcatch.boat;

import net.minecraft.network.chat.Component;

/**
 * Vessel engine, rated by tier.
 */
public enum EngineType {
    OUTBOARD("outboard_motor", 1, 1.0F, 0.10F),
    INBOARD("inboard_engine", 2, 1.08F, 0.16F),
    DIESEL("diesel_engine", 3, 1.16F, 0.24F),
    TURBO_DIESEL("turbo_diesel_engine", 4, 1.24F, 0.34F),
    MARINE_TURBINE("marine_turbine", 5, 1.32F, 0.48F);

    private final String item;
    private final int tier;
    private final float power;
    private final float consumption;

    EngineType(String item, int tier, float power, float consumption) {
        this.item = item;
        this.tier = tier;
        this.power = power;
        this.consumption = consumption;
    }

    public String itemName() { return item; }
    public int tier() { return tier; }
    public float power() { return power; }

    public float consumption() { return consumption; }

    /** Thrust multiplier on the given hull — engines below the hull's engine tier run at 55% power. */
    public float powerOn(VesselClass vessel) {
        // Under-tier example: DIESEL (tier 3, power 1.16) on a hull needing tier 4 gives 1.16 ×
        // 0.55 = 0.638; an equal or higher tier gets full power.
        return tier >= vessel.engineTier() ? power : power * 0.55F;
    }

    public Component displayName() {
        return Component.translatable("item.deepcatch." + item);
    }
}
