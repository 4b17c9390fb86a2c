/*
 * Pins down the rules beneath the electronics. It covers where an instrument finds its water,
 * which hand a sonar ping reads, how the server records detections per player, how waypoint edits
 * keep the followed mark, and what the HUD leaves out. Network payloads are sent straight to the
 * server handlers, bypassing the screens, and the scene and use helpers come from
 * ElectronicsJobsTest.
 */
package net.valreren.deepcatch.electronics;

import static net.valreren.deepcatch.electronics.ElectronicsJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.network.DeepCatchNetwork;
import net.valreren.deepcatch.network.payload.SonarPingPayload;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.network.payload.WaypointPayload;
import net.valreren.deepcatch.network.payload.WaypointPayload.Action;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.school.SchoolDetectedEvent;
import org.junit.jupiter.api.Test;

/** The rules and error paths under the electronics jobs; each test in its own stretch of the world. */
class ElectronicsRulesTest {

    @Test
    void anInstrumentReadsTheWaterItStandsOnAimsAtOrHasBelowItsDeckAndOtherwiseFindsNone() {
        ServerPlayer player = onPool("Eve", 0);
        school(1, "atlantic_cod", 6.5, 59, -1.5); // 10 m away at 349°: still north
        assertEquals("1 schools within 28 m · nearest at 10 m N", use(player, Instrument.FISH_FINDER));

        player.setPos(8.5, 66, 8.5); // on a deck three blocks over the water
        player.setXRot(-90); // looking up: the column under the deck is searched
        assertEquals("Depth: 8 m · seabed at Y 54", use(player, Instrument.DEPTH_GAUGE));
        // Waits out the gauge's 20-tick cooldown before the next gauge use.
        TestGame.tick(20);

        player.setPos(-4.5, 70, 8.5); // over dry ground: only the aim finds the pool
        // A yaw of -90 faces east toward the pool, and a pitch of 45 looks down into it.
        player.setYRot(-90);
        player.setXRot(45);
        assertEquals("Depth: 8 m · seabed at Y 54", use(player, Instrument.DEPTH_GAUGE));
        // Forty ticks have now passed since the first finder use, which is the finder's cooldown.
        TestGame.tick(20);
        // The aimed water is scanned, but the nearest school is told from where the player stands.
        assertEquals("1 schools within 28 m · nearest at 15 m NE", use(player, Instrument.FISH_FINDER));
        player.setXRot(-45);
        // Looking up at -45 from dry ground reaches no water.
        assertEquals("No water here. Point at the water or stand in it.", use(player, Instrument.DEPTH_GAUGE));
        // A refused gauge use still sends a report, with depth 0.
        assertEquals(0, ClientSonar.latest(HandheldElectronics.SOURCE).depth());
        TestGame.tick(40);
        player.setPos(-40.5, 70, 8.5);
        // The school is about 47 m away, beyond the 28 m range.
        assertEquals("No schools in range.", use(player, Instrument.FISH_FINDER)); // a finder still reports its scan

        // Because 1.9 reads freezing and 2 reads cold, the edge between them is at 2 °C.
        assertEquals(List.of("freezing", "cold", "temperate", "warm", "tropical"),
                List.of(1.9f, 2f, 10f, 19f, 26f).stream().map(c -> HandheldElectronics.water(c).getString()).toList());
    }

    @Test
    void aPingReadsOnlyAScreenInstrumentInTheNamedHandOnlyOffCooldownAndEachPlayerDetectsASchoolOnce() {
        ServerPlayer player = onPool("Flo", 1000);
        school(11, "atlantic_cod", 1018.5, 59, 8.5);
        List<String> detected = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(SchoolDetectedEvent.class,
                e -> detected.add(e.getPlayer().getGameProfile().getName() + ":" + e.getSchool().id()));
        hold(player, ModItems.instrument(Instrument.FISH_FINDER).get());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.instrument(Instrument.SONAR).get()));
        ClientSonar.clear();

        // false names the main hand, which holds the finder.
        PacketDistributor.sendToServer(new SonarPingPayload(false)); // a finder has no screen to ping from
        assertNull(ClientSonar.latest(HandheldElectronics.SOURCE));
        // true names the off hand, where the sonar reports the one cod.
        PacketDistributor.sendToServer(new SonarPingPayload(true));
        assertEquals(1, ClientSonar.latest(HandheldElectronics.SOURCE).contacts().size());
        ClientSonar.clear();
        PacketDistributor.sendToServer(new SonarPingPayload(true)); // cooling down
        assertNull(ClientSonar.latest(HandheldElectronics.SOURCE));

        ServerPlayer other = onPool("Gus", 1000);
        other.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.instrument(Instrument.SONAR).get()));
        // The second player's ping finds school 11 again and posts it for that player, because
        // detections are kept per player.
        PacketDistributor.sendToServer(new SonarPingPayload(true));
        // A school gone before its report is marked posts nothing.
        SonarScanner.markDetected(other, TestGame.level(), new SonarReportPayload(-1, 72, 8, 15f, List.of(),
                List.of(new SonarReportPayload.Contact(999, SonarScanner.UNKNOWN, 1010, 59, 8, 5, 2f))));
        // There are exactly two entries, because the ping during cooldown posted nothing and
        // contact 999 matched no school.
        assertEquals(List.of("Flo:11", "Gus:11"), detected);
    }

    @Test
    void waypointChangesKeepTheSelectionOnItsMarkAndIgnoreBadIndexesAndAHandWithoutAGps() {
        ServerPlayer player = TestGame.player("Hal");
        player.setPos(2000.5, 63, 0.5);
        hold(player, ModItems.GPS_DEVICE.get());
        // Names are trimmed of surrounding spaces when saved.
        for (String name : List.of("  Bay  ", "Wreck", "Reef")) send(Action.SAVE, -1, name);
        assertEquals(List.of("Bay", "Wreck", "Reef"), names(player));

        // Deleting Bay moves Reef from index 2 to 1, and the followed mark moves with it.
        send(Action.DELETE, 0, "");
        assertEquals("Reef", GpsItem.waypoints(player.getMainHandItem()).current().name());
        player.messages.clear();
        // Index 5 is out of range, so nothing is removed and nothing is said.
        send(Action.DELETE, 5, "");
        assertEquals(List.of("Wreck", "Reef"), names(player));
        assertNull(last(player));
        // A select that is out of range stops following any mark.
        send(Action.SELECT, 7, "");
        assertEquals("No mark followed.", last(player));
        assertNull(GpsItem.waypoints(player.getMainHandItem()).current());

        player.messages.clear();
        // The off hand is empty, so nothing is saved.
        PacketDistributor.sendToServer(new WaypointPayload(true, Action.SAVE, -1, "Cove")); // the off hand is empty
        assertEquals(List.of("Wreck", "Reef"), names(player));
        hold(player, ModItems.instrument(Instrument.DEPTH_GAUGE).get());
        // A depth gauge is not a GPS, so the save is ignored without a message.
        send(Action.SAVE, -1, "Cove");
        assertNull(last(player));
    }

    @Test
    void theHudLeavesOutVesselAndColdReportsAndNamesAMarkInAnotherWorld() {
        ServerPlayer player = onPool("Ida", 3000);
        hold(player, ModItems.instrument(Instrument.FISH_FINDER).get());
        ClientSonar.clear();
        assertTrue(hud().contains("No reading yet"));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(hud().contains("Schools: 0"), hud()::toString);
        // One tick past MAX_AGE the reading counts as cold, and the HUD stops showing it.
        TestGame.tick((int) ClientSonar.MAX_AGE + 1);
        assertTrue(hud().contains("No reading yet"), "a cold reading");
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        DeepCatchNetwork.send(player, new SonarReportPayload(42, 48, 8, 15f, List.of(), List.of())); // a vessel's sonar
        // After a vessel's report arrives, the handheld HUD shows no reading, even though the
        // finder was just used.
        assertTrue(hud().contains("No reading yet"), "a vessel's report");

        ItemStack gps = hold(player, ModItems.GPS_DEVICE.get());
        assertTrue(hud().contains("No mark followed"));
        // The mark is in the Nether while the player stands in the overworld.
        GpsItem.set(gps, Waypoints.EMPTY.add(new Waypoints.Waypoint("Reef", 0, 62, 0, ResourceLocation.withDefaultNamespace("the_nether"))));
        assertTrue(hud().contains("Reef is in another world"), hud()::toString);
        // With the GUI hidden the HUD draws nothing, and the option is reset so later tests still
        // see the HUD.
        mc.options.hideGui = true;
        assertFalse(hud().contains("Reef is in another world"));
        mc.options.hideGui = false;
    }

    private static void send(Action action, int index, String name) {
        // false names the main hand.
        PacketDistributor.sendToServer(new WaypointPayload(false, action, index, name));
    }
}
