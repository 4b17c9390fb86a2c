// Stand-in for Minecraft's BiomeTags: the vanilla Biome tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {
    }

    public static final TagKey<Biome> IS_OCEAN = TagTable.builtin(create("is_ocean"), "#minecraft:is_deep_ocean",
            "minecraft:frozen_ocean", "minecraft:ocean", "minecraft:cold_ocean", "minecraft:lukewarm_ocean", "minecraft:warm_ocean");
    public static final TagKey<Biome> IS_DEEP_OCEAN = TagTable.builtin(create("is_deep_ocean"), "minecraft:deep_frozen_ocean",
            "minecraft:deep_cold_ocean", "minecraft:deep_ocean", "minecraft:deep_lukewarm_ocean");
    public static final TagKey<Biome> IS_RIVER = TagTable.builtin(create("is_river"), "minecraft:river", "minecraft:frozen_river");

    private static TagKey<Biome> create(String name) {
        return TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }
}
