// Stand-in for Minecraft's Attributes: the attribute constants the mod and the entities use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Defaults match Minecraft's, but values have no ranged bounds, so nothing is clamped.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = register("generic.max_health", 20);
    public static final Attribute MOVEMENT_SPEED = register("generic.movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = register("generic.attack_damage", 2);

    private Attributes() {
    }

    private static Attribute register(String name, double defaultValue) {
        return Registry.register(BuiltInRegistries.ATTRIBUTE, name, new Attribute("attribute.name." + name, defaultValue));
    }
}
