// Stand-in for Minecraft's DamageTypeTags: the vanilla DamageType tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {
    }

    public static final TagKey<DamageType> IS_EXPLOSION = TagTable.builtin(create("is_explosion"), "minecraft:fireworks",
            "minecraft:explosion", "minecraft:player_explosion", "minecraft:bad_respawn_point");

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
