/*
 * A plain Screen, not tied to a container, opened for one hand. Each time it needs data it reads
 * the waypoint list from the GpsItem in that hand, and it never edits the list itself. Saving,
 * selecting and deleting are sent to the server as WaypointPayload actions, so changes appear once
 * the client's item stack updates. tick closes the screen as soon as that hand stops holding a
 * GpsItem. Six rows are visible from a scroll offset, and mouseClicked hit-tests the same row
 * layout that render draws: the right-hand strip deletes, the rest of the row selects.
 */
package net.valreren.deepcatch.client.screen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.electronics.Waypoints;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.network.payload.WaypointPayload;

/** GPS: the waypoint list. Stash a fix, select one to follow it, X to delete. */
public class GpsScreen extends Screen {

    /**
     * Panel size, row height and visible row count; the list area is ROWS * ROW = 120 px tall.
     */
    private static final int WIDTH = 248, HEIGHT = 196;
    private static final int ROW = 20;
    private static final int ROWS = 6;

    /**
     * The hand whose GPS stack is read; it is sent to the server as an off-hand flag.
     */
    private final InteractionHand hand;
    private EditBox name;
    /**
     * Panel origin, computed in init to centre the panel on screen.
     */
    private int left, top;
    /**
     * Index of the first visible waypoint, kept between 0 and size - ROWS by mouseScrolled.
     */
    private int scroll;

    public GpsScreen(InteractionHand hand) {
        super(Component.translatable("gps.deepcatch.title"));
        this.hand = hand;
    }

    public static void open(InteractionHand hand) {
        Minecraft.getInstance().setScreen(new GpsScreen(hand));
    }

    @Override
    protected void init() {
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;

        name = new EditBox(font, left + 10, top + HEIGHT - 32, 152, 18, Component.translatable("gps.deepcatch.name"));
        // Matches the name limit in Waypoints, so the box cannot take more characters than that
        // limit.
        name.setMaxLength(Waypoints.NAME_LIMIT);
        name.setHint(Component.translatable("gps.deepcatch.name").withStyle(ChatFormatting.DARK_GRAY));
        addRenderableWidget(name);

        addRenderableWidget(Button.builder(Component.translatable("gps.deepcatch.save_here"), b -> save())
                .bounds(left + WIDTH - 82, top + HEIGHT - 32, 72, 18).build());
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the list is open.
        return false;
    }

    private void save() {
        // SAVE refers to no row, so the index is -1. The box is cleared immediately, without
        // waiting for the server.
        send(WaypointPayload.Action.SAVE, -1, name.getValue());
        name.setValue("");
    }

    private void send(WaypointPayload.Action action, int index, String label) {
        // The boolean lets the server choose the stack in the same hand this screen reads.
        PacketDistributor.sendToServer(new WaypointPayload(hand == InteractionHand.OFF_HAND, action, index, label));
    }

    private Waypoints waypoints() {
        var player = Minecraft.getInstance().player;
        // Falls back to EMPTY so callers never handle null.
        if (player == null) return Waypoints.EMPTY;
        ItemStack stack = player.getItemInHand(hand);
        return stack.getItem() instanceof GpsItem ? GpsItem.waypoints(stack) : Waypoints.EMPTY;
    }

    @Override
    public void tick() {
        var player = Minecraft.getInstance().player;
        // Closes the screen if the GPS was moved or swapped out of the hand.
        if (player == null || !(player.getItemInHand(hand).getItem() instanceof GpsItem)) onClose();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // For example, 10 waypoints give max = 4. Each wheel notch moves one row, and scrolling up
        // (positive scrollY) lowers the offset.
        int max = Math.max(0, waypoints().list().size() - ROWS);
        scroll = Mth.clamp(scroll - (int) Math.signum(scrollY), 0, max);
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int list = top + 26;
        Waypoints wps = waypoints();
        // Mirrors the row layout in render: row r covers top + 26 + r * 20 to 20 px below that.
        for (int r = 0; r < ROWS; r++) {
            int idx = scroll + r;
            if (idx >= wps.list().size()) break;
            int y = list + r * ROW;
            if (mouseY < y || mouseY >= y + ROW) continue;
            if (mouseX < left + 10 || mouseX >= left + WIDTH - 10) continue;
            // The strip from left + WIDTH - 26 to left + WIDTH - 10 is the delete zone, where
            // render draws the red x at WIDTH - 21.
            if (mouseX >= left + WIDTH - 26) send(WaypointPayload.Action.DELETE, idx, "");
            else send(WaypointPayload.Action.SELECT, idx, "");
            // Returning true consumes the click so the widgets don't also receive it.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** The panel is background: the widgets that super.render draws next stay on top of it. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.renderBackground(graphics, mouseX, mouseY, partial);
        // Drawn after the vanilla background so the panel sits over the dimmed world.
        DeepCatchScreen.drawPanel(graphics, left, top, WIDTH, HEIGHT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // super.render draws the background and widgets first, so the text below is painted over
        // them.
        super.render(graphics, mouseX, mouseY, partial);

        graphics.drawString(font, title, left + 10, top + 8, 0xFFE8F4FF, false);

        var player = Minecraft.getInstance().player;
        Waypoints wps = waypoints();
        // Waypoints.MAX is the displayed capacity only; nothing here enforces it.
        Component count = Component.translatable("gps.deepcatch.count", wps.list().size(), Waypoints.MAX);
        graphics.drawString(font, count, left + WIDTH - 10 - font.width(count), top + 8, 0xFFA8C4D4, false);

        int list = top + 26;
        DeepCatchScreen.drawInset(graphics, left + 9, list - 1, WIDTH - 18, ROWS * ROW + 2);

        if (wps.list().isEmpty()) {
            graphics.drawString(font, Component.translatable("gps.deepcatch.empty"),
                    left + 16, list + 8, 0xFF6E8494, false);
        }

        // Dimension ids are compared as strings to tell whether a waypoint is in the player's
        // current dimension.
        String here = player == null ? "" : player.level().dimension().location().toString();
        for (int r = 0; r < ROWS; r++) {
            int idx = scroll + r;
            if (idx >= wps.list().size()) break;
            Waypoints.Waypoint w = wps.list().get(idx);
            int y = list + r * ROW;
            boolean selected = idx == wps.selected();
            boolean sameDim = w.dimension().toString().equals(here);

            if (selected) graphics.fill(left + 10, y, left + WIDTH - 10, y + ROW, 0xFF23506A);

            // Long names are cut to 110 px so they don't run into the distance column.
            graphics.drawString(font, font.plainSubstrByWidth(w.name(), 110),
                    left + 14, y + 3, sameDim ? 0xFFE8F4FF : 0xFF7E8C96, false);
            Component coords = Component.literal(w.x() + ", " + w.z());
            graphics.drawString(font, coords, left + 14, y + 12, 0xFFA8C4D4, false);

            if (player != null && sameDim) {
                // Uses the player's own Y, so only horizontal distance counts, measured to the
                // block centre. For a player at (0.5, 0.5) and a waypoint at x = 3, z = 4, the
                // offsets 3 and 4 give 5.
                int dist = (int) Math.round(Math.sqrt(player.distanceToSqr(w.x() + 0.5, player.getY(), w.z() + 0.5)));
                Component d = Component.translatable("gps.deepcatch.distance", dist);
                graphics.drawString(font, d, left + WIDTH - 34 - font.width(d), y + 7, 0xFFFFE9A8, false);
            }
            // The delete mark is drawn on every row, regardless of dimension.
            graphics.drawString(font, Component.literal("x").withStyle(ChatFormatting.RED),
                    left + WIDTH - 21, y + 7, 0xFFE86A5A, false);
        }

        // current() may return null, in which case the status line shows the "none" text.
        Waypoints.Waypoint sel = wps.current();
        Component status = sel == null
                ? Component.translatable("gps.deepcatch.none").withStyle(ChatFormatting.DARK_GRAY)
                : Component.translatable("gps.deepcatch.following", sel.name()).withStyle(ChatFormatting.AQUA);
        graphics.drawString(font, status, left + 10, top + HEIGHT - 48, 0xFFA8C4D4, false);
    }
}
