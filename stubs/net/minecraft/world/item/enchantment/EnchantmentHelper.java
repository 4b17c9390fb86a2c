// Stand-in for Minecraft's EnchantmentHelper: the fishing bonuses the vanilla enchantments on a rod give.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private static final ResourceLocation LUCK_OF_THE_SEA = ResourceLocation.withDefaultNamespace("luck_of_the_sea");
    private static final ResourceLocation LURE = ResourceLocation.withDefaultNamespace("lure");

    private EnchantmentHelper() {
    }

    private static int getItemEnchantmentLevel(ResourceLocation enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /**
     * Ignores level and entity; Minecraft sums fishing effects of every enchantment.
     */
    public static int getFishingLuckBonus(ServerLevel level, ItemStack stack, Entity entity) {
        return getItemEnchantmentLevel(LUCK_OF_THE_SEA, stack);
    }

    /** Seconds the Lure enchantment takes off the wait for a bite: 5 per level. */
    public static float getFishingTimeReduction(ServerLevel level, ItemStack stack, Entity entity) {
        return getItemEnchantmentLevel(LURE, stack) * 5.0F;
    }
}
