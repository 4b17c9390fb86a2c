/*
 * Global loot modifier that can append a bait stack to a block's drops. CODEC builds it from JSON
 * with its loot conditions, a block tag, an item and a chance. doApply first checks the config
 * switch, then checks that the loot context carries a block state in the tag, and finally rolls
 * the chance before adding one or two of the item.
 */
package net.valreren.deepcatch.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.valreren.deepcatch.config.DeepCatchConfig;

/** On breaking a tagged block, chance to yield bait. Gated by the config. */
public class AddBaitModifier extends LootModifier {

    /**
     * codecStart supplies the conditions array, so the three grouped fields must stay in the
     * constructor's parameter order after it.
     */
    public static final MapCodec<AddBaitModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(inst.group(
                    TagKey.codec(Registries.BLOCK).fieldOf("blocks").forGetter(m -> m.blocks),
                    BuiltInRegistries.ITEM.byNameCodec()
                            .fieldOf("item").forGetter(m -> m.item),
                    Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance)))
            .apply(inst, AddBaitModifier::new));

    private final TagKey<Block> blocks;
    private final Item item;
    private final float chance;

    public AddBaitModifier(LootItemCondition[] conditions, TagKey<Block> blocks, Item item, float chance) {
        super(conditions);
        this.blocks = blocks;
        this.item = item;
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!DeepCatchConfig.baitFromBlocks()) return generatedLoot;
        BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
        // Contexts without a block state, or blocks outside the tag, pass through unchanged.
        if (state == null || !state.is(blocks)) return generatedLoot;
        // nextFloat is in [0, 1), so a chance of 0 never adds bait and a chance of 1 or more
        // always does. With chance 0.2, one break in five adds bait, and a quarter of those give
        // 2, averaging 0.25 items per break.
        if (context.getRandom().nextFloat() < chance) {
            int count = context.getRandom().nextFloat() < 0.25F ? 2 : 1; // mostly 1, occasionally 2
            generatedLoot.add(new ItemStack(item, count));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
