package net.valreren.deepcatch.boat;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Where the net is in its cycle over the stern: deploying, fishing, hauling
 * back in, or stowed.
 */
public enum NetDeployment {
    STOWED,
    DEPLOYING,
    FISHING,
    HAULING;

    /**
     * floorMod wraps any id, including negatives, into range; -1 maps to HAULING. Saved ordinals
     * depend on this constant order.
     */
    public static NetDeployment byId(int id) {
        NetDeployment[] values = values();
        return values[Math.floorMod(id, values.length)];
    }

    /** True whenever the net is not stowed. */
    public boolean outOfBoat() {
        return this != STOWED;
    }

    public Component displayName() {
        return Component.translatable("net_deployment.deepcatch." + name().toLowerCase(Locale.ROOT));
    }
}
