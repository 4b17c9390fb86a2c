/*
 * Turns off bait from blocks in the server config, joins a player and breaks dirt 400 times with
 * the helper from BaitFromBlocksTest, expecting no items at all.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BaitFromBlocksOffTest {

    @Test
    void withBaitFromBlocksOffInTheServerConfigDiggingTurnsUpNoBait(@TempDir Path run) throws Exception {
        // Written before launch so the server reads it.
        Files.writeString(run.resolve("deepcatch-server.toml"), "[world]\nbaitFromBlocks = false\n");
        Launcher.start(Dist.CLIENT, run).joinPlayer("Digger");
        assertEquals(Set.of(), BaitFromBlocksTest.broken(Blocks.DIRT, 400));
    }
}
