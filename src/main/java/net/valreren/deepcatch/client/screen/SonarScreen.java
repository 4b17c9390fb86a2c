/*
 * Draws a handheld sonar display: a round dial with contact marks, a turning sweep beam and a side
 * panel of readings, all taken from the latest report ClientSonar holds for the handheld source.
 * Each client tick checks that the held item still opens a screen and closes otherwise, then pings
 * the server when the report is missing or older than STALE, spaced by REQUEST_INTERVAL and
 * skipped while the item is on cooldown. render refills the blips list every frame in contacts()
 * and then lets tooltip() hit-test it, so tooltip must stay after contacts. init sets left and
 * top, which every drawing method offsets from.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.electronics.HandheldElectronics;
import net.valreren.deepcatch.electronics.SonarScanner;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.tool.InstrumentItem;
import net.valreren.deepcatch.network.payload.SonarPingPayload;
import net.valreren.deepcatch.network.payload.SonarReportPayload;

/**
 * Экран переносного сонара: круглый дисплей с контактами и панель показаний.
 * Пока экран открыт и данных нет или они устарели, клиент сам запрашивает новый снимок.
 */
public class SonarScreen extends Screen {
    private static final int WIDTH = 280;
    private static final int HEIGHT = 216;
    /**
     * Dial radius in pixels; a report's range is scaled to land exactly on this rim, and the rings
     * sit at 84, 56 and 28 px, so each marks a third of the range.
     */
    private static final int RADIUS = 84;
    /** Полный оборот развёртки, тиков. */
    private static final float SWEEP_PERIOD = 60f;
    /** Снимок старше такого возраста (в тиках) считаем протухшим. */
    private static final long STALE = 80L;
    /** Не чаще раза в полтора секунды сам не попросишь. */
    private static final int REQUEST_INTERVAL = 30;

    private static final int WATER = 0xFF07202B;
    private static final int GRID = 0xFF16495C;
    private static final int GRID_SOFT = 0xFF103744;
    private static final int SWEEP = 0xFF4FE8C0;

    /**
     * Screen position of a drawn contact plus its rounded horizontal distance and its depth below
     * the player, kept so tooltip() can hit-test without recomputing.
     */
    private record Blip(int x, int y, SonarReportPayload.Contact contact, int distance, int depth) {}

    private final InteractionHand hand;
    /**
     * Cleared and refilled on every render, so it only ever holds the contacts drawn in the
     * current frame.
     */
    private final List<Blip> blips = new ArrayList<>();
    private int left;
    private int top;
    /**
     * Starts at REQUEST_INTERVAL, and tick() increments before comparing, so the first tick after
     * opening may already ping without waiting.
     */
    private int sinceRequest = REQUEST_INTERVAL;

    public SonarScreen(InteractionHand hand) {
        super(Component.translatable("sonar.deepcatch.title"));
        this.hand = hand;
    }

    /** Открывает дисплей для предмета в указанной руке. */
    public static void open(InteractionHand hand) {
        // tick() closes this screen again as soon as that hand no longer holds an instrument that
        // opens a screen.
        Minecraft.getInstance().setScreen(new SonarScreen(hand));
    }

    @Override
    protected void init() {
        // Centres the fixed-size panel; init runs again on resize, so it stays centred.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running, so game time advances and the sweep keeps turning while the
        // screen is open.
        return false;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Предмета с экраном в этой руке больше нет — экран закрывается.
        if (player == null || !(player.getItemInHand(hand).getItem() instanceof InstrumentItem item) || !item.instrument().opensScreen()) {
            onClose();
            return;
        }
        sinceRequest++;
        // Запрашиваем, только когда данных нет или они протухли, и не чаще REQUEST_INTERVAL.
        boolean stale = ClientSonar.latest(HandheldElectronics.SOURCE) == null || ClientSonar.age() > STALE;
        // sinceRequest keeps counting through a cooldown, so the ping goes out on the first stale
        // tick after the cooldown ends.
        if (stale && sinceRequest >= REQUEST_INTERVAL && !player.getCooldowns().isOnCooldown(item)) {
            sinceRequest = 0;
            // The payload carries only whether the off hand is used.
            PacketDistributor.sendToServer(new SonarPingPayload(hand == InteractionHand.OFF_HAND));
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        DeepCatchScreen.drawPanel(graphics, left, top, WIDTH, HEIGHT);
        graphics.drawString(font, title, left + 10, top + 8, 0xFFE8F4FF, false);

        Player player = Minecraft.getInstance().player;
        SonarReportPayload report = ClientSonar.latest(HandheldElectronics.SOURCE);
        // Dial centre: a 10 px margin plus the radius, and 24 px below the top to leave room for
        // the title and the N label.
        int cx = left + 10 + RADIUS;
        int cy = top + 24 + RADIUS;

        dial(graphics, cx, cy);
        // Cleared before contacts() so tooltip() never sees last frame's positions; with no player
        // or report the list stays empty and no tooltip shows.
        blips.clear();
        if (player != null && report != null) {
            contacts(graphics, cx, cy, player, report, partialTick);
            heading(graphics, cx, cy, player);
        }
        // Drawn after the contacts, so the beam passes over them.
        sweep(graphics, cx, cy, partialTick);
        // Panel starts 12 px right of the dial, at left + 190.
        readouts(graphics, left + 10 + RADIUS * 2 + 12, top + 24, report, player);
        tooltip(graphics, mouseX, mouseY);
    }

    /** Водяной диск, кольца дальности, перекрестие и подписи сторон света. */
    private void dial(GuiGraphics graphics, int cx, int cy) {
        // Диск заливается построчно.
        for (int dy = -RADIUS; dy <= RADIUS; dy++) {
            // Half-width of the disc's chord at row dy; dy = 0 gives 84, dy = ±84 gives 0, a
            // single pixel.
            int half = (int) Math.sqrt(RADIUS * RADIUS - (double) dy * dy);
            graphics.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, WATER);
        }
        ring(graphics, cx, cy, RADIUS, GRID);
        ring(graphics, cx, cy, RADIUS * 2 / 3, GRID_SOFT);
        ring(graphics, cx, cy, RADIUS / 3, GRID_SOFT);
        graphics.fill(cx - RADIUS, cy, cx + RADIUS, cy + 1, GRID_SOFT);
        graphics.fill(cx, cy - RADIUS, cx + 1, cy + RADIUS, GRID_SOFT);
        graphics.drawCenteredString(font, "N", cx, cy - RADIUS - 10, 0xFFA8C4D4);
        graphics.drawCenteredString(font, "S", cx, cy + RADIUS + 3, 0xFFA8C4D4);
        graphics.drawString(font, "W", cx - RADIUS - 9, cy - 4, 0xFFA8C4D4, false);
        graphics.drawString(font, "E", cx + RADIUS + 3, cy - 4, 0xFFA8C4D4, false);
    }

    /** Короткая стрелка курса игрока из центра дисплея. */
    private void heading(GuiGraphics graphics, int cx, int cy, Player player) {
        // Minecraft yaw 0 faces south (+Z); adding 180 turns it so 0 points up to N, and sin/cos
        // below map 90 to the right, e.g. facing west (yaw 90) gives 270 and the arrow points
        // left.
        float yaw = Mth.positiveModulo(player.getYRot() + 180f, 360f);
        double rad = Math.toRadians(yaw);
        for (int r = 0; r < 12; r++) {
            int x = cx + (int) Math.round(Math.sin(rad) * r);
            int y = cy - (int) Math.round(Math.cos(rad) * r);
            graphics.fill(x, y, x + 1, y + 1, 0xFFE8F4FF);
        }
        // 3×3 centre dot on top of the 12-pixel arrow.
        graphics.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFE8F4FF);
    }

    /** Точки контактов; яркость падает по мере отставания от луча развёртки. */
    private void contacts(GuiGraphics graphics, int cx, int cy, Player player, SonarReportPayload report, float partialTick) {
        // Clamped to at least 1 so scale below never divides by zero.
        int range = Math.max(1, report.range());
        float sweepAngle = sweepAngle(partialTick);

        for (SonarReportPayload.Contact contact : report.contacts()) {
            double dx = contact.x() - player.getX();
            double dz = contact.z() - player.getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Uses horizontal distance only; contacts beyond range are neither drawn nor added to
            // blips, and one exactly at range lands on the rim.
            if (distance > range) {
                continue;
            }
            // Pixels per block, e.g. range 32 gives 2.625, so a contact 16 blocks east sits 42 px
            // right of centre.
            double scale = RADIUS / (double) range;
            int x = cx + (int) Math.round(dx * scale);
            // +Z goes down the screen, matching the S label below the dial.
            int y = cy + (int) Math.round(dz * scale);

            // atan2(dx, -dz) gives 0 for due north and 90 for due east, the same convention
            // sweepAngle uses, so the two angles can be compared.
            float bearing = Mth.positiveModulo((float) Math.toDegrees(Math.atan2(dx, -dz)), 360f);
            // Degrees the beam has already passed beyond this contact, in 0..360.
            float behind = Mth.positiveModulo(sweepAngle - bearing, 360f);
            // Fades linearly after the beam passes: behind 0 gives 1.0, 90 gives 0.625, 180 gives
            // 0.25, and anything beyond stays at 0.25.
            float fade = behind > 180f ? 0.25f : 1f - (behind / 180f) * 0.75f;

            // The half-size is 1 to 3 pixels; a contact radius of 9 or more hits the cap of 3.
            int size = 1 + Math.round(Mth.clamp(contact.radius() / 6f, 0f, 2f));
            int color = color(contact.species(), fade);
            graphics.fill(x - size, y - size, x + size + 1, y + size + 1, color);
            // Крест поверх квадрата.
            graphics.fill(x - size - 1, y, x + size + 2, y + 1, color);
            graphics.fill(x, y - size - 1, x + 1, y + size + 2, color);

            // Depth is the player's Y minus the contact's Y, rounded and held at 0, so contacts
            // above the player show depth 0.
            blips.add(new Blip(x, y, contact, (int) Math.round(distance), Math.max(0, (int) Math.round(player.getY() - contact.y()))));
        }
    }

    /** Луч развёртки и его затухающий след. */
    private void sweep(GuiGraphics graphics, int cx, int cy, float partialTick) {
        float angle = sweepAngle(partialTick);
        // Ten lines, each 3° further behind the beam, cover 27°; alpha drops from 0xAA at the head
        // to 17 on the last line.
        for (int trail = 0; trail < 10; trail++) {
            double radians = Math.toRadians(angle - trail * 3f);
            int alpha = (int) (0xAA * (1f - trail / 10f));
            int color = (alpha << 24) | (SWEEP & 0x00FFFFFF);
            // Starts at radius 2 so the beam leaves the centre dot clear, and stops one pixel
            // short of the rim.
            for (int r = 2; r < RADIUS; r++) {
                int x = cx + (int) Math.round(Math.sin(radians) * r);
                int y = cy - (int) Math.round(Math.cos(radians) * r);
                graphics.fill(x, y, x + 1, y + 1, color);
            }
        }
    }

    private void readouts(GuiGraphics graphics, int x, int y, SonarReportPayload report, Player player) {
        // Fills the rest of the panel, 80 px: left + 280 - 10 - (left + 190).
        int width = left + WIDTH - 10 - x;
        DeepCatchScreen.drawInset(graphics, x, y, width, 168);
        int cursor = y + 6;
        int textX = x + 6;

        // With no report yet, only the scanning label shows.
        if (report == null) {
            graphics.drawString(font, Component.translatable("sonar.deepcatch.scanning"), textX, cursor, 0xFFA8C4D4, false);
            return;
        }

        // Each call draws one label/value row and returns the y 11 px lower.
        cursor = line(graphics, textX, cursor, Component.translatable("sonar.deepcatch.depth"), Component.literal(report.depth() + " m"));
        cursor = line(graphics, textX, cursor, Component.translatable("sonar.deepcatch.temperature"),
                Component.literal(String.format(Locale.ROOT, "%.1f", report.temperature()) + " °C"));
        cursor = line(graphics, textX, cursor, Component.translatable("sonar.deepcatch.water"), HandheldElectronics.water(report.temperature()));
        cursor = line(graphics, textX, cursor, Component.translatable("sonar.deepcatch.range"), Component.literal(report.range() + " m"));
        cursor = line(graphics, textX, cursor, Component.translatable("sonar.deepcatch.contacts"), Component.literal(String.valueOf(report.contacts().size())));

        cursor += 4;
        graphics.drawString(font, Component.translatable("sonar.deepcatch.probable"), textX, cursor, 0xFFA8C4D4, false);
        cursor += 11;
        if (report.probable().isEmpty()) {
            graphics.drawString(font, Component.translatable("sonar.deepcatch.nothing"), textX, cursor, 0xFF6E8494, false);
            cursor += 10;
        }
        for (ResourceLocation id : report.probable()) {
            Component name = speciesName(id);
            // Names are cut to fit the inset and coloured the same way as that species' contacts
            // on the dial.
            graphics.drawString(font, font.plainSubstrByWidth(name.getString(), width - 12), textX, cursor, color(id, 1f), false);
            cursor += 10;
        }

        cursor += 4;
        // age / 20 turns ticks into whole seconds, e.g. 95 ticks shows 4; the label changes colour
        // past STALE, the same limit tick() uses to re-request.
        long age = ClientSonar.age();
        graphics.drawString(font, Component.translatable("sonar.deepcatch.last_scan", age / 20L), textX, cursor,
                age > STALE ? 0xFFE8A04F : 0xFF6E8494, false);
        if (player != null) {
            graphics.drawString(font, Component.translatable("sonar.deepcatch.position", Mth.floor(player.getX()), Mth.floor(player.getZ())),
                    textX, cursor + 11, 0xFF6E8494, false);
        }
    }

    /**
     * Labels sit at x and values in a fixed column 62 px to the right; returns the y of the next
     * row.
     */
    private int line(GuiGraphics graphics, int x, int y, Component label, Component value) {
        graphics.drawString(font, label, x, y, 0xFFA8C4D4, false);
        graphics.drawString(font, value, x + 62, y, 0xFFFFE9A8, false);
        return y + 11;
    }

    /** Курсор рядом с точкой показывает, что за ней. */
    private void tooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (Blip blip : blips) {
            // Hit box is 9×9 around the contact's centre; the first matching blip in draw order
            // wins, and the return shows at most one tooltip.
            if (Math.abs(mouseX - blip.x()) <= 4 && Math.abs(mouseY - blip.y()) <= 4) {
                List<Component> lines = new ArrayList<>();
                lines.add(blip.contact().species().equals(SonarScanner.UNKNOWN)
                        ? Component.translatable("hud.deepcatch.sonar.unknown_school")
                        : speciesName(blip.contact().species()));
                lines.add(Component.translatable("sonar.deepcatch.tooltip.distance", blip.distance(), blip.depth())
                        .withStyle(ChatFormatting.GRAY));
                lines.add(Component.translatable("sonar.deepcatch.tooltip.population", blip.contact().population())
                        .withStyle(ChatFormatting.DARK_GRAY));
                graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
                return;
            }
        }
    }

    private float sweepAngle(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // Game time modulo 60 plus the partial tick, giving one turn every 60 ticks; e.g. time
        // 1234 and partial 0.5 give 34.5 / 60 × 360 = 207°. With no level the angle stays at 0.
        float time = mc.level == null ? 0f : (float) (mc.level.getGameTime() % (long) SWEEP_PERIOD) + partialTick;
        return (time / SWEEP_PERIOD) * 360f;
    }

    private static void ring(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // At least 48 points, otherwise 6 per pixel of radius: radius 84 uses 504 points and 28
        // uses 168.
        int steps = Math.max(48, radius * 6);
        for (int i = 0; i < steps; i++) {
            double angle = (Math.PI * 2 * i) / steps;
            int x = cx + (int) Math.round(Math.sin(angle) * radius);
            int y = cy - (int) Math.round(Math.cos(angle) * radius);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    /** Имя вида; для неизвестного или не найденного вида — подпись неизвестного косяка. */
    private static Component speciesName(ResourceLocation species) {
        Minecraft mc = Minecraft.getInstance();
        // The lookup below also falls back to the same label when the id is not found.
        if (species.equals(SonarScanner.UNKNOWN) || mc.level == null) {
            return Component.translatable("hud.deepcatch.sonar.unknown_school");
        }
        return SpeciesLookup.get(mc.level.registryAccess(), species)
                .map(FishSpecies::name)
                .orElse(Component.translatable("hud.deepcatch.sonar.unknown_school"));
    }

    private static int color(ResourceLocation id, float fade) {
        Minecraft mc = Minecraft.getInstance();
        // Default colour, the same RGB as SWEEP, used for unknown ids, when there is no level or
        // when the lookup gives no colour.
        int rgb = 0x4FE8C0;
        if (mc.level != null && !id.equals(SonarScanner.UNKNOWN)) {
            Integer rarity = SpeciesLookup.get(mc.level.registryAccess(), id)
                    .<Integer>map(species -> species.rarity().color().getColor())
                    .orElse(null);
            if (rarity != null) {
                rgb = rarity;
            }
        }
        // Alpha is held between 60 and 255, so faded contacts never vanish, e.g. fade 0.25 gives
        // 63.
        int alpha = (int) Mth.clamp(255f * fade, 60f, 255f);
        return (alpha << 24) | rgb;
    }
}
