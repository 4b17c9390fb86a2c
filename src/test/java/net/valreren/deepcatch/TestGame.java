package net.valreren.deepcatch;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

/** The mod started once per test JVM through the launcher, with the integrated client. */
public final class TestGame {
    private TestGame() {}

    public static Launcher game() {
        return Launcher.start(Dist.CLIENT, Path.of("target", "test-run"));
    }
}
