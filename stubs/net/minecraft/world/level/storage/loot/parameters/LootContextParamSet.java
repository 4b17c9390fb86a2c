// Stand-in for Minecraft's LootContextParamSet: the kind of loot context a table is rolled in, by name (a table's "type").
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParamSet(String name) {
}
