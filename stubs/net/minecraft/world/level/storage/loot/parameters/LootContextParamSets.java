// Stand-in for Minecraft's LootContextParamSets: the named loot context kinds the data run uses.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet("minecraft:block");

    private LootContextParamSets() {
    }
}
