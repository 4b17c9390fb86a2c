/*
 * Writes a server TOML that sets two values into a temporary run folder, starts the launcher
 * there, and checks that the getters return those values. It also checks that a server key left
 * unset falls back to its default, and that the client config file is created holding its
 * defaults.
 */
package net.valreren.deepcatch.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

    @Test
    void aValueInTheTomlFileIsWhatTheGetterReturnsAndAnAbsentFileGetsTheDefaults(@TempDir Path run) throws IOException {
        // maxFishPerLevel is not set in this file, so its expected 160 can only come from the
        // default.
        Files.writeString(run.resolve("deepcatch-server.toml"), "[fishing]\nbiteFrequency = 2.5\n[fish]\nmaxFishPerPlayer = 3\n");
        Launcher.start(Dist.CLIENT, run);

        assertEquals(2.5F, DeepCatchConfig.biteFrequency());
        assertEquals(3, DeepCatchConfig.maxFishPerPlayer());
        assertEquals(160, DeepCatchConfig.maxFishPerLevel());
        assertTrue(Files.exists(run.resolve("deepcatch-client.toml")));
        assertEquals(true, DeepCatchClientConfig.showHud());
        assertEquals(24, DeepCatchClientConfig.netRenderSegments());
    }
}
