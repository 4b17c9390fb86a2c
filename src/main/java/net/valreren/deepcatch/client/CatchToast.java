/*
 * Renders one catch notification from its payload: a panel with the caught stack's icon and name,
 * an optional new-species or new-record note on the first row, the weight and stars beside the XP
 * gain on the second, and a third row only when a new level is reached. The height and the level
 * row both key off a positive level value, and the toast stays visible for a fixed span scaled by
 * the client's notification time multiplier.
 */
package net.valreren.deepcatch.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.client.screen.DeepCatchScreen;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.network.payload.CatchToastPayload;

/** The toast shown for a catch — the fish, its weight and stars, the XP, and new-species/record/level notes. */
public class CatchToast implements Toast {
    private static final long DURATION = 5500L;

    private final CatchToastPayload payload;

    public CatchToast(CatchToastPayload payload) {
        this.payload = payload;
    }

    @Override
    public int width() {
        return 176;
    }

    @Override
    public int height() {
        // A positive newLevel adds room for the level row drawn at y 29; otherwise the panel stays
        // 32 pixels tall.
        return this.payload.newLevel() > 0 ? 42 : 32;
    }

    @Override
    public Visibility render(GuiGraphics graphics, ToastComponent toastComponent, long timeSinceLastVisible) {
        Font font = toastComponent.getMinecraft().font;

        DeepCatchScreen.drawPanel(graphics, 0, 0, this.width(), this.height());

        ItemStack stack = this.payload.stack();
        graphics.renderFakeItem(stack, 8, 8);

        Component name = stack.getHoverName();
        graphics.drawString(font, name, 30, 7, 0xFFFFFFFF, false);

        Component flair = null;
        // New species takes precedence over new record, so at most one note is drawn.
        if (this.payload.newSpecies()) {
            flair = Component.translatable("toast.deepcatch.new_species").withStyle(ChatFormatting.GOLD);
        } else if (this.payload.newRecord()) {
            flair = Component.translatable("toast.deepcatch.new_record").withStyle(ChatFormatting.GREEN);
        }
        if (flair != null) {
            // Right-aligned against a 6 pixel margin: a note 40 pixels wide starts at x = 176 - 6
            // - 40 = 130.
            graphics.drawString(font, flair, this.width() - 6 - font.width(flair), 7, 0xFFFFFFFF, true);
        }

        FishCatch fishCatch = FishStacks.get(stack);
        Component detail;
        // Unmeasured catches show only their stars, and a stack with no catch data leaves this row
        // empty.
        if (fishCatch != null && fishCatch.isMeasured()) {
            detail = Component.literal(FishCatch.formatWeight(fishCatch.weight()) + "  ")
                    .append(fishCatch.quality().starsComponent());
        } else if (fishCatch != null) {
            detail = fishCatch.quality().starsComponent();
        } else {
            detail = Component.empty();
        }
        graphics.drawString(font, detail, 30, 18, 0xFFB8D4E4, false);

        Component xp = Component.literal("+" + this.payload.xp() + " XP").withStyle(ChatFormatting.YELLOW);
        graphics.drawString(font, xp, this.width() - 6 - font.width(xp), 18, 0xFFFFFFFF, false);

        if (this.payload.newLevel() > 0) {
            graphics.drawString(font, Component.translatable("toast.deepcatch.level", this.payload.newLevel())
                    .withStyle(ChatFormatting.GOLD), 30, 29, 0xFFFFFFFF, false);
        }

        // With a multiplier of 1 the toast hides after 5500 ms, and with a multiplier of 2 after
        // 11000 ms.
        return timeSinceLastVisible < DURATION * toastComponent.getNotificationDisplayTimeMultiplier()
                ? Visibility.SHOW : Visibility.HIDE;
    }
}
