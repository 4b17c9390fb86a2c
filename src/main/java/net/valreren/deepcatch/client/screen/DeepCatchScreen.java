package net.valreren.deepcatch.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Base of the mod's container screens: a flat dark panel drawn in code (no texture), a sunken
 * frame behind every active slot, and light labels. Subclasses add their own parts in
 * {@link #renderExtraBackground}.
 */
public abstract class DeepCatchScreen<M extends AbstractContainerMenu> extends AbstractContainerScreen<M> {

    protected DeepCatchScreen(M menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render, so the tooltip lies over the items and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        drawPanel(graphics, leftPos, topPos, imageWidth, imageHeight);
        // Slot frames are 18 px, one pixel around the 16 px item area; hidden slots get none.
        for (Slot slot : menu.slots) {
            // One pixel up and left of the slot position, with an 18 px size, frames the 16 px
            // item area.
            if (slot.isActive()) drawInset(graphics, leftPos + slot.x - 1, topPos + slot.y - 1, 18, 18);
        }
        renderExtraBackground(graphics, partialTick, mouseX, mouseY);
    }

    /** Drawn over the panel and slot frames, under the items. Nothing by default. */
    protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The vanilla dark grey would vanish on the dark panel.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFE8F4FF, false);
        // The last argument turns off the text shadow.
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFFA8C4D4, false);
    }

    /** A raised panel: dark outline, lit top-left edge, shaded bottom-right edge. */
    public static void drawPanel(GuiGraphics graphics, int x, int y, int w, int h) {
        // The fills are layered: each one paints over part of the last. The first leaves a 1 px
        // dark outline.
        graphics.fill(x, y, x + w, y + h, 0xFF0B141A);
        // Only the top and left rows of this lit colour stay visible after the next fill.
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF2E4656);
        // The shade starts 2 px in and reaches 1 px from the far edges, so only its bottom and
        // right rows stay visible.
        graphics.fill(x + 2, y + 2, x + w - 1, y + h - 1, 0xFF131E26);
        // The face covers everything but those edges.
        graphics.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF1B2A35);
    }

    /** A sunken well: shaded top-left edge, lit bottom-right edge, dark inside. */
    public static void drawInset(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.fill(x, y, x + w, y + h, 0xFF3A5566);
        // Dark over all but the last column and row, which keep the lit colour from the first
        // fill.
        graphics.fill(x, y, x + w - 1, y + h - 1, 0xFF070D11);
        // The inside leaves a 1 px dark rim at the top and left.
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF101C24);
    }

    /** A bar on a dark track, filled from the left by the fraction (clamped to 0..1). */
    public static void drawBar(GuiGraphics graphics, int x, int y, int w, int h, float fraction, int argb) {
        graphics.fill(x, y, x + w, y + h, 0xFF0B141A);
        // The width is rounded: w 50 at 0.5 fills 25 px, while w 10 at 0.04 rounds to 0 and shows
        // only the track.
        int filled = Math.round(w * Mth.clamp(fraction, 0f, 1f));
        if (filled > 0) graphics.fill(x, y, x + filled, y + h, argb);
    }

    /** A 16x16 hint icon drawn see-through, e.g. in an empty slot. */
    protected static void drawIcon(GuiGraphics graphics, ResourceLocation texture, int x, int y, float alpha) {
        // Blending must be on for the alpha to take effect.
        RenderSystem.enableBlend();
        graphics.setColor(1f, 1f, 1f, alpha);
        graphics.blit(texture, x, y, 0f, 0f, 16, 16, 16, 16);
        // The colour is reset to opaque white, or every later draw would stay tinted and
        // see-through.
        graphics.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
