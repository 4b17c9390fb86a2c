/*
 * Drives the handheld electronics the way a player would, through the client's game mode and
 * screens, and checks what reaches the action bar, the client's stored sonar report, the HUD and
 * the item's tooltip. Each test builds its scene with the static helpers at the bottom. onPool
 * makes water and puts a player on it, school puts a fish school straight into the level's school
 * manager, hold fills the main hand, and use presses use and returns the last message. The other
 * electronics tests import these helpers and reuse them. Readings are read back with
 * ClientSonar.latest for the handheld source.
 */
package net.valreren.deepcatch.electronics;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.client.screen.GpsScreen;
import net.valreren.deepcatch.client.screen.SonarScreen;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import net.valreren.deepcatch.school.SchoolDetectedEvent;
import org.junit.jupiter.api.Test;

/** The electronics jobs as a player runs them; each test works in its own stretch of the world, 1000 blocks apart. */
class ElectronicsJobsTest {
    /**
     * Every use, click, keypress and render in these tests goes through this client instance.
     */
    static final Minecraft mc = Minecraft.getInstance();

    @Test
    void eachHandheldInstrumentReadsTheWaterOnTheActionBarCoolsDownAndTheClientKeepsTheReport() {
        ServerPlayer player = onPool("Ann", 0);
        // The cod is 10 m east of the player and the tuna 50 m north, both at Y 59, four below the
        // player's Y 63.
        school(1, "atlantic_cod", 18.5, 59, 8.5);
        school(2, "bluefin_tuna", 8.5, 59, -41.5);

        // Eight matches the pool's depth of 8, and the gauge also leaves the report that is read
        // next.
        assertEquals("Depth: 8 m · seabed at Y 54", use(player, Instrument.DEPTH_GAUGE));
        SonarReportPayload report = ClientSonar.latest(HandheldElectronics.SOURCE);
        assertEquals(8, report.depth());
        // The expected text takes its temperature from the gauge's report, so the test needs no
        // fixed water temperature.
        assertEquals(String.format(Locale.ROOT, "Water: %.1f °C (temperate)", report.temperature()), use(player, Instrument.THERMOMETER));
        // Only the cod counts, because the tuna at 50 m lies beyond the 28 m range.
        assertEquals("1 schools within 28 m · nearest at 10 m E", use(player, Instrument.FISH_FINDER));
        // A finder contact carries no species, unlike the sonar contact in the next test.
        assertEquals(SonarScanner.UNKNOWN, ClientSonar.latest(HandheldElectronics.SOURCE).contacts().get(0).species());
        // The locator passes over the nearer cod (uncommon) for the rare tuna.
        assertEquals("Atlantic Bluefin Tuna · 50 m N", use(player, Instrument.LOCATOR));

        // A use refused during cooldown says nothing, so use returns null.
        assertNull(use(player, Instrument.LOCATOR), "cooling down");
        // Refused after 119 ticks and free after the 120th, so the locator cools down for 120
        // ticks.
        TestGame.tick(119);
        assertNull(use(player, Instrument.LOCATOR), "still cooling down");
        TestGame.tick(1);
        assertNotNull(use(player, Instrument.LOCATOR));
    }

    @Test
    void theHandheldSonarOpensItsScreenWhichPingsTheServerShowsTheContactsAndPostsEachNewSchoolOnce() {
        ServerPlayer player = onPool("Bo", 1000);
        school(11, "atlantic_cod", 1018.5, 59, 8.5);
        List<SchoolDetectedEvent> events = new ArrayList<>();
        // The listener keeps only this player's detections.
        NeoForge.EVENT_BUS.addListener(SchoolDetectedEvent.class, e -> { if (e.getPlayer() == player) events.add(e); });
        // Cleared so that a report left by an earlier use cannot pass the null check below.
        ClientSonar.clear();

        hold(player, ModItems.instrument(Instrument.SONAR).get());
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        SonarScreen screen = assertInstanceOf(SonarScreen.class, mc.screen);
        // There is no report yet, because the ping's answer reaches the client only after a tick.
        assertNull(ClientSonar.latest(HandheldElectronics.SOURCE));
        TestGame.tick(1);
        SonarReportPayload report = ClientSonar.latest(HandheldElectronics.SOURCE);
        // Unlike the finder, the sonar names the species.
        assertEquals(DeepCatch.id("atlantic_cod"), report.contacts().get(0).species());
        assertTrue(player.getCooldowns().isOnCooldown(ModItems.instrument(Instrument.SONAR).get()));

        player.setPos(1008.5, 63, 8.5);
        // The test takes this point as the radar's centre, worked out from the centred 280×216
        // panel and fixed offsets inside it. The mouse then goes 12 pixels to its right, where the
        // cod 10 m east should be.
        int cx = (screen.width - 280) / 2 + 10 + 84, cy = (screen.height - 216) / 2 + 24 + 84;
        GuiGraphics frame = mc.render(cx + 12, cy, 0);
        // "4 m down" is the player's Y 63 less the school's Y 59.
        assertEquals(List.of("Atlantic Cod", "10 m away · 4 m down", "About 20 fish"), frame.tooltips.get(0));
        assertTrue(frame.texts.contains("Contacts"));

        // Once its report goes stale the screen pings again: the same school, no second event.
        TestGame.tick(100);
        // An age under 30 after 100 ticks shows that a fresh report came in.
        assertTrue(ClientSonar.age() < 30, "pinged again");
        // There is still one event, because school 11 was already marked for this player.
        assertEquals(1, events.size());
        assertEquals(11, events.get(0).getSchool().id());
        // Closed so the screen does not stay open into later tests.
        mc.setScreen(null);
    }

    @Test
    void theGpsSavesMarksOnSneakUseAndItsScreenSavesSelectsClearsAndDeletesThem() {
        ServerPlayer player = TestGame.player("Cy");
        // From X 2008.5, Z 8.5 the sneak-saved mark is named after the block coordinates 2008 and
        // 8.
        player.setPos(2008.5, 63, 8.5);
        hold(player, ModItems.GPS_DEVICE.get());
        player.setShiftKeyDown(true);
        assertEquals("Mark saved: 2008, 8", use(player));
        player.setShiftKeyDown(false);

        use(player);
        GpsScreen screen = assertInstanceOf(GpsScreen.class, mc.screen);
        // The GPS panel is 248×196 and centred, and every click below is an offset from its
        // corner.
        int left = (screen.width - 248) / 2, top = (screen.height - 196) / 2;
        // The panel lies beneath the name box and the Save button.
        GuiGraphics frame = new GuiGraphics(mc, mc.renderBuffers().bufferSource()) {
            @Override
            public void fill(int x1, int y1, int x2, int y2, int color) {
                // Only the fill at the panel's corner in its background colour is recorded, and it
                // goes into the same texts list as drawn text. The list's order therefore shows
                // what was drawn first.
                if (x1 == left && y1 == top && color == 0xFF0B141A) texts.add("<panel>");
            }
        };
        screen.render(frame, 0, 0, 0);
        assertEquals(List.of("<panel>", "Name of the mark", "Save here"), frame.texts.subList(0, 3));

        // Clicks the name box near the bottom, types into it, then clicks Save to its right.
        mc.mouseClick(left + 20, top + 170, 0);
        "Reef".chars().forEach(c -> mc.charTyped((char) c));
        mc.mouseClick(left + 200, top + 170, 0);
        assertEquals("Mark saved: Reef", last(player));
        // A new mark goes to the end of the list and becomes the followed mark.
        assertEquals(List.of("2008, 8", "Reef"), names(player));
        assertEquals("Reef", GpsItem.waypoints(player.getMainHandItem()).current().name());

        // The first row is at top+30. Clicking it follows that mark, and clicking the followed
        // mark again stops following.
        mc.mouseClick(left + 20, top + 30, 0);
        assertEquals("Following 2008, 8", last(player));
        mc.mouseClick(left + 20, top + 30, 0);
        assertEquals("No mark followed.", last(player));
        assertNull(GpsItem.waypoints(player.getMainHandItem()).current());
        // The delete button sits at the right of the second row, 20 pixels below the first.
        mc.mouseClick(left + 232, top + 50, 0);
        assertEquals("Mark deleted: Reef", last(player));
        mc.mouseClick(left + 20, top + 30, 0);
        mc.setScreen(null);

        // The first tooltip line, the item's name, is dropped, and one of 16 marks is left after
        // the delete.
        assertEquals(List.of("Saves fishing marks. Sneak and use to save the spot you are on.",
                        "Following: 2008, 8 (2008, 8)", "1/16 marks saved"),
                tooltip(player.getMainHandItem()));

        player.setShiftKeyDown(true);
        // Fifteen more sneak uses on the same spot bring the device to MAX, so a spot already
        // marked can be saved again.
        for (int i = 2; i <= Waypoints.MAX; i++) use(player);
        assertEquals("The device is full (16 marks).", use(player));
        player.setShiftKeyDown(false);
        assertEquals(Waypoints.MAX, names(player).size());
    }

    @Test
    void theInstrumentHudShowsTheHeldGpsPositionAndMarkAndTheHeldInstrumentsLatestReading() {
        ServerPlayer player = onPool("Di", 3000);
        school(31, "atlantic_cod", 3018.5, 59, 8.5);
        player.setYRot(180); // facing north
        ItemStack gps = hold(player, ModItems.GPS_DEVICE.get());
        // Reef at Z -12 lies 20 m north of the player at Z 8.5, straight ahead, hence the up
        // arrow.
        GpsItem.set(gps, Waypoints.EMPTY.add(new Waypoints.Waypoint("Reef", 3008, 62, -12, Level.OVERWORLD.location())));
        // The position is shown as floored block coordinates, and the supplier prints the whole
        // HUD on failure.
        assertTrue(hud().containsAll(List.of("Handheld GPS", "X 3008  Z 8", "\u2191 Reef · 20 m")), hud()::toString);

        use(player, Instrument.FISH_FINDER);
        float temperature = ClientSonar.latest(HandheldElectronics.SOURCE).temperature();
        // The cod is 10 m east, which is to the right of a player facing north, hence the right
        // arrow.
        assertTrue(hud().containsAll(List.of(String.format(Locale.ROOT, "8 m · %.1f °C", temperature), "Schools: 1",
                "\u2192 Fish school · 10 m")), hud()::toString);
    }

    // ---- helpers ----

    /** A pool 16 wide and 8 deep at (x, 0) with the player standing on its surface at its middle. */
    static ServerPlayer onPool(String name, int x) {
        TestGame.pool(x, 0, 16, 8);
        ServerPlayer player = TestGame.player(name);
        player.setPos(x + 8.5, 63, 8.5);
        return player;
    }

    @SuppressWarnings("unchecked")
    static FishSchool school(long id, String species, double x, double y, double z) {
        FishSchool school = new FishSchool(id, DeepCatch.id(species), x, y, z, 0f, 0f, 20, 20, 6000);
        try {
            Field field = FishSchoolManager.class.getDeclaredField("schools");
            field.setAccessible(true);
            ((Map<Long, FishSchool>) field.get(FishSchoolManager.get(TestGame.level()))).put(id, school);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of letting it run without the
            // school.
            throw new AssertionError(e);
        }
        return school;
    }

    static ItemStack hold(ServerPlayer player, Item item) {
        // The cooldown is checked by item, so a fresh stack of an item that is cooling down is
        // still refused.
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Holds the instrument and uses it; returns the message it gave, or null. */
    @Nullable
    static String use(ServerPlayer player, Instrument instrument) {
        hold(player, ModItems.instrument(instrument).get());
        return use(player);
    }

    @Nullable
    static String use(ServerPlayer player) {
        // Cleared first so the result is this use's own last message, and null means the use said
        // nothing.
        player.messages.clear();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        return last(player);
    }

    @Nullable
    static String last(ServerPlayer player) {
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1).getString();
    }

    static List<String> names(ServerPlayer player) {
        // Mark names in the device's stored order.
        return GpsItem.waypoints(player.getMainHandItem()).list().stream().map(Waypoints.Waypoint::name).toList();
    }

    static List<String> tooltip(ItemStack stack) {
        // Builds the lines of a normal, non-advanced tooltip, and skip(1) drops the item's name.
        return stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, new TooltipFlag.Default(false, false, false))
                .stream().map(Component::getString).skip(1).toList();
    }

    static List<String> hud() {
        // Renders one frame with the mouse at 0,0 and returns every string drawn in it.
        return mc.render(0, 0, 0).texts;
    }
}
