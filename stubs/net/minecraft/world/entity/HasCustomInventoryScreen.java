// Stand-in for Minecraft's HasCustomInventoryScreen: an entity (boat, horse) whose inventory key opens its own menu.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public interface HasCustomInventoryScreen {
    void openCustomInventoryScreen(Player player);
}
