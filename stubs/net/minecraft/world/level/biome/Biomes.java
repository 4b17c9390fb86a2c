// Stand-in for Minecraft's Biomes: the vanilla biome keys the mod names, and their climates for the biome registry.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's Biomes, which declares only keys, each key here is also paired with a Biome
 * holding just a base temperature and precipitation flag, and those pairs are kept in insertion
 * order for bootstrap to register; the stub Biome has no temperature modifier, downfall or other
 * settings.
 */
public final class Biomes {
    private Biomes() {}

    private static final Map<ResourceKey<Biome>, Biome> CLIMATES = new LinkedHashMap<>();
    public static final ResourceKey<Biome> PLAINS = key("plains", 0.8f, true);
    public static final ResourceKey<Biome> RIVER = key("river", 0.5f, true);
    public static final ResourceKey<Biome> FROZEN_RIVER = key("frozen_river", 0f, true);
    public static final ResourceKey<Biome> OCEAN = key("ocean", 0.5f, true);
    public static final ResourceKey<Biome> DEEP_OCEAN = key("deep_ocean", 0.5f, true);
    public static final ResourceKey<Biome> WARM_OCEAN = key("warm_ocean", 0.5f, true);
    public static final ResourceKey<Biome> LUKEWARM_OCEAN = key("lukewarm_ocean", 0.5f, true);
    public static final ResourceKey<Biome> DEEP_LUKEWARM_OCEAN = key("deep_lukewarm_ocean", 0.5f, true);
    public static final ResourceKey<Biome> COLD_OCEAN = key("cold_ocean", 0.5f, true);
    public static final ResourceKey<Biome> DEEP_COLD_OCEAN = key("deep_cold_ocean", 0.5f, true);
    public static final ResourceKey<Biome> FROZEN_OCEAN = key("frozen_ocean", 0f, true);
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = key("deep_frozen_ocean", 0.5f, true);
    public static final ResourceKey<Biome> SWAMP = key("swamp", 0.8f, true);
    public static final ResourceKey<Biome> MANGROVE_SWAMP = key("mangrove_swamp", 0.8f, true);
    public static final ResourceKey<Biome> BEACH = key("beach", 0.8f, true);
    public static final ResourceKey<Biome> SNOWY_BEACH = key("snowy_beach", 0.05f, true);
    public static final ResourceKey<Biome> STONY_SHORE = key("stony_shore", 0.2f, true);
    public static final ResourceKey<Biome> DESERT = key("desert", 2f, false);
    public static final ResourceKey<Biome> SAVANNA = key("savanna", 2f, false);
    public static final ResourceKey<Biome> JUNGLE = key("jungle", 0.95f, true);
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = key("bamboo_jungle", 0.95f, true);
    public static final ResourceKey<Biome> SPARSE_JUNGLE = key("sparse_jungle", 0.95f, true);
    public static final ResourceKey<Biome> TAIGA = key("taiga", 0.25f, true);
    public static final ResourceKey<Biome> SNOWY_TAIGA = key("snowy_taiga", -0.5f, true);
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = key("old_growth_pine_taiga", 0.3f, true);
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = key("old_growth_spruce_taiga", 0.25f, true);
    public static final ResourceKey<Biome> SNOWY_PLAINS = key("snowy_plains", 0f, true);
    public static final ResourceKey<Biome> ICE_SPIKES = key("ice_spikes", 0f, true);
    public static final ResourceKey<Biome> FROZEN_PEAKS = key("frozen_peaks", -0.7f, true);
    public static final ResourceKey<Biome> WINDSWEPT_HILLS = key("windswept_hills", 0.2f, true);
    public static final ResourceKey<Biome> LUSH_CAVES = key("lush_caves", 0.5f, true);
    public static final ResourceKey<Biome> DRIPSTONE_CAVES = key("dripstone_caves", 0.8f, true);
    public static final ResourceKey<Biome> DEEP_DARK = key("deep_dark", 0.8f, true);

    private static ResourceKey<Biome> key(String name, float temperature, boolean precipitation) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
        CLIMATES.put(key, new Biome(temperature, precipitation));
        return key;
    }

    /** Registers the biomes above into a biome registry (the server's registry access holds one). */
    public static void bootstrap(Registry<Biome> registry) {
        CLIMATES.forEach((key, biome) -> {
            if (!registry.containsKey(key.location())) registry.register(key, biome);
        });
    }
}
