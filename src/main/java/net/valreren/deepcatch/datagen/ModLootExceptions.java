package net.valreren.deepcatch.datagen;

import net.minecraft.world.level.block.Block;

/**
 * Overflow table exceptions.
 */
final class ModLootExceptions {

    private ModLootExceptions() {}

    /** @return whether {@code block}'s loot is fully handled (overflow tables only). */
    static boolean custom(ModLootTableProvider.BlockLoot loot, Block block) {
        // Always false, so no block loot is treated as handled here.
        return false;
    }
}
