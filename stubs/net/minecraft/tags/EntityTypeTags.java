// Stand-in for Minecraft's EntityTypeTags: the vanilla EntityType<?> tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    private EntityTypeTags() {
    }

    public static final TagKey<EntityType<?>> CAN_TURN_IN_BOATS = TagTable.builtin(create("can_turn_in_boats"), "minecraft:breeze");

    private static TagKey<EntityType<?>> create(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
