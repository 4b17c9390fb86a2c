/*
 * Checks item tooltips by opening the professional rod's rigging screen with a sneak-use, placing
 * each stack in inventory slot 9 and rendering a frame with the cursor over that slot. Every rod,
 * tackle, bait and chum item from ModItems.gear() must show at least two lines, with no raw key
 * and no unfilled format placeholder. Fixed lines are checked for nylon line and chum. A rigged
 * rod names its bait, and with Shift held it swaps one line for a line per tackle slot.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.item.tackle.BaitItem;
import net.valreren.deepcatch.item.tackle.ChumItem;
import net.valreren.deepcatch.item.tackle.TackleItem;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TooltipTest {

    /** The tooltip the open screen shows for the stack put in the first main inventory slot, hovered. */
    private static List<String> hover(ServerPlayer player, ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        player.getInventory().setItem(9, stack);
        Screen screen = mc.screen;
        // Menu slot TackleSlot.COUNT, the first one after the tackle slots, shows inventory slot
        // 9.
        Slot slot = player.containerMenu.getSlot(TackleSlot.COUNT);
        // The screen is taken as centring a 176 by 200 panel; adding 8 moves the cursor to the
        // middle of the 16-pixel slot.
        int x = (screen.width - 176) / 2 + slot.x + 8, y = (screen.height - 200) / 2 + slot.y + 8;
        List<List<String>> tooltips = mc.render(x, y, 0L).tooltips;
        // Exactly one tooltip must appear, otherwise the hover missed the slot or caught another.
        assertEquals(1, tooltips.size(), stack::toString);
        return tooltips.get(0);
    }

    @Test
    void rodTackleBaitAndChumTooltipsShowTheirStatsInTheLanguageTable() {
        TestGame.game();
        ServerPlayer player = TestGame.player("reader");
        Minecraft mc = Minecraft.getInstance();
        ItemStack held = new ItemStack(ModItems.PROFESSIONAL_ROD.get());
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, held);
        player.setShiftKeyDown(true);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);

        int shown = 0;
        for (var holder : ModItems.gear()) {
            Item item = holder.get();
            // Only rods, tackle, bait and chum are checked; other gear is skipped.
            if (!(item instanceof DeepRodItem || item instanceof TackleItem || item instanceof BaitItem || item instanceof ChumItem)) continue;
            List<String> lines = hover(player, new ItemStack(item));
            assertTrue(lines.size() >= 2, lines::toString);
            // The regex catches leftover format specifiers such as %s, %d or %1$s.
            assertTrue(lines.stream().noneMatch(l -> l.contains("deepcatch.") || l.matches(".*%(\\d\\$)?[sd].*")), lines::toString);
            shown++;
        }
        // More than 40 items must have been checked, so an empty or shrunken gear list fails.
        assertTrue(shown > 40, "" + shown);
        assertTrue(hover(player, new ItemStack(ModItems.NYLON_LINE.get())).contains("Breaking strain: 15.0 kg"));
        // Some line of the chum tooltip must contain "3".
        assertTrue(hover(player, new ItemStack(ModItems.CHUM.get())).stream().anyMatch(l -> l.contains("3")));

        // A rigged rod names its bait, and with Shift held lists what each of its slots holds.
        ItemStack rod = new ItemStack(ModItems.PROFESSIONAL_ROD.get());
        RodLoadout.set(rod, TackleSlot.BAIT, new ItemStack(ModItems.WORM.get(), 7));
        String worm = new ItemStack(ModItems.WORM.get()).getHoverName().getString();
        // The bait line must show both the worm's display name and the count of 7.
        assertTrue(hover(player, rod).stream().anyMatch(l -> l.contains(worm) && l.contains("7")));
        int plain = hover(player, rod).size();
        mc.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        List<String> shifted = hover(player, rod);
        mc.keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Holding Shift drops one line and adds one per tackle slot, so the total is plain - 1 +
        // TackleSlot.COUNT.
        assertEquals(plain - 1 + TackleSlot.COUNT, shifted.size(), shifted::toString);
    }
}
