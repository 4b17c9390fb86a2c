/*
 * Shows the player's contracts, read from the CONTRACTS attachment, as stacked cards with
 * description, progress bar, reward and a claim button, plus a refresh button at the bottom. init
 * builds one claim button per ContractBook.SIZE card, using the same vertical layout that renderBg
 * uses to draw the cards. containerTick then sets each button's visibility and enabled state every
 * tick from the current book. Claiming sends a ContractPayload with the card index, and refreshing
 * sends -1. For deliver contracts, progress and claimability come from a live count of the item in
 * the player's inventory rather than from the stored progress.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.economy.Coins;
import net.valreren.deepcatch.economy.Contract;
import net.valreren.deepcatch.economy.ContractBook;
import net.valreren.deepcatch.menu.ContractMenu;
import net.valreren.deepcatch.network.payload.ContractPayload;
import net.valreren.deepcatch.registry.ModAttachments;

/**
 * View + claim the player's three contracts. Pure client — reads the attachment, fires a
 * {@link ContractPayload} for claim/refresh.
 */
public class ContractScreen extends DeepCatchScreen<ContractMenu> {

    /**
     * Card height shared by init and renderBg. Card i starts at topPos + 20 + i * 48, so card 2
     * starts at topPos + 116, and both methods must agree for the buttons to sit on their cards.
     */
    private static final int CARD_H = 44;

    /**
     * Buttons in card order, so containerTick can match button i to contract i.
     */
    private final List<Button> claimButtons = new ArrayList<>();

    public ContractScreen(ContractMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 230;
        this.imageHeight = 188;
    }

    @Override
    protected void init() {
        super.init();
        // init can run again, for example after a resize, so the list is emptied first; otherwise
        // it would keep the old buttons and grow past SIZE entries.
        claimButtons.clear();
        for (int i = 0; i < ContractBook.SIZE; i++) {
            // The lambda needs an effectively final copy of the loop index.
            final int idx = i;
            // Each button is bottom-aligned inside its card (card top + CARD_H - 20), so card 0's
            // button sits at topPos + 44, 64 px in from the panel's right edge.
            Button b = addRenderableWidget(Button.builder(Component.translatable("gui.deepcatch.contracts.claim"),
                    btn -> PacketDistributor.sendToServer(new ContractPayload(idx)))
                    .bounds(leftPos + imageWidth - 64, topPos + 20 + i * (CARD_H + 4) + CARD_H - 20, 54, 16).build());
            claimButtons.add(b);
        }
        // Index -1 tells the server this is a refresh, not a claim for a card.
        addRenderableWidget(Button.builder(Component.translatable("gui.deepcatch.contracts.refresh"),
                btn -> PacketDistributor.sendToServer(new ContractPayload(-1)))
                .bounds(leftPos + 8, topPos + imageHeight - 22, 90, 16).build());
    }

    /**
     * The book is looked up on every call, so every caller sees the latest synced data.
     */
    private ContractBook book() { return minecraft.player.getData(ModAttachments.CONTRACTS); }

    @Override
    protected void containerTick() {
        super.containerTick();
        List<Contract> contracts = book().contracts();
        for (int i = 0; i < claimButtons.size(); i++) {
            Button b = claimButtons.get(i);
            // Buttons for slots past the end of the book's list are hidden rather than removed, so
            // the indices stay aligned.
            if (i >= contracts.size()) { b.visible = false; continue; }
            b.visible = true;
            Contract c = contracts.get(i);
            if (c.type() == Contract.Type.DELIVER) {
                Item need = c.deliverItem();
                // A deliver contract is claimable once the inventory holds at least the amount.
                // For example, stacks of 10 and 8 against an amount of 16 give 18 ≥ 16. A null
                // item keeps the button inactive.
                b.active = need != null && count(need) >= c.amount();
            } else {
                // Other contract types rely on the stored completion flag.
                b.active = c.complete();
            }
        }
    }

    /**
     * Sums stack counts over the inventory's main items list only, so armor and offhand stacks are
     * not counted.
     */
    private int count(Item item) {
        int n = 0;
        for (int s = 0; s < minecraft.player.getInventory().items.size(); s++) {
            ItemStack st = minecraft.player.getInventory().items.get(s);
            if (st.is(item)) n += st.getCount();
        }
        return n;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        drawPanel(graphics, leftPos, topPos, imageWidth, imageHeight);
        List<Contract> contracts = book().contracts();
        for (int i = 0; i < ContractBook.SIZE; i++) {
            int y = topPos + 20 + i * (CARD_H + 4);
            drawInset(graphics, leftPos + 6, y, imageWidth - 12, CARD_H);
            // The empty card frame is still drawn for slots that have no contract.
            if (i >= contracts.size()) continue;
            Contract c = contracts.get(i);

            // Description (wrapped, 2 lines max)
            int ty = y + 4;
            for (FormattedCharSequence line : font.split(
                    c.description(minecraft.level.registryAccess()), imageWidth - 24)) {
                graphics.drawString(font, line, leftPos + 10, ty, 0xFFE8F4FF, false);
                ty += 10;
                // Lines are drawn at y + 4 and y + 14; ty then reaches y + 24 > y + 22, so at most
                // two lines show.
                if (ty > y + 22) break;
            }
            // Progress bar
            int progress = (c.type() == Contract.Type.DELIVER && c.deliverItem() != null)
                    ? Math.min(c.amount(), count(c.deliverItem())) : c.progress();
            // max(1, …) prevents division by zero when the amount is 0.
            float frac = (float) progress / Math.max(1, c.amount());
            drawBar(graphics, leftPos + 10, y + CARD_H - 14, 90, 6, frac, 0xFF5BD96A);
            graphics.drawString(font, progress + "/" + c.amount(),
                    leftPos + 104, y + CARD_H - 15, 0xFFA8C4D4, false);
            // Reward text
            Component reward = Component.translatable("gui.deepcatch.contracts.reward",
                    Coins.format(c.reward()), c.xp());
            // The reward text is right-aligned to end 70 px before the panel's right edge, just
            // left of the claim button, which starts 64 px in.
            graphics.drawString(font, reward, leftPos + imageWidth - 70 - font.width(reward),
                    y + CARD_H - 15, 0xFFFFE9A8, false);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFE8F4FF, false);
        // renderLabels works in panel-relative coordinates, so this right-aligns the completed
        // count 8 px from the panel edge.
        Component done = Component.translatable("gui.deepcatch.contracts.completed", book().completed());
        graphics.drawString(font, done, imageWidth - 8 - font.width(done), titleLabelY, 0xFFA8C4D4, false);
    }
}
