// Stand-in for Minecraft's FluidTags: the vanilla Fluid tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {
    }

    public static final TagKey<Fluid> WATER = TagTable.builtin(create("water"), "minecraft:water", "minecraft:flowing_water");

    private static TagKey<Fluid> create(String name) {
        return TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name));
    }
}
