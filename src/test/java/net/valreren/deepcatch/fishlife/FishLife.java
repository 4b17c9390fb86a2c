package net.valreren.deepcatch.fishlife;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.registry.ModEntities;

/** The world input the fish-life tests share: server config edits, a dock to stand on, the fish about. */
final class FishLife {
    /**
     * Every test run reads and writes this one file.
     */
    private static final Path CONFIG = Path.of("target", "test-run", "deepcatch-server.toml");
    private static String original;

    private FishLife() {}

    /** The admin edits a value of the server config file and it is read again. */
    static void config(String section, String key, Object value) {
        try {
            // Only the content before the first edit is kept, so a restore undoes all the edits at
            // once.
            if (original == null) original = Files.readString(CONFIG);
            Files.writeString(CONFIG, Files.readString(CONFIG)
                    .replaceFirst("(\\[" + section + "\\][^\\[]*?\\b" + key + " = )[^\\n]*", "$1" + value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The spec reloads from the file so the new value takes effect.
        DeepCatchConfig.SPEC.load(CONFIG);
    }

    /** The run folder is shared by every test class: the file is put back as it was. */
    static void restoreConfig() throws IOException {
        if (original != null) Files.writeString(CONFIG, original);
        // Clearing it lets the next config edit keep a fresh copy of the file.
        original = null;
        DeepCatchConfig.SPEC.load(CONFIG);
    }

    static List<FishEntity> fish() {
        // The ±3000 box takes in every test pool, the one at (-600, -600) included.
        return TestGame.level().getEntities(ModEntities.FISH.get(), new AABB(-3000, -64, -3000, 3000, 320, 3000), f -> true);
    }

    /** Puts a one-block dock at the surface of (x, z) and stands the player still on it. */
    static void dock(ServerPlayer player, double x, double z) {
        // The block goes at y 62, so the player at y 63 stands on it.
        BlockPos pos = BlockPos.containing(x, 62, z);
        TestGame.level().setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        player.setPos(pos.getX() + 0.5, 63, pos.getZ() + 0.5);
    }
}
