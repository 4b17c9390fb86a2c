/*
 * Checks rod rigging from two sides. The first test opens the rigging bench by using the rod with
 * Shift held, then moves parts with simulated left-click pickups. The second checks that
 * TackleSetup.compute counts only parts sitting in a slot that accepts them. Menu slots from 0
 * follow TackleSlot ordinals, and the hotbar starts at menu slot 36.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.client.screen.RodRiggingScreen;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.menu.RodRiggingMenu;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RodRiggingTest {

    @Test
    void sneakUseOpensTheBenchAndAPartInItsSlotIsSavedOnTheRod() {
        ServerPlayer player = TestGame.player("rigger");
        Minecraft mc = Minecraft.getInstance();
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, new ItemStack(ModItems.WOODEN_ROD.get()));
        player.getInventory().setItem(1, new ItemStack(ModItems.CORK_FLOAT.get()));
        player.getInventory().setItem(2, new ItemStack(ModItems.SPOON_LURE.get()));
        player.getInventory().setItem(3, new ItemStack(ModItems.IRON_HOOK.get(), 4));
        // The bare rod's hook hold is the baseline for checking that a fitted hook raises it.
        float before = TackleSetup.compute(player.getMainHandItem(), null, null).hookHold();

        // Shift is held through a tick and the use, then released; the screen check below shows
        // the rod treated the use as a sneak-use.
        mc.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        TestGame.tick(1);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        mc.keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertInstanceOf(RodRiggingScreen.class, mc.screen, "used with shift held, the rod opens its bench");
        RodRiggingMenu menu = (RodRiggingMenu) player.containerMenu;
        int id = menu.containerId;

        // Hook (hotbar 3 = menu slot 39) into the hook slot.
        click(mc, player, id, 39);
        // The first click lifted all four hooks onto the cursor; this one drops them into the
        // rod's hook slot.
        click(mc, player, id, TackleSlot.HOOK.ordinal());
        assertEquals(4, RodLoadout.get(player.getMainHandItem(), TackleSlot.HOOK).getCount());
        assertTrue(TackleSetup.compute(player.getMainHandItem(), null, null).hookHold() > before);

        // A float offered to the hook slot is refused; a lure the wooden rod has no slot for is refused too.
        click(mc, player, id, 37);
        click(mc, player, id, TackleSlot.HOOK.ordinal());
        // The refused float stays on the cursor, and the next click places it in the float slot,
        // where it is accepted.
        assertTrue(menu.getCarried().is(ModItems.CORK_FLOAT.get()));
        click(mc, player, id, TackleSlot.FLOAT.ordinal());
        assertTrue(RodLoadout.get(player.getMainHandItem(), TackleSlot.FLOAT).is(ModItems.CORK_FLOAT.get()));
        click(mc, player, id, 38);
        click(mc, player, id, TackleSlot.LURE.ordinal());
        assertTrue(menu.getCarried().is(ModItems.SPOON_LURE.get()));
        // Puts the refused lure back in hotbar slot 2 so the cursor is empty before the rod's own
        // slot is tried.
        click(mc, player, id, 38);

        // The rod's own hotbar slot can be neither picked up nor swapped by number key.
        click(mc, player, id, 36);
        // Menu slot 36 is hotbar slot 0, which holds the rod; clicking it lifts nothing.
        assertTrue(menu.getCarried().isEmpty());
        // SWAP with button 0 would exchange menu slot 10 with hotbar slot 0; the rod must stay in
        // hand.
        mc.gameMode.handleInventoryMouseClick(id, 10, 0, ClickType.SWAP, player);
        assertTrue(player.getMainHandItem().is(ModItems.WOODEN_ROD.get()));
        player.closeContainer();
        // After closing the menu the float is still on the rod, so the loadout was written to the
        // stack.
        assertTrue(RodLoadout.get(player.getMainHandItem(), TackleSlot.FLOAT).is(ModItems.CORK_FLOAT.get()));
    }

    @Test
    void partsStoredInAWrongOrUnacceptedSlotDoNotCount() {
        TestGame.game();
        ItemStack rod = new ItemStack(ModItems.WOODEN_ROD.get());
        TackleStats bare = TackleSetup.compute(rod, null, null);
        RodLoadout.set(rod, TackleSlot.LURE, new ItemStack(ModItems.SPOON_LURE.get()));
        // A cork float stored in the hook slot, and a lure on a rod that has no lure slot.
        RodLoadout.set(rod, TackleSlot.HOOK, new ItemStack(ModItems.CORK_FLOAT.get()));
        TackleStats rigged = TackleSetup.compute(rod, null, null);
        assertTrue(rigged.lure().isEmpty());
        // Neither misplaced part changes hook hold or float depth from the bare values.
        assertEquals(bare.hookHold(), rigged.hookHold());
        assertEquals(bare.floatDepth(), rigged.floatDepth());
        RodLoadout.set(rod, TackleSlot.HOOK, new ItemStack(ModItems.BARBED_HOOK.get()));
        // A barbed hook in its proper slot does count, giving a hook size of 3.
        assertEquals(3, TackleSetup.compute(rod, null, null).hookSize());
        // A stack that is not a rod yields the default, unmodified stats.
        assertEquals(TackleStats.builder().build(), TackleSetup.compute(new ItemStack(ModItems.WORM.get()), null, null));
    }

    private static void click(Minecraft mc, ServerPlayer player, int id, int slot) {
        // PICKUP with button 0 is a plain left click.
        mc.gameMode.handleInventoryMouseClick(id, slot, 0, ClickType.PICKUP, player);
    }
}
