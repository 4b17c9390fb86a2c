// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod spawns, registered as minecraft:<id>.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    private ParticleTypes() {
    }

    public static final SimpleParticleType BUBBLE = register("bubble");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType DRIPPING_DRIPSTONE_WATER = register("dripping_dripstone_water");
    public static final SimpleParticleType FISHING = register("fishing");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType SPLASH = register("splash");
    public static final SimpleParticleType UNDERWATER = register("underwater");

    /**
     * Made without the flag that vanilla's SimpleParticleType takes to let a particle override the
     * particle limit.
     */
    private static SimpleParticleType register(String id) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType());
    }
}
