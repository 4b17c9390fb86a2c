/*
 * Checks the bait loot modifiers. Each modifier file has to decode to the bait modifier type with
 * the registered codec, and each listed block has to yield exactly its own bait when broken. Sand,
 * and grass broken by a creative player, yield nothing. broken repeats a break many times and
 * collects the distinct items that come out.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.loot.AddBaitModifier;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModLootModifiers;
import org.junit.jupiter.api.Test;

class BaitFromBlocksTest {

    /** What the client's player turns up breaking the block a number of times: the items that come out at the block. */
    static Set<Item> broken(Block block, int times) {
        ServerLevel level = TestGame.level();
        BlockPos pos = new BlockPos(0, 100, 0);
        Set<Item> found = new HashSet<>();
        for (int i = 0; i < times; i++) {
            // Placed again each round, because the previous break left air.
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            assertTrue(Minecraft.getInstance().gameMode.destroyBlock(pos));
            // Items within a block of the spot are collected, then discarded so that no later
            // round counts them again.
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1))) {
                found.add(item.getItem().getItem());
                item.discard();
            }
        }
        return found;
    }

    @Test
    void theFourModifiersDecodeAndEachAddsItsBaitOnlyForItsBlocks() throws Exception {
        ServerPlayer digger = TestGame.player("Digger");
        for (String name : new String[] {"worms_from_soil", "crickets_from_grass", "larvae_from_leaves", "shrimp_from_seagrass"}) {
            try (Reader reader = new InputStreamReader(getClass().getClassLoader()
                    .getResourceAsStream("data/deepcatch/loot_modifiers/" + name + ".json"))) {
                // Decodes through the codec shared by all global loot modifiers, and getOrThrow
                // fails the test on a bad file.
                IGlobalLootModifier modifier = IGlobalLootModifier.DIRECT_CODEC
                        .parse(JsonParser.parseReader(reader)).getOrThrow();
                assertInstanceOf(AddBaitModifier.class, modifier, name);
                assertSame(ModLootModifiers.ADD_BAIT.get(), modifier.codec());
            }
        }
        Map<Block, Item> sources = Map.of(Blocks.GRASS_BLOCK, ModItems.WORM.get(), Blocks.SHORT_GRASS, ModItems.CRICKET.get(),
                Blocks.MOSS_BLOCK, ModItems.LARVA.get(), Blocks.SEAGRASS, ModItems.SHRIMP.get());
        // 600 breaks per block give an occasional drop room to show, and the set has to hold that
        // bait and nothing else.
        sources.forEach((block, bait) -> assertEquals(Set.of(bait), broken(block, 600), block::toString));
        assertEquals(Set.of(), broken(Blocks.SAND, 300));
        // Puts the digger in creative building mode, after which grass gives no worm.
        digger.getAbilities().instabuild = true;
        assertEquals(Set.of(), broken(Blocks.GRASS_BLOCK, 300), "a player in creative gets nothing");
    }
}
