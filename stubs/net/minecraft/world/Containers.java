// Stand-in for Minecraft's Containers: drops stacks into the world as item entities, each stack whole.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (level.isClientSide()) return;
        if (stack.isEmpty()) return;
        // Minecraft instead drops random-sized pieces at random spots.
        ItemEntity entity = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.split(stack.getCount()));
        entity.setDeltaMovement((level.random.nextDouble() - 0.5) * 0.1, 0.2, (level.random.nextDouble() - 0.5) * 0.1);
        level.addFreshEntity(entity);
    }
}
