package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.loot.AddBaitModifier;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModLootModifiers;
import org.junit.jupiter.api.Test;

class BaitFromBlocksTest {

    /** What breaking the block a number of times turns up, as the host rolls it: block loot passed through the global modifiers. */
    static Set<Item> broken(Block block, int times) {
        Set<Item> found = new HashSet<>();
        for (int i = 0; i < times; i++) {
            LootParams.Builder params = new LootParams.Builder(TestGame.level());
            if (block != null) params.withParameter(LootContextParams.BLOCK_STATE, block.defaultBlockState());
            LootContext context = new LootContext.Builder(params.create()).create(Optional.empty());
            LootModifierManager.apply(new ObjectArrayList<>(), context).forEach(stack -> found.add(stack.getItem()));
        }
        return found;
    }

    @Test
    void theFourModifiersDecodeAndEachAddsItsBaitOnlyForItsBlocks() throws Exception {
        TestGame.game();
        for (String name : new String[] {"worms_from_soil", "crickets_from_grass", "larvae_from_leaves", "shrimp_from_seagrass"}) {
            try (Reader reader = new InputStreamReader(getClass().getClassLoader()
                    .getResourceAsStream("data/deepcatch/loot_modifiers/" + name + ".json"))) {
                IGlobalLootModifier modifier = IGlobalLootModifier.DIRECT_CODEC
                        .parse(JsonParser.parseReader(reader)).getOrThrow();
                assertInstanceOf(AddBaitModifier.class, modifier, name);
                assertSame(ModLootModifiers.ADD_BAIT.get(), modifier.codec());
            }
        }
        Map<Block, Item> sources = Map.of(Blocks.GRASS_BLOCK, ModItems.WORM.get(), Blocks.SHORT_GRASS, ModItems.CRICKET.get(),
                Blocks.MOSS_BLOCK, ModItems.LARVA.get(), Blocks.SEAGRASS, ModItems.SHRIMP.get());
        sources.forEach((block, bait) -> assertEquals(Set.of(bait), broken(block, 600), block::toString));
        assertEquals(Set.of(), broken(Blocks.SAND, 300));
        assertEquals(Set.of(), broken(null, 300));
    }
}
