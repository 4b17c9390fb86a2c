/*
 * Client screen for the rod bench: it marks empty active rig slots with an icon and draws a stats
 * panel for the menu's preview rod. The panel calls TackleSetup.compute on every label render,
 * with the two other arguments null, so it follows slot changes at once. A tick check closes the
 * screen when no preview rod remains.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.fishing.TackleSetup;
import net.valreren.deepcatch.menu.RodRiggingMenu;

/**
 * The Rod Bench. Empty rig slots show an icon silhouette, and the stats panel
 * shows the previewed rod's tackle as computed by {@link TackleSetup#compute}.
 */
public class RodRiggingScreen extends DeepCatchScreen<RodRiggingMenu> {

    public RodRiggingScreen(RodRiggingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 200;
        this.inventoryLabelY = 107;
    }

    @Override
    protected void renderExtraBackground(GuiGraphics g, float pt, int mx, int my) {
        // Watermark every active rig slot until it takes an item.
        for (Slot slot : menu.slots) {
            if (slot instanceof RodRiggingMenu.RigSlot rig && rig.isActive() && !rig.hasItem()) {
                // The icon path is built from the slot type's serialized name.
                drawIcon(g, DeepCatch.id("textures/gui/slot/" + rig.type().serializedName() + ".png"),
                        leftPos + rig.x, topPos + rig.y, 0.35f);
            }
        }
        // Background box for the stats panel, 32 pixels tall, behind the three label rows at
        // heights 75, 84 and 93.
        drawInset(g, leftPos + 7, topPos + 72, imageWidth - 14, 32);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        super.renderLabels(g, mx, my);
        TackleStats s = TackleSetup.compute(menu.previewRod(), null, null);

        // Two columns at x 11 and 92, three rows 9 pixels apart, all inside the inset drawn in
        // renderExtraBackground.
        int col1 = 11;
        int col2 = 92;
        int row = 75;

        line(g, col1, row, "gui.deepcatch.rig.line", f(s.lineStrength()) + " kg");
        line(g, col1, row + 9, "gui.deepcatch.rig.drag", f(s.drag()) + " kg");
        line(g, col1, row + 18, "gui.deepcatch.rig.spool", f(s.lineCapacity()) + " m");

        // Hook hold is a fraction shown as a rounded percent, e.g. 0.456 becomes 46%.
        line(g, col2, row, "gui.deepcatch.rig.hook", "#" + s.hookSize() + " · " + Math.round(s.hookHold() * 100) + "%");
        // Without a float, the depth shows the translated bottom label in place of a number.
        String depth = s.hasFloat() ? f(s.floatDepth()) + " m" : Component.translatable("gui.deepcatch.rig.bottom").getString();
        line(g, col2, row + 9, "gui.deepcatch.rig.depth", depth);
        // The value is scaled by 20, the game's ticks per second, before it is labelled m/s: 0.25
        // becomes 5.0.
        String speed = f(s.reelSpeed() * 20f) + " m/s";
        line(g, col2, row + 18, "gui.deepcatch.rig.reel", speed);
    }

    /**
     * Draws a translated label, then its value three pixels to the right of it in a second colour.
     */
    private void line(GuiGraphics g, int x, int y, String key, String value) {
        Component label = Component.translatable(key);
        g.drawString(font, label, x, y, 0xFFA8C4D4, false);
        g.drawString(font, value, x + font.width(label) + 3, y, 0xFFFFE9A8, false);
    }

    /**
     * Values of 100 or more show no decimals and smaller ones show one, e.g. 12.34 gives 12.3 and
     * 150.6 gives 151. Locale.ROOT keeps the decimal point fixed whatever the player's locale.
     */
    private static String f(float v) {
        return v >= 100 ? String.format(Locale.ROOT, "%.0f", v) : String.format(Locale.ROOT, "%.1f", v);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        // Empty rig slots show what belongs there and a hint.
        if (hoveredSlot instanceof RodRiggingMenu.RigSlot rig && !rig.hasItem() && menu.getCarried().isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(rig.type().displayName());
            tooltip.add(Component.translatable("gui.deepcatch.rig.hint." + rig.type().serializedName())
                    .withStyle(ChatFormatting.GRAY));
            g.renderComponentTooltip(font, tooltip, mx, my);
            return;
        }
        super.renderTooltip(g, mx, my);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Close once there is no rod left to preview.
        ItemStack held = menu.previewRod();
        // Checked every tick, so the screen closes on the first tick the preview rod is empty.
        if (held.isEmpty()) onClose();
    }
}
