// Stand-in for Minecraft's Stats: the stat types and custom statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    private Stats() {
    }

    public static final StatType<ResourceLocation> CUSTOM = Registry.register(BuiltInRegistries.STAT_TYPE, "custom",
            new StatType<>());
    public static final StatType<Item> ITEM_USED = Registry.register(BuiltInRegistries.STAT_TYPE, "used",
            new StatType<>());
    public static final ResourceLocation FISH_CAUGHT = custom("fish_caught");

    /**
     * Registers the id only; vanilla also creates its stat here through CUSTOM.get with a
     * formatter.
     */
    private static ResourceLocation custom(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
        return id;
    }
}
