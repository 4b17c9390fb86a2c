package net.valreren.deepcatch;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

/** The mod started once per test JVM through the launcher, with the integrated client, and the world's input. */
public final class TestGame {
    private TestGame() {}

    public static Launcher game() {
        // Every call starts from the same run directory, target/test-run.
        return Launcher.start(Dist.CLIENT, Path.of("target", "test-run"));
    }

    public static ServerLevel level() {
        return game().server.overworld();
    }

    /** A player who joins the world; the client's player from then on. */
    public static ServerPlayer player(String name) {
        return game().joinPlayer(name);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) game().tick();
    }

    /**
     * A square pool of water, width by width from (x, z), depth blocks deep with its surface at sea
     * level, over a dirt floor. Returns the surface block at (x, z).
     */
    public static BlockPos pool(int x, int z, int width, int depth) {
        ServerLevel level = level();
        // The surface block is one below sea level. With sea level 63 and depth 3, dirt sits at 59
        // and water fills 60 to 62.
        int top = level.getSeaLevel() - 1;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                // The floor is placed one block below the lowest water.
                level.setBlockAndUpdate(new BlockPos(x + dx, top - depth, z + dz), Blocks.DIRT.defaultBlockState());
                for (int y = top - depth + 1; y <= top; y++) {
                    level.setBlockAndUpdate(new BlockPos(x + dx, y, z + dz), Blocks.WATER.defaultBlockState());
                }
            }
        }
        // Returns the water surface at the pool's starting corner, not its centre.
        return new BlockPos(x, top, z);
    }
}
