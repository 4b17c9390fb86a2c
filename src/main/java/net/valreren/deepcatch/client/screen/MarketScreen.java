/*
 * Client-side market screen: players sell whatever sits in the menu's counter slots with a button,
 * and buy by clicking a row in a scrolling list of shop offers. Both actions go to the server as a
 * MarketPayload carrying an offer index, with -1 meaning sell. The scroll field is shared by
 * drawing, clicking, tooltips and the wheel handler, so each of them maps a visible row to offer
 * index scroll plus row. Prices shown are computed locally from the current in-game day, the
 * player's coin balance and their angler level.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.economy.Coins;
import net.valreren.deepcatch.economy.MarketPricing;
import net.valreren.deepcatch.economy.MarketShop;
import net.valreren.deepcatch.menu.MarketMenu;
import net.valreren.deepcatch.network.payload.MarketPayload;
import net.valreren.deepcatch.registry.ModAttachments;

/**
 * The Market. Sell panel on the left, scrollable shop list on the right,
 * player inventory below.
 */
public class MarketScreen extends DeepCatchScreen<MarketMenu> {

    /**
     * Shop list origin relative to the screen's top-left corner; ROWS rows of ROW pixels each are
     * visible at once.
     */
    private static final int SHOP_X = 72;
    private static final int SHOP_Y = 18;
    private static final int SHOP_W = 150;
    private static final int ROW = 18;
    private static final int ROWS = 4;

    /**
     * Index of the offer drawn in the top row; mouseScrolled keeps it between 0 and the offer
     * count minus ROWS.
     */
    private int scroll;

    public MarketScreen(MarketMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 230;
        this.imageHeight = 194;
        this.inventoryLabelY = 102;
    }

    @Override
    protected void init() {
        super.init();
        // Offer index -1 asks the server to sell the sell-panel contents.
        addRenderableWidget(Button.builder(
                        Component.translatable("gui.deepcatch.market.sell"),
                        b -> PacketDistributor.sendToServer(new MarketPayload(-1)))
                .bounds(leftPos + 8, topPos + 76, 54, 16).build());
    }

    /**
     * Sums the sale price of counter slots 0 to COUNTER_SLOTS-1 for the current day, where the day
     * is day time divided by 24000, so day time 50000 gives day 2. The per-slot sell tooltip
     * prices stacks with the same day number.
     */
    private long appraisal() {
        long day = minecraft.level.getDayTime() / 24000L;
        long total = 0;
        for (int i = 0; i < MarketMenu.COUNTER_SLOTS; i++) {
            ItemStack s = menu.getSlot(i).getItem();
            total += MarketPricing.stackPrice(s,
                    minecraft.level.registryAccess(), day);
        }
        return total;
    }

    @Override
    protected void renderExtraBackground(GuiGraphics g, float pt, int mx, int my) {
        int sx = leftPos + SHOP_X;
        int sy = topPos + SHOP_Y;
        // The frame sits one pixel outside the rows on every side, hence the extra 2 in width and
        // height.
        drawInset(g, sx - 1, sy - 1, SHOP_W + 2, ROWS * ROW + 2);
        int level = minecraft.player.getData(ModAttachments.ANGLER).level();
        long wallet = Coins.balance(minecraft.player);

        List<MarketShop.Offer> offers = MarketShop.offers();
        for (int i = 0; i < ROWS; i++) {
            int idx = scroll + i;
            // Stops early when fewer offers remain than visible rows.
            if (idx >= offers.size()) break;
            MarketShop.Offer offer = offers.get(idx);
            int ry = sy + i * ROW;
            boolean hover = mx >= sx && mx < sx + SHOP_W && my >= ry && my < ry + ROW;
            if (hover) g.fill(sx, ry, sx + SHOP_W, ry + ROW, 0xFF30506A);

            ItemStack item = offer.item().get();
            g.renderItem(item, sx + 1, ry + 1);
            g.renderItemDecorations(font, item, sx + 1, ry + 1);

            // Needs enough coins and either a high enough angler level or progression locks turned
            // off; here it only picks the text colours.
            boolean affordable = (level >= offer.level()
                    || !DeepCatchConfig.progressionLocks())
                    && wallet >= offer.price();
            // The name is clipped to 90 pixels so it stays clear of the right-aligned price.
            g.drawString(font, font.plainSubstrByWidth(item.getHoverName().getString(), 90),
                    sx + 20, ry + 5, affordable ? 0xFFFFFFFF : 0xFF808890, false);
            String price = Coins.format(offer.price());
            g.drawString(font, price, sx + SHOP_W - 4 - font.width(price), ry + 5,
                    affordable ? 0xFFFFE9A8 : 0xFFB06050, false);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        super.renderLabels(g, mx, my);
        Component value = Component.translatable("gui.deepcatch.market.value",
                Coins.format(appraisal()));
        // Label drawing uses coordinates relative to the screen's corner, unlike the background
        // pass, which adds leftPos and topPos.
        g.drawString(font, value, 8, 95, 0xFFFFE9A8, false);

        Component wallet = Component.translatable("gui.deepcatch.market.purse",
                Coins.format(Coins.balance(minecraft.player)));
        g.drawString(font, wallet, SHOP_X, 94, 0xFFA8C4D4, false);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int sx = leftPos + SHOP_X;
        int sy = topPos + SHOP_Y;
        if (mx >= sx && mx < sx + SHOP_W && my >= sy && my < sy + ROWS * ROW) {
            // The row comes from the vertical offset: a click 40 pixels below the list top gives
            // row 2 (40 / 18 truncated), so idx is scroll + 2. Clicks on empty rows fall through
            // to the default handling.
            int idx = scroll + (int) ((my - sy) / ROW);
            if (idx < MarketShop.offers().size()) {
                PacketDistributor.sendToServer(new MarketPayload(idx));
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Highest usable top index: 10 offers with 4 rows give 6, and fewer than 4 offers give 0.
        int max = Math.max(0, MarketShop.offers().size() - ROWS);
        // Each wheel notch moves one row whatever its magnitude; scrolling up (positive scrollY) moves
        // toward the first offer.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        int sx = leftPos + SHOP_X;
        int sy = topPos + SHOP_Y;
        if (mx >= sx && mx < sx + SHOP_W && my >= sy && my < sy + ROWS * ROW) {
            // Same row mapping as mouseClicked, here with integer division.
            int idx = scroll + (my - sy) / ROW;
            if (idx < MarketShop.offers().size()) {
                MarketShop.Offer offer = MarketShop.offers().get(idx);
                List<Component> tooltip = new ArrayList<>(getTooltipFromContainerItem(offer.item().get()));
                tooltip.add(Component.translatable("gui.deepcatch.market.price",
                        Coins.format(offer.price())).withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable("gui.deepcatch.station.level", offer.level())
                        .withStyle(ChatFormatting.GRAY));
                tooltip.add(Component.translatable("gui.deepcatch.market.click")
                        .withStyle(ChatFormatting.DARK_GRAY));
                g.renderComponentTooltip(font, tooltip, mx, my);
                return;
            }
        }
        // Skipped while the player is carrying an item, so no price tooltip appears during a drag.
        if (hoveredSlot != null && hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
            long day = minecraft.level.getDayTime() / 24000L;
            ItemStack stack = hoveredSlot.getItem();
            List<Component> tooltip = new ArrayList<>(getTooltipFromContainerItem(stack));
            long price = MarketPricing.stackPrice(stack,
                    minecraft.level.registryAccess(), day);
            // A price of zero shows the not-bought line instead of a worth.
            tooltip.add(price > 0
                    ? Component.translatable("gui.deepcatch.market.worth",
                            Coins.format(price)).withStyle(ChatFormatting.GOLD)
                    : Component.translatable("gui.deepcatch.market.not_bought")
                            .withStyle(ChatFormatting.DARK_GRAY));
            g.renderComponentTooltip(font, tooltip, mx, my);
            return;
        }
        super.renderTooltip(g, mx, my);
    }
}
