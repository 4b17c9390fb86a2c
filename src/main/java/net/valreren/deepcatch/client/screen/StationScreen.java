/*
 * Crafting station screen with a scrollable recipe list on the left (six rows visible), a detail
 * panel for the selected recipe on the right and a craft button that sends the chosen recipe id
 * and a count to the server. The recipe list is read from the menu in init; scroll and selected
 * both index into it, and every use of selected first checks it against the list size. Each
 * container tick recomputes whether the button is active from the player's angler level and
 * inventory.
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
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.menu.StationMenu;
import net.valreren.deepcatch.network.payload.StationCraftPayload;
import net.valreren.deepcatch.processing.StationCrafting;
import net.valreren.deepcatch.processing.StationRecipe;
import net.valreren.deepcatch.registry.ModAttachments;

public class StationScreen extends DeepCatchScreen<StationMenu> {
    private static final int LIST_X = 8;
    private static final int LIST_Y = 18;
    private static final int LIST_W = 104;
    /**
     * Row height in pixels; the list area is 104 × 108 (six rows of 18).
     */
    private static final int ROW = 18;
    private static final int ROWS = 6;

    /**
     * Empty until init, so size checks on it hold before the first init.
     */
    private List<RecipeHolder<StationRecipe>> recipes = List.of();
    private int scroll;
    /**
     * Defaults to the first recipe; with no recipes it equals the size, and each method takes its
     * empty path.
     */
    private int selected;
    private Button craftButton;

    public StationScreen(StationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 234;
        this.imageHeight = 222;
        this.inventoryLabelY = 130;
    }

    @Override
    protected void init() {
        super.init();
        recipes = menu.recipes();
        // Placed at the panel's right edge, leftPos + 160 and topPos + 112.
        craftButton = addRenderableWidget(Button.builder(Component.translatable("gui.deepcatch.station.craft"), b -> craft())
                .bounds(leftPos + imageWidth - 74, topPos + 112, 66, 18).build());
    }

    private void craft() {
        // No recipes means nothing to send.
        if (selected >= recipes.size()) {
            return;
        }
        // Holding Shift asks for 8 crafts instead of 1.
        int count = hasShiftDown() ? 8 : 1;
        PacketDistributor.sendToServer(new StationCraftPayload(recipes.get(selected).id(), count));
    }

    private int anglerLevel() {
        // Falls back to level 1 when there is no player.
        return minecraft != null && minecraft.player != null
                ? minecraft.player.getData(ModAttachments.ANGLER).level() : 1;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (selected >= recipes.size()) {
            craftButton.active = false;
            return;
        }
        StationRecipe recipe = recipes.get(selected).value();
        // Client-side check only: both the level requirement and the ingredients in the inventory
        // must pass.
        craftButton.active = StationCrafting.levelOk(anglerLevel(), recipe)
                && recipe.hasIngredients(minecraft.player.getInventory());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Highest first-row index, e.g. 10 recipes give 4; with six or fewer it is 0.
        int max = Math.max(0, recipes.size() - ROWS);
        // signum moves exactly one row per wheel step whatever the step size; scrolling up lowers
        // scroll, and the result is clamped to 0..max. The event is always consumed.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = leftPos + LIST_X;
        int y = topPos + LIST_Y;
        if (mouseX >= x && mouseX < x + LIST_W && mouseY >= y && mouseY < y + ROWS * ROW) {
            // Row from the offset, e.g. 40 px below the list top gives row 2 (40 / 18), plus the
            // scroll.
            int index = scroll + (int) ((mouseY - y) / ROW);
            // Clicks on empty rows fall through to the normal slot handling.
            if (index < recipes.size()) {
                selected = index;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderExtraBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos + LIST_X;
        int y = topPos + LIST_Y;
        // Inset is one pixel larger on each side than the list area.
        drawInset(graphics, x - 1, y - 1, LIST_W + 2, ROWS * ROW + 2);

        int level = anglerLevel();
        for (int row = 0; row < ROWS; row++) {
            int index = scroll + row;
            if (index >= recipes.size()) {
                break;
            }
            StationRecipe recipe = recipes.get(index).value();
            int rowY = y + row * ROW;
            if (index == selected) {
                graphics.fill(x, rowY, x + LIST_W, rowY + ROW, 0xFF30506A);
            }
            graphics.renderItem(recipe.result(), x + 1, rowY + 1);
            boolean unlocked = StationCrafting.levelOk(level, recipe);
            Component name = recipe.result().getHoverName();
            graphics.drawString(font, font.plainSubstrByWidth(name.getString(), LIST_W - 22), x + 20, rowY + 5,
                    unlocked ? 0xFFFFFFFF : 0xFF707880, false);
            if (!unlocked) {
                // Lifted in z so the dark square covers the item icon drawn just before.
                graphics.pose().pushPose();
                graphics.pose().translate(0.0F, 0.0F, 200.0F);
                graphics.fill(x + 1, rowY + 1, x + 17, rowY + 17, 0xA0101820);
                graphics.pose().popPose();
            }
        }
        // Detail panel frame, 110 × 92, behind what renderLabels draws.
        drawInset(graphics, leftPos + 116, topPos + 17, imageWidth - 124, 92);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // Coordinates here are relative to leftPos and topPos.
        if (selected >= recipes.size()) {
            graphics.drawString(font, Component.translatable("gui.deepcatch.station.empty"), 120, 22, 0xFFA8C4D4, false);
            return;
        }
        StationRecipe recipe = recipes.get(selected).value();
        int x = 120;
        int y = 21;
        graphics.renderItem(recipe.result(), x, y);
        graphics.renderItemDecorations(font, recipe.result(), x, y);
        graphics.drawString(font, font.plainSubstrByWidth(recipe.result().getHoverName().getString(), imageWidth - x - 30),
                x + 20, y + 4, 0xFFE8F4FF, false);
        y += 20;

        boolean levelOk = StationCrafting.levelOk(anglerLevel(), recipe);
        graphics.drawString(font,
                Component.translatable("gui.deepcatch.station.level", recipe.level()),
                x, y, levelOk ? 0xFF7CE08A : 0xFFFF6A5A, false);
        y += 11;

        Inventory inventory = minecraft.player.getInventory();
        for (SizedIngredient ingredient : recipe.ingredients()) {
            // Keeps rows inside the detail inset: rows start at y 52 and step by 10, so 52 to 92
            // are drawn and 102 stops the loop, five ingredients at most.
            if (y > 100) {
                break;
            }
            ItemStack[] options = ingredient.ingredient().getItems();
            if (options.length > 0) {
                // Cycles through matching items every 30 ticks, e.g. time 95 with 2 options gives
                // (95 / 30) % 2 = 1.
                ItemStack shown = options[(int) ((minecraft.level.getGameTime() / 30) % options.length)];
                graphics.pose().pushPose();
                graphics.pose().translate(x, y - 1, 0);
                // Scales the 16 px icon to 10 px so it fits the 10 px row.
                graphics.pose().scale(0.625f, 0.625f, 1f);
                graphics.renderItem(shown, 0, 0);
                graphics.pose().popPose();
            }
            int have = StationRecipe.count(inventory, ingredient);
            int need = ingredient.count();
            // The count is capped at 999 to keep the text short; its colour switches on have >=
            // need.
            String amount = Math.min(have, 999) + "/" + need;
            graphics.drawString(font, amount, x + 13, y, have >= need ? 0xFFB8E0C0 : 0xFFFF8A7A, false);
            if (options.length > 0) {
                // The name always comes from the first option, not from the cycled icon.
                String name = font.plainSubstrByWidth(options[0].getHoverName().getString(), imageWidth - x - 60);
                graphics.drawString(font, name, x + 13 + font.width(amount) + 4, y, 0xFFA8C4D4, false);
            }
            y += 10;
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = leftPos + LIST_X;
        int y = topPos + LIST_Y;
        if (mouseX >= x && mouseX < x + LIST_W && mouseY >= y && mouseY < y + ROWS * ROW) {
            // Same row arithmetic as mouseClicked, so the tooltip matches the row a click would
            // select.
            int index = scroll + (mouseY - y) / ROW;
            if (index < recipes.size()) {
                ItemStack result = recipes.get(index).value().result();
                graphics.renderTooltip(font, result, mouseX, mouseY);
                return;
            }
        }
        // Hovering the button shows the Shift hint instead of any slot tooltip.
        if (craftButton.isHovered()) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.deepcatch.station.shift").withStyle(ChatFormatting.GRAY));
            graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
            return;
        }
        super.renderTooltip(graphics, mouseX, mouseY);
    }
}
