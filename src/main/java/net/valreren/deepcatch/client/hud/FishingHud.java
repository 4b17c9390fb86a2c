/*
 * Draws the fishing HUD layer on every frame, reading all values fresh from the player's tracked
 * hook entity; the class keeps no state of its own. render picks a single panel: with no hook, a
 * cast-power meter shown only while a rod is charging; otherwise the fight panel in FIGHT, the
 * strike prompt in BITE, and the status readout in every other state. Every panel is WIDTH pixels
 * wide, centred horizontally, and placed relative to a base height that the config can raise. Each
 * panel is drawn through panel(), which lays a border and a translucent background under its
 * content. Colours are ARGB ints.
 */
package net.valreren.deepcatch.client.hud;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchClientConfig;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.FightModel;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.item.rod.DeepRodItem;

/**
 * The fishing HUD. A cast-power meter while charging, a status and line-out
 * readout while waiting, a strike prompt on a bite, and a fight panel while a
 * fish is on: tension gauge with the drag-setting marker and the break line,
 * the fight phase, fish stamina, hook hold, line out and the fish's name when
 * the config reveals it.
 */
public final class FishingHud {
    private static final int WIDTH = 182;
    /**
     * PANEL has alpha 0xB0, so the world shows through the background. BORDER is fully opaque.
     */
    private static final int PANEL = 0xB0101820;
    private static final int BORDER = 0xFF2E5B73;

    private FishingHud() {}

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Nothing is drawn when there is no player, when the GUI is hidden, or when the config
        // turns the HUD off.
        if (player == null || mc.options.hideGui || !DeepCatchClientConfig.showHud()) return;
        net.minecraft.client.gui.Font font = mc.font;
        int x = g.guiWidth() / 2 - WIDTH / 2;
        // Example: a GUI height of 240 with offset 0 gives base 144. The fight panel then starts
        // at y 136, the bite prompt at 158, the waiting readout at 162 and the charge meter at
        // 164.
        int base = g.guiHeight() - 96 - DeepCatchClientConfig.hudOffsetY();

        TackleHookEntity hook = HookTracker.get(player);
        if (hook == null) {
            // Idle: show the cast-power meter while the rod is charging.
            if (player.isUsingItem() && player.getUseItem().getItem() instanceof DeepRodItem
                    && DeepRodItem.isCharging(player)) {
                renderCharge(g, font, x, base + 20, DeepRodItem.chargeFraction(player));
            }
            return;
        }

        switch (hook.state()) {
            case FIGHT -> renderFight(g, font, x, base - 8, hook, player);
            case BITE -> renderBite(g, font, x, base + 14, hook);
            default -> renderWaiting(g, font, x, base + 18, hook);
        }
    }

    /**
     * The fill width is round(barW * charge). With barW 172 and charge 0.5, the fill is 86 px. The
     * fill turns from blue to green once charge reaches 1.
     */
    private static void renderCharge(GuiGraphics g, net.minecraft.client.gui.Font font, int x, int y, float charge) {
        panel(g, x, y, WIDTH, 22);
        g.drawString(font, Component.translatable("hud.deepcatch.cast_power"), x + 5, y + 3, 0xFFE0F0FF, false);
        int barX = x + 5, barY = y + 14, barW = WIDTH - 10, barH = 4;
        g.fill(barX, barY, barX + barW, barY + barH, 0xFF0A0F14);
        int fill = Math.round(barW * charge);
        int color = charge >= 1f ? 0xFF7CFF8A : 0xFF4FB3E8;
        g.fill(barX, barY, barX + fill, barY + barH, color);
    }

    private static void renderWaiting(GuiGraphics g, net.minecraft.client.gui.Font font, int x, int y, TackleHookEntity hook) {
        // The checks run in order and the first match wins. Bait counts as gone only at exactly 0,
        // and that warning takes priority over the retrieving status.
        Component status;
        if (hook.state() == TackleHookEntity.State.FLYING) {
            status = Component.translatable("hud.deepcatch.casting");
        } else if (hook.state() == TackleHookEntity.State.GROUNDED) {
            status = Component.translatable("hud.deepcatch.grounded");
        } else if (hook.baitState() == 0f) {
            status = Component.translatable("hud.deepcatch.bait_gone").withStyle(ChatFormatting.GOLD);
        } else if (hook.isReeling()) {
            status = Component.translatable("hud.deepcatch.retrieving");
        } else {
            status = Component.translatable("hud.deepcatch.waiting");
        }
        panel(g, x, y, WIDTH, 14);
        g.drawString(font, status, x + 5, y + 3, 0xFFD8E8F0, false);
        // Line out is shown with one decimal and capacity as a whole number, for example "12.3 /
        // 100 m". The text is right-aligned against the panel's inner edge.
        String line = String.format(Locale.ROOT, "%.1f / %.0f m", hook.lineOut(), hook.lineCapacity());
        g.drawString(font, line, x + WIDTH - 5 - font.width(line), y + 3, 0xFF8FB8CC, false);
        // Bait condition bar, left of the line readout.
        if (hook.baitState() > 0f) {
            int barW = 30, bx = x + WIDTH - 12 - font.width(line) - barW;
            g.fill(bx, y + 6, bx + barW, y + 9, 0xFF0A0F14);
            g.fill(bx, y + 6, bx + Math.round(barW * hook.baitState()), y + 9, 0xFFC89A5A);
        }
    }

    private static void renderBite(GuiGraphics g, net.minecraft.client.gui.Font font, int x, int y, TackleHookEntity hook) {
        // The colour switches every 3 ticks of the hook's age: ticks 0 to 2 are yellow, ticks 3 to
        // 5 orange, and so on.
        boolean flash = (hook.tickCount / 3) % 2 == 0;
        panel(g, x, y, WIDTH, 18);
        Component text = Component.translatable("hud.deepcatch.strike");
        int color = flash ? 0xFFFFE066 : 0xFFFF9A3C;
        g.drawCenteredString(font, text, x + WIDTH / 2, y + 5, color);
    }

    /**
     * Rows from the top: name and phase at y+3, the 7 px tension bar at y+14, stamina at y+25 (3
     * px), hook hold at y+29 (2 px), and the line and hint text at y+34, all inside a 46 px panel.
     */
    private static void renderFight(GuiGraphics g, net.minecraft.client.gui.Font font, int x, int y, TackleHookEntity hook, Player player) {
        // name + phase / tension bar / stamina / hold / line + hint
        int h = 46;
        panel(g, x, y, WIDTH, h);
        Component fish = fishName(hook, player);
        g.drawString(font, fish, x + 5, y + 3, 0xFFFFFFFF, false);

        FightModel.Phase phase = hook.fightPhase();
        Component phaseName = Component.translatable("hud.deepcatch.phase." + phase.name().toLowerCase(Locale.ROOT));
        int phaseColor = switch (phase) {
            case RUN -> 0xFFFF5A4A;
            case SHAKE -> 0xFFFFA040;
            case REST -> 0xFF7CE08A;
            case TIRED -> 0xFF6FD3FF;
        };
        g.drawString(font, phaseName, x + WIDTH - 5 - font.width(phaseName), y + 3, phaseColor, false);

        int barX = x + 5, barY = y + 14, barW = WIDTH - 10, barH = 7;
        // Tension gauge spans 0..1.25; the break line sits at 1.0.
        float scale = 1.25f;
        g.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF05080B);
        g.fill(barX, barY, barX + barW, barY + barH, 0xFF18242C);
        // Danger band past the break line.
        int breakX = barX + Math.round(barW / scale);
        g.fill(breakX, barY, barX + barW, barY + barH, 0xFF3A1414);
        float tension = hook.tension();
        int fillW = Math.round(barW * Mth.clamp(tension / scale, 0f, 1f));
        int tColor = tensionColor(tension, hook);
        g.fill(barX, barY, barX + fillW, barY + barH, tColor);
        // The drag-setting marker.
        int dragX = barX + Math.round(barW * Mth.clamp(hook.dragMarker() / scale, 0f, 1f));
        g.fill(dragX, barY - 2, dragX + 1, barY + barH + 2, 0xFFFFFFFF);
        g.fill(breakX, barY - 1, breakX + 1, barY + barH + 1, 0xFFFF3030);
        // Overload draws as a 1 px red strip under the bar, barW * overload pixels long.
        if (hook.overload() > 0f) {
            int red = Math.round(barW * hook.overload());
            g.fill(barX, barY + barH + 1, barX + red, barY + barH + 2, 0xFFFF3030);
        }

        // Fish stamina — how much fight is left in it.
        int staminaY = barY + barH + 4;
        g.fill(barX, staminaY, barX + barW, staminaY + 3, 0xFF0A0F14);
        // Stamina and hook hold are drawn as fractions of the full bar width, on dark backing
        // strips.
        g.fill(barX, staminaY, barX + Math.round(barW * hook.fishStamina()), staminaY + 3, 0xFF4FB3E8);

        // Hook hold.
        int holdY = staminaY + 4;
        g.fill(barX, holdY, barX + barW, holdY + 2, 0xFF0A0F14);
        g.fill(barX, holdY, barX + Math.round(barW * hook.hookHold()), holdY + 2, 0xFFE8C34F);

        int rowY = holdY + 5;
        String line = String.format(Locale.ROOT, "%.1f / %.0f m", hook.lineOut(), hook.lineCapacity());
        // The line text turns red past 85% of capacity, for example above 85 m on a 100 m line.
        boolean lowLine = hook.lineOut() > hook.lineCapacity() * 0.85f;
        g.drawString(font, line, x + 5, rowY, lowLine ? 0xFFFF6040 : 0xFF8FB8CC, false);

        // Hint line (right side), when enabled in the config.
        if (DeepCatchClientConfig.showHints()) {
            Component hint = hint(hook, phase, tension);
            if (hint != null) {
                g.drawString(font, hint, x + WIDTH - 5 - font.width(hint), rowY, 0xFFFFE066, false);
            }
        }
    }

    /**
     * The hints are checked in priority order. High tension or any overload always gives "release"
     * first, so tension 0.95 during a RUN while reeling shows "release", not "let run". Returns
     * null when no case applies, and the caller then draws no hint.
     */
    private static Component hint(TackleHookEntity hook, FightModel.Phase phase, float tension) {
        if (tension > 0.90f || hook.overload() > 0f) {
            return Component.translatable("hud.deepcatch.hint.release");
        }
        if (phase == FightModel.Phase.RUN && hook.isReeling()) {
            return Component.translatable("hud.deepcatch.hint.let_run");
        }
        if ((phase == FightModel.Phase.REST || phase == FightModel.Phase.TIRED) && !hook.isReeling()) {
            return Component.translatable("hud.deepcatch.hint.reel");
        }
        if (phase == FightModel.Phase.SHAKE && tension < 0.15f) {
            return Component.translatable("hud.deepcatch.hint.keep_tight");
        }
        return null;
    }

    /**
     * The approximate weight is always shown. The species name, coloured by its rarity, appears
     * only when a species is hooked, the config allows revealing it, and the registry lookup finds
     * it. Otherwise the generic unknown-fish text is used.
     */
    private static Component fishName(TackleHookEntity hook, Player player) {
        ResourceLocation species = hook.hookedSpecies();
        String weight = "~" + FishCatch.formatWeight(hook.hookedWeight());
        if (species != null && DeepCatchClientConfig.revealSpeciesOnHook()) {
            FishSpecies s = SpeciesLookup.get(player.level().registryAccess(), species).orElse(null);
            if (s != null) {
                return Component.empty()
                        .append(s.name().copy().withStyle(s.rarity().color()))
                        .append(Component.literal("  " + weight).withStyle(ChatFormatting.GRAY));
            }
        }
        return Component.translatable("hud.deepcatch.unknown_fish")
                .append(Component.literal("  " + weight).withStyle(ChatFormatting.GRAY));
    }

    /**
     * During overload the bar flashes white on the same 3-tick cadence as the strike prompt; on
     * the other ticks it falls through to the band colour. Bands: below 0.6 green, below 0.9
     * yellow, otherwise red.
     */
    private static int tensionColor(float tension, TackleHookEntity hook) {
        if (hook.overload() > 0f && (hook.tickCount / 3) % 2 == 0) return 0xFFFFFFFF; // flash on overload
        if (tension < 0.6f) return 0xFF5BD96A; // safe green
        if (tension < 0.9f) return 0xFFF2C94C; // working
        return 0xFFFF4A2A;                     // danger
    }

    /**
     * The border is filled as a rectangle 1 px larger on every side, and the panel colour is
     * painted over it afterwards. That leaves a 1 px frame, so the two fills must stay in this
     * order.
     */
    private static void panel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, BORDER);
        g.fill(x, y, x + w, y + h, PANEL);
    }
}
