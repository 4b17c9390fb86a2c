// Stand-in for Minecraft's SoundType: a block's sound set; only its volume and pitch are kept (nothing plays here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(1f, 1f);
    public static final SoundType GRASS = new SoundType(1f, 1f);
    public static final SoundType STONE = new SoundType(1f, 1f);
    public static final SoundType METAL = new SoundType(1f, 1.5f);
    public static final SoundType GLASS = new SoundType(1f, 1f);
    public static final SoundType WOOL = new SoundType(1f, 1f);
    public static final SoundType SAND = new SoundType(1f, 1f);
    public final float volume, pitch;

    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
}
