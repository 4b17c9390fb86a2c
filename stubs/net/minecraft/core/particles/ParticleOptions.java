// Stand-in for Minecraft's ParticleOptions: a particle to spawn (spawned particles draw nothing here).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
