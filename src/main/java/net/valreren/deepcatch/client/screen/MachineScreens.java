/*
 * Holds the screens for three station menus and a shared arrow-drawing helper. Each screen is a
 * DeepCatchScreen subclass that draws its indicators in renderExtraBackground from state the menu
 * exposes. The fishing table's arrow is either full or empty, the smoker draws one arrow per slot
 * from menu.progress and a flame gauge from burnFraction, and the repair station shows durability
 * and a status line. All three constructors move the inventory label to y 74.
 */
package net.valreren.deepcatch.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.menu.FishingTableMenu;
import net.valreren.deepcatch.menu.RepairStationMenu;
import net.valreren.deepcatch.menu.SmokerMenu;
import net.valreren.deepcatch.util.RepairRules;

/**
 * Screens for the station blocks. They show the player how the thing works,
 * rather than leaving them to discover it by trial and error.
 */
public final class MachineScreens {

    /**
     * The private constructor means this class is never instantiated; it only groups the screens
     * and the helper.
     */
    private MachineScreens() {
    }

    /** An arrow that fills as its step works. */
    static void arrow(GuiGraphics graphics, int x, int y, float progress) {
        // The outline is a 2 px shaft 22 px long on rows 3 to 4, with a head made of columns 18 to
        // 20 that narrow from 8 px to 4 px tall.
        graphics.fill(x, y + 3, x + 22, y + 5, 0xFF0B141A);
        graphics.fill(x + 18, y, x + 19, y + 8, 0xFF0B141A);
        graphics.fill(x + 19, y + 1, x + 20, y + 7, 0xFF0B141A);
        graphics.fill(x + 20, y + 2, x + 21, y + 6, 0xFF0B141A);
        // Progress is clamped to 0..1 and scaled to 22 px. At 0.5 the result is 11, which fills
        // only the shaft. At 0.9 the result is round(19.8) = 20, which fills the shaft to 18 and
        // then columns 18 to 19 at full height.
        int filled = Math.round(22f * Math.max(0f, Math.min(1f, progress)));
        if (filled > 0) {
            graphics.fill(x, y + 3, x + Math.min(filled, 18), y + 5, 0xFFF2C94C);
            if (filled > 18) {
                graphics.fill(x + 18, y, x + filled, y + 8, 0xFFF2C94C);
            }
        }
    }

    /** The fishing table: the arrow fills once its input slot holds an item. */
    public static class FishingTable extends DeepCatchScreen<FishingTableMenu> {

        public FishingTable(FishingTableMenu menu, Inventory playerInventory, Component title) {
            super(menu, playerInventory, title);
            this.inventoryLabelY = 74;
        }

        @Override
        protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            // A filled input slot shows a full arrow and an empty slot shows none, with nothing in
            // between.
            arrow(graphics, leftPos + 60, topPos + 39, menu.getSlot(0).hasItem() ? 1f : 0f);
            if (!menu.getSlot(0).hasItem()) {
                graphics.drawString(this.font, Component.translatable("gui.deepcatch.fishing_table.hint"),
                        leftPos + 8, topPos + 60, 0xFFA8C4D4, false);
            }
        }
    }

    /** The smoker: three arrows, one per slot, and the fuel column. */
    public static class Smoker extends DeepCatchScreen<SmokerMenu> {

        public Smoker(SmokerMenu menu, Inventory playerInventory, Component title) {
            super(menu, playerInventory, title);
            this.inventoryLabelY = 74;
        }

        @Override
        protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            for (int i = 0; i < 3; i++) {
                // The arrows sit 20 px apart, at topPos + 21, 41 and 61, one per menu progress
                // index.
                arrow(graphics, leftPos + 70, topPos + 21 + i * 20, menu.progress(i));
            }
            // Fuel, drawn as the flame's height.
            int height = Math.round(12f * menu.burnFraction());
            graphics.fill(leftPos + 14, topPos + 42, leftPos + 26, topPos + 54, 0xFF0B141A);
            if (height > 0) {
                graphics.fill(leftPos + 15, topPos + 54 - height, leftPos + 25, topPos + 53, 0xFFFF8A3A);
            }
        }
    }

    /** The repair station: the tool's condition bar and a status line. */
    public static class RepairStation extends DeepCatchScreen<RepairStationMenu> {

        public RepairStation(RepairStationMenu menu, Inventory playerInventory, Component title) {
            super(menu, playerInventory, title);
            this.inventoryLabelY = 74;
        }

        @Override
        protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            graphics.drawString(this.font, "+", leftPos + 84, topPos + 39, 0xFFE8F4FF, false);

            ItemStack tool = menu.tool();
            if (!tool.isEmpty() && tool.isDamageableItem()) {
                // The remaining-durability fraction: damage 60 of 240 gives 0.75. max(1, …) avoids
                // dividing by zero.
                float value = 1f - (float) tool.getDamageValue() / Math.max(1, tool.getMaxDamage());
                drawBar(graphics, leftPos + 38, topPos + 56, 100, 5, value, 0xFF5BD96A);
            }
            // The done message shows for a present tool that needs no repair, and the hint shows
            // for an empty slot. A tool still needing repair gets no text.
            if (!tool.isEmpty() && !RepairRules.needsRepair(tool)) {
                graphics.drawString(this.font, Component.translatable("gui.deepcatch.repair.done"),
                        leftPos + 38, topPos + 64, 0xFF7CE08A, false);
            } else if (tool.isEmpty()) {
                graphics.drawString(this.font, Component.translatable("gui.deepcatch.repair.hint"),
                        leftPos + 8, topPos + 64, 0xFFA8C4D4, false);
            }
        }
    }
}
