/*
 * Writes a server config that sets the sonar scan cooldown to 10 and then starts the game. It
 * checks that the scanning instruments' cooldowns shrink to a quarter, as 10 is to the default 40,
 * while the depth gauge keeps its own 20.
 */
package net.valreren.deepcatch.electronics;

import static net.valreren.deepcatch.electronics.ElectronicsJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.valreren.deepcatch.TestGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A server whose sonar.scanCooldownTicks is 10 instead of 40. */
class SonarCooldownSettingTest {

    @Test
    void theScanningInstrumentsCoolDownByTheServerSettingAndTheGaugeByItsOwn(@TempDir Path run) throws IOException {
        Files.writeString(run.resolve("deepcatch-server.toml"), "[sonar]\nscanCooldownTicks = 10\n");
        // The config has to be on disk before start reads the run directory.
        Launcher.start(Dist.CLIENT, run);
        ServerPlayer player = onPool("Kit", 0);

        // All three instruments are used at tick 0, so their cooldowns start together.
        for (Instrument instrument : new Instrument[] {Instrument.FISH_FINDER, Instrument.LOCATOR, Instrument.DEPTH_GAUGE}) {
            assertNotNull(use(player, instrument));
        }
        TestGame.tick(10);
        assertNotNull(use(player, Instrument.FISH_FINDER)); // 40 scaled to 10
        assertNull(use(player, Instrument.DEPTH_GAUGE)); // keeps its 20
        assertNull(use(player, Instrument.LOCATOR)); // 120 scaled to 30
        // At tick 30 both the locator's 30 and the gauge's 20 have run out.
        TestGame.tick(20);
        assertNotNull(use(player, Instrument.LOCATOR));
        assertNotNull(use(player, Instrument.DEPTH_GAUGE));
    }
}
