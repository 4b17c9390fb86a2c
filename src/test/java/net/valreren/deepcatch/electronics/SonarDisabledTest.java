/*
 * With sonar switched off in the server config, the finder, locator and sonar answer with a
 * refusal, start no cooldown and send no report. The depth gauge and thermometer still read.
 */
package net.valreren.deepcatch.electronics;

import static net.valreren.deepcatch.electronics.ElectronicsJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.network.payload.SonarPingPayload;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A server with sonar switched off in its config. */
class SonarDisabledTest {

    @Test
    void theElectronicInstrumentsRefuseWithoutCoolingDownWhileTheGaugeAndThermometerStillRead(@TempDir Path run) throws IOException {
        // Written before the game starts so the server loads it.
        Files.writeString(run.resolve("deepcatch-server.toml"), "[sonar]\nenabled = false\n");
        Launcher.start(Dist.CLIENT, run);
        ServerPlayer player = onPool("Jo", 0);
        school(1, "bluefin_tuna", 18.5, 59, 8.5);

        // The finder is used twice, because a cooldown started by the first refusal would make the
        // second use say nothing.
        for (Instrument instrument : new Instrument[] {Instrument.FISH_FINDER, Instrument.LOCATOR, Instrument.FISH_FINDER}) {
            assertEquals("Electronics are disabled on this server.", use(player, instrument));
        }
        hold(player, ModItems.instrument(Instrument.SONAR).get());
        // false pings with the main hand, which holds the sonar.
        PacketDistributor.sendToServer(new SonarPingPayload(false));
        assertEquals("Electronics are disabled on this server.", last(player));
        assertFalse(player.getCooldowns().isOnCooldown(player.getItemInHand(InteractionHand.MAIN_HAND).getItem()));
        assertNull(ClientSonar.latest(HandheldElectronics.SOURCE));

        assertEquals("Depth: 8 m · seabed at Y 54", use(player, Instrument.DEPTH_GAUGE));
        assertTrue(use(player, Instrument.THERMOMETER).startsWith("Water: "));
    }
}
