// Stand-in for Minecraft's Biome: climate only (base temperature and whether it precipitates).
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final boolean precipitation;

    public Biome(float temperature, boolean hasPrecipitation) { this.temperature = temperature; this.precipitation = hasPrecipitation; }

    public float getBaseTemperature() { return temperature; }
    public boolean hasPrecipitation() { return precipitation; }
}
