/*
 * Draws the placed net's status panel from values the FishNetMenu exposes: wear, max wear, status,
 * seconds to the next catch and row count. The bait slot is found as the 38th slot from the end of
 * the menu's slot list, with the mesh slot right after it, so this offset depends on how many
 * slots the menu adds after the bait slot. renderExtraBackground draws the faint bait hint and the
 * condition bar, and renderLabels puts a status line under the net rows. renderTooltip checks the
 * bar first, then the empty bait and mesh slots, and only then falls back to the default tooltip.
 */
package net.valreren.deepcatch.client.screen;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.menu.FishNetMenu;

/** Small status panel for the placed fishing net: bait + mesh slots, condition bar, and what it's doing. */
public class FishNetScreen extends DeepCatchScreen<FishNetMenu> {

    public FishNetScreen(FishNetMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // Panel height follows the menu's inventoryTop, leaving 82 px below it for the player
        // inventory, and the inventory label sits 10 px above it.
        this.imageHeight = menu.inventoryTop() + 82;
        this.inventoryLabelY = menu.inventoryTop() - 10;
    }

    @Override
    protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Counted from the end of the slot list, so the index stays correct however many rows the
        // net has.
        int bait = menu.slots.size() - 38;     // bait slot
        if (!menu.slots.get(bait).hasItem()) {
            drawIcon(graphics, DeepCatch.id("textures/gui/slot/bait.png"), leftPos + FishNetMenu.EQUIPMENT_X, topPos + 12, 0.35f);
        }

        // Condition bar: 0 = about to break (red), full = green.
        float pct = 1f - (float) menu.wear() / menu.maxWear();
        // Above 0.5 is green and above 0.2 is yellow; exactly 0.2 or less is red.
        int color = pct > 0.5f ? 0xFF5BD96A : pct > 0.2f ? 0xFFF2C94C : 0xFFFF4A3A;
        drawBar(graphics, leftPos + 8, topPos + 20, 100, 5, pct, color);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);

        FishNetBlockEntity.Status status = menu.status();
        // The translation key is built from the lowercased enum name, so FISHING becomes
        // gui.deepcatch.net.status.fishing.
        Component text = Component.translatable(
                "gui.deepcatch.net.status." + status.name().toLowerCase(Locale.ROOT));
        if (status == FishNetBlockEntity.Status.FISHING) {
            text = text.copy().append(Component.literal(" (" + menu.secondsToNextCatch() + " s)")
                    .withStyle(ChatFormatting.GRAY));
        }
        int tint = status == FishNetBlockEntity.Status.FISHING ? 0xFFA8C4D4 : 0xFFFF9A6A;
        // Placed just below the net rows; with 3 rows it lands at y = 87, relative to the panel.
        graphics.drawString(font, text, 8, 30 + menu.rows() * 18 + 3, tint, false);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Condition bar.
        int bx = leftPos + 8, by = topPos + 20;
        // Same rectangle as the bar drawn in renderExtraBackground. Returning early keeps a slot
        // tooltip from also appearing.
        if (mouseX >= bx && mouseX < bx + 100 && mouseY >= by && mouseY < by + 5) {
            graphics.renderComponentTooltip(font, List.of(Component.translatable(
                    "gui.deepcatch.net.condition", menu.maxWear() - menu.wear(), menu.maxWear())), mouseX, mouseY);
            return;
        }
        // Empty bait / mesh slots.
        if (hoveredSlot != null && !hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
            int idx = menu.slots.indexOf(hoveredSlot);
            int bait = menu.slots.size() - 38;   // bait slot, mesh slot right after it
            if (idx == bait) {
                graphics.renderComponentTooltip(font, List.of(Component.translatable("gui.deepcatch.net.bait_slot")), mouseX, mouseY);
                return;
            }
            if (idx == bait + 1) {
                graphics.renderComponentTooltip(font, List.of(Component.translatable("gui.deepcatch.net.mesh_slot")), mouseX, mouseY);
                return;
            }
        }
        super.renderTooltip(graphics, mouseX, mouseY);
    }
}
