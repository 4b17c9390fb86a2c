// Stand-in for Minecraft's BlockLootSubProvider: block loot tables (blocks/<name>) in the plain loot table JSON shape.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    private final Map<ResourceKey<LootTable>, LootTable.Builder> tables = new LinkedHashMap<>();

    /**
     * enabledFeatures and registries are dropped, so no known block is skipped for being
     * feature-disabled, unlike Minecraft.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures,
                                   HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
    }

    protected abstract void generate();

    /** The blocks that must each get a table. */
    protected abstract Iterable<Block> getKnownBlocks();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        tables.clear();
        generate();
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = lootTable(block);
            LootTable.Builder table = tables.remove(key);
            // Every known block needs a table here, unlike Minecraft, which skips blocks whose
            // loot table key is the empty table and takes each block's own key rather than always
            // blocks/<path>.
            if (table == null) {
                throw new IllegalStateException("Missing loot table " + key.location());
            }
            output.accept(key, table);
        }
        if (!tables.isEmpty()) {
            throw new IllegalStateException("Loot tables for unknown blocks: " + tables.keySet());
        }
    }

    public static ResourceKey<LootTable> lootTable(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    protected void add(Block block, LootTable.Builder table) {
        tables.put(lootTable(block), table);
    }

    protected void dropSelf(Block block) {
        add(block, createSingleItemTable(block));
    }

    /** One roll of the item; it survives explosions only if explosion resistant. */
    protected LootTable.Builder createSingleItemTable(ItemLike item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1.0f);
        pool.addProperty("bonus_rolls", 0.0f);
        pool.add("entries", entries);
        if (!explosionResistant.contains(item.asItem())) {
            JsonObject survives = new JsonObject();
            survives.addProperty("condition", "minecraft:survives_explosion");
            JsonArray conditions = new JsonArray();
            conditions.add(survives);
            pool.add("conditions", conditions);
        }
        return LootTable.lootTable().withPool(pool);
    }
}
