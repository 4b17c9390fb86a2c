// Stand-in for Minecraft's EntitySelector: common entity predicates for level queries.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    private EntitySelector() {
    }

    /** Entities the given one may shove: pushable, alive, not itself and not riding with it. */
    public static Predicate<Entity> pushableBy(Entity pusher) {
        // Team collision rules are ignored here, unlike Minecraft.
        return e -> e != pusher && e.isPushable() && e.isAlive() && !e.isSpectator()
                && !pusher.isPassengerOfSameVehicle(e);
    }
}
