/*
 * Builds and draws a panel on the right edge of the screen each frame from the GPS and instrument
 * items the player holds in either hand. render finds each item with held, gathers text lines from
 * gpsLines and readingLines, and draws a bordered box sized to the number of lines. When both
 * items are held, the GPS supplies the title and the lines of both items are listed. Waypoint
 * lines and sonar-contact lines both use arrow for direction and a rounded horizontal distance.
 * Sonar lines read the latest report from ClientSonar and look up species names through
 * SpeciesLookup.
 */
package net.valreren.deepcatch.client.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.config.DeepCatchClientConfig;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.electronics.Waypoints;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.item.tool.InstrumentItem;
import net.valreren.deepcatch.network.payload.SonarReportPayload;

/**
 * Readout panel on the right edge of the screen for a held GPS or instrument:
 * the position and current waypoint, plus the latest sonar report. Renders
 * nothing when neither is held.
 */
public final class InstrumentHud {
    /**
     * Panel width in GUI pixels; it also sets the gap from the right edge and the width the title
     * is clipped to.
     */
    private static final int WIDTH = 124;
    private static final int PANEL = 0xB0101820;
    private static final int BORDER = 0xFF2E5B73;
    private static final int LABEL = 0xFF8FB8CC;
    private static final int VALUE = 0xFFE8F4FF;

    /**
     * One arrow per 45-degree step of relative bearing, indexed by arrow; index 0 points straight
     * ahead and each next entry turns a further 45 degrees clockwise.
     */
    private static final String[] ARROWS = {
            "\u2191", "\u2197", "\u2192", "\u2198", "\u2193", "\u2199", "\u2190", "\u2196"};

    private InstrumentHud() {}

    public static void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Draws nothing when there is no client player, when the GUI is hidden, or when the client
        // config turns the HUD off.
        if (player == null || mc.options.hideGui || !DeepCatchClientConfig.showHud()) return;

        List<Component> lines = new ArrayList<>();
        Component title = null;

        ItemStack gps = held(player, GpsItem.class);
        if (!gps.isEmpty()) {
            title = gps.getHoverName();
            lines.addAll(gpsLines(player, gps));
        }

        ItemStack instrument = held(player, InstrumentItem.class);
        if (!instrument.isEmpty() && instrument.getItem() instanceof InstrumentItem item) {
            // A held GPS keeps its title; the instrument's name is used only when no GPS is held,
            // but the lines of both items are still listed.
            if (title == null) title = instrument.getHoverName();
            lines.addAll(readingLines(player, item.instrument()));
        }

        // Nothing to draw without a held item or without any lines.
        if (title == null || lines.isEmpty()) return;

        Font font = mc.font;
        // Height is a 14-pixel title band plus 10 pixels per line, so 3 lines give 44; y centres
        // the box vertically but never closer than 6 pixels to the top.
        int height = 14 + lines.size() * 10;
        int x = g.guiWidth() - WIDTH - 6;
        int y = Math.max(6, g.guiHeight() / 2 - height / 2);

        // The border is a rectangle one pixel larger on every side, filled first so the panel fill
        // then covers all of it but the outline.
        g.fill(x - 1, y - 1, x + WIDTH + 1, y + height + 1, BORDER);
        g.fill(x, y, x + WIDTH, y + height, PANEL);
        // The title is cut to fit WIDTH - 10 = 114 pixels, leaving 5 pixels of padding on each
        // side.
        g.drawString(font, font.plainSubstrByWidth(title.getString(), WIDTH - 10), x + 5, y + 4, VALUE, false);

        int lineY = y + 16;
        for (Component line : lines) {
            g.drawString(font, line, x + 5, lineY, LABEL, false);
            lineY += 10;
        }
    }

    private static List<Component> gpsLines(Player player, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // current is null when the GPS has no current waypoint, which is handled below as a
        // no-mark line.
        Waypoints.Waypoint current = GpsItem.waypoints(stack).current();

        lines.add(Component.translatable("hud.deepcatch.instrument.position",
                Mth.floor(player.getX()), Mth.floor(player.getZ())));

        if (current == null) {
            lines.add(Component.translatable("hud.deepcatch.instrument.no_mark"));
            return lines;
        }
        // A mark stored in another dimension shows only its name, with no distance or arrow.
        if (!current.dimension().equals(player.level().dimension().location())) {
            lines.add(Component.translatable("hud.deepcatch.instrument.other_world", current.name()));
            return lines;
        }
        // The offsets aim at the centre of the marked block (+0.5), and the distance is horizontal
        // only, e.g. dx 3 and dz 4 give 5.
        double dx = current.x() + 0.5 - player.getX();
        double dz = current.z() + 0.5 - player.getZ();
        int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));

        lines.add(Component.translatable("hud.deepcatch.instrument.mark", arrow(player, dx, dz), current.name(), distance));
        return lines;
    }

    private static List<Component> readingLines(Player player, Instrument instrument) {
        List<Component> lines = new ArrayList<>();
        // With no report yet, the instrument shows a single idle line.
        var report = ClientSonar.latest(-1);
        if (report == null) {
            lines.add(Component.translatable("hud.deepcatch.instrument.idle"));
            return lines;
        }

        // Depth is shown for instruments without range, or whenever the report carries a depth.
        if (instrument.range() == 0 || report.depth() > 0) {
            lines.add(Component.translatable("hud.deepcatch.instrument.depth",
                    report.depth(), String.format(Locale.ROOT, "%.1f", report.temperature())));
        }
        // The contact count and nearest contact appear only for instruments with a positive range.
        if (instrument.range() > 0) {
            lines.add(Component.translatable("hud.deepcatch.instrument.contacts", report.contacts().size()));
            SonarReportPayload.Contact nearest = nearest(player, report);
            if (nearest != null) {
                // Unlike waypoints, contact offsets use the raw coordinates without the half-block
                // centre shift.
                double dx = nearest.x() - player.getX();
                double dz = nearest.z() - player.getZ();
                int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                lines.add(Component.translatable("hud.deepcatch.instrument.nearest",
                        arrow(player, dx, dz), name(nearest.species()), distance));
            }
        }
        return lines;
    }

    @Nullable
    private static SonarReportPayload.Contact nearest(Player player, SonarReportPayload report) {
        SonarReportPayload.Contact best = null;
        double bestDistance = Double.MAX_VALUE;
        for (SonarReportPayload.Contact contact : report.contacts()) {
            double dx = contact.x() - player.getX();
            double dz = contact.z() - player.getZ();
            double distance = dx * dx + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = contact;
            }
        }
        return best;
    }

    /** Eight-way arrow toward the given offset, relative to the player's facing. */
    private static String arrow(Player player, double dx, double dz) {
        // Bearing is measured from the negative z direction, so dx 0, dz -10 gives 0 and dx 10, dz
        // 0 gives 90; adding 180 to the yaw brings facing into the same frame, so a yaw of 180
        // gives facing 0.
        float bearing = Mth.positiveModulo((float) Math.toDegrees(Math.atan2(dx, -dz)), 360f);
        float facing = Mth.positiveModulo(player.getYRot() + 180f, 360f);
        float relative = Mth.positiveModulo(bearing - facing, 360f);
        // Dividing by 45 and rounding picks the nearest sector, and relative angles of 337.5 or
        // more round to 8, which the modulo wraps back to index 0; e.g. bearing 90 with facing 0
        // gives index 2.
        return ARROWS[Math.round(relative / 45f) % ARROWS.length];
    }

    /**
     * Falls back to the unknown-school text when there is no client level or when the species id
     * is not found.
     */
    private static Component name(ResourceLocation species) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return Component.translatable("hud.deepcatch.sonar.unknown_school");
        return SpeciesLookup.get(mc.level.registryAccess(), species)
                .map(FishSpecies::name)
                .orElseGet(() -> Component.translatable("hud.deepcatch.sonar.unknown_school"));
    }

    /**
     * Checks the hands in InteractionHand order, main hand before off hand, and returns the first
     * stack whose item is an instance of type, or the empty stack if neither matches.
     */
    private static ItemStack held(Player player, Class<?> type) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (type.isInstance(stack.getItem())) return stack;
        }
        return ItemStack.EMPTY;
    }
}
