/*
 * Draws the refinery panel: a faint hint on the empty raw slot, a tank gauge with tick marks, a
 * refine arrow driven by the menu's refine fraction, and a dispense arrow that lights at 1000. The
 * tank level comes from the menu, but the capacity 16000 is written as a literal in the gauge, the
 * marks and the tooltip, so all three must change together. renderTooltip checks the tank area
 * first, then gives hints for the empty slots at indices 0 and 2, and otherwise falls back to the
 * default tooltip.
 */
package net.valreren.deepcatch.client.screen;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.menu.FuelStationMenu;

/** Refinery panel: raw slot, canister slot, a tank gauge and a dispense arrow. */
public class FuelStationScreen extends DeepCatchScreen<FuelStationMenu> {

    /**
     * Tank rectangle relative to the panel. The 1 px border leaves TANK_H - 2 = 52 px of fill
     * height.
     */
    private static final int TANK_X = 70, TANK_Y = 18, TANK_W = 36, TANK_H = 54;

    public FuelStationScreen(FuelStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The inventory label sits at 74, just below the tank's bottom edge at 72 (18 + 54).
        this.inventoryLabelY = 74;
    }

    @Override
    protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Faint hint for the empty raw slot.
        if (!menu.getSlot(0).hasItem()) {
            drawIcon(graphics, DeepCatch.id("textures/gui/slot/fuel.png"), leftPos + FuelStationMenu.RAW_X, topPos + 22, 0.35f);
        }

        // Tank gauge.
        int x = leftPos + TANK_X, y = topPos + TANK_Y;
        drawInset(graphics, x, y, TANK_W, TANK_H);
        // For example, a tank of 8000 gives 0.5 and round(52 * 0.5) = 26 filled pixels.
        float frac = menu.tank() / 16000f;
        int filled = Math.round((TANK_H - 2) * frac);
        if (filled > 0) {
            // Fills upward from just inside the bottom border.
            graphics.fill(x + 1, y + TANK_H - 1 - filled, x + TANK_W - 1, y + TANK_H - 1, 0xFFB8862E);
            // A 1 px lighter strip marks the liquid surface at the top of the fill.
            graphics.fill(x + 1, y + TANK_H - 1 - filled, x + TANK_W - 1, y + TANK_H - filled, 0xFFE8C06A);
        }
        // Mark every 1000, brighter every 4000.
        for (int q = 1; q < 16; q++) {
            // q runs from 1 to 15, giving 15 marks. q = 4 sits round(52 * 0.25) = 13 px above the
            // inner bottom and is drawn brighter because 4 % 4 == 0.
            int my = y + TANK_H - 1 - Math.round((TANK_H - 2) * q * 1000f / 16000f);
            graphics.fill(x + TANK_W - 5, my, x + TANK_W - 1, my + 1, q % 4 == 0 ? 0xFF8FB8CC : 0xFF3E5A6C);
        }

        // Refine arrow (raw slot → output).
        MachineScreens.arrow(graphics, leftPos + FuelStationMenu.RAW_X + 20, topPos + 26, menu.refineFraction());
        // Dispense arrow (tank → canister slot) — lit once the tank holds at least 1000.
        MachineScreens.arrow(graphics, leftPos + TANK_X + TANK_W + 4, topPos + 26,
                menu.tank() >= 1000 ? 1f : 0f);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = leftPos + TANK_X, y = topPos + TANK_Y;
        // Same rectangle as the gauge; the early return keeps slot tooltips from stacking on top.
        if (mouseX >= x && mouseX < x + TANK_W && mouseY >= y && mouseY < y + TANK_H) {
            graphics.renderComponentTooltip(font, List.of(
                    Component.translatable("gui.deepcatch.fuel_station.tank", menu.tank(), 16000),
                    Component.translatable("gui.deepcatch.fuel_station.pump").withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
            return;
        }
        if (hoveredSlot != null && !hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
            // Only slots 0 and 2 get hints; slot 1 falls to default and shows nothing extra.
            String key = switch (menu.slots.indexOf(hoveredSlot)) {
                case 0 -> "gui.deepcatch.fuel_station.raw_slot";
                case 2 -> "gui.deepcatch.fuel_station.canister_slot";
                default -> null;
            };
            if (key != null) {
                graphics.renderComponentTooltip(font, List.of(Component.translatable(key)), mouseX, mouseY);
                return;
            }
        }
        super.renderTooltip(graphics, mouseX, mouseY);
    }
}
