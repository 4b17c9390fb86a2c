/*
 * Runs the mod's data generation into a temporary folder and checks the output on disk: fish
 * species files, the two language files, a rod item model, block states and loot tables, global
 * loot modifiers, recipes and tags. Two helpers do the reading: read parses one JSON object, and
 * files lists only the regular files directly inside a folder, so the counts ignore subfolders.
 */
package net.valreren.deepcatch.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.loading.Launcher;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.registry.ModBlocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataRunTest {

    @Test
    void theDataRunWritesTheModsDataAndAssets(@TempDir Path out) throws IOException {
        Launcher.runData(out);
        Path data = out.resolve("data/deepcatch");
        Path assets = out.resolve("assets/deepcatch");

        // Species files sit in a nested deepcatch folder under the namespace. Each one must decode
        // with the species codec, and a failing file's path becomes the assertion message.
        List<Path> species = files(data.resolve("deepcatch/fish_species"));
        assertEquals(45, species.size());
        for (Path file : species) {
            assertTrue(FishSpecies.CODEC.parse(read(file)).isSuccess(), file::toString);
        }

        JsonObject english = read(assets.resolve("lang/en_us.json"));
        JsonObject spanish = read(assets.resolve("lang/es_es.json"));
        // Both languages must define exactly the same keys, so a key added to only one language
        // fails here.
        assertEquals(english.keySet(), spanish.keySet());
        assertTrue(english.has("message.deepcatch.net_set"));

        assertTrue(read(assets.resolve("models/item/basic_rod.json")).getAsJsonArray("overrides").size() >= 2);
        int blocks = ModBlocks.BLOCKS.getEntries().size();
        // There must be one blockstate file and one block loot table for each registered block, no
        // more and no fewer.
        assertEquals(blocks, files(assets.resolve("blockstates")).size());
        assertEquals(blocks, files(data.resolve("loot_table/blocks")).size());
        // There are four loot modifier files, and the global NeoForge list names the same number
        // of entries.
        assertEquals(4, files(data.resolve("loot_modifiers")).size());
        assertEquals(4, read(out.resolve("data/neoforge/loot_modifiers/global_loot_modifiers.json"))
                .getAsJsonArray("entries").size());
        assertTrue(Files.exists(data.resolve("recipe/basic_rod.json")));
        assertTrue(Files.isDirectory(data.resolve("recipe/workbench")));
        assertTrue(Files.isDirectory(data.resolve("tags/item")));
        assertTrue(Files.isDirectory(data.resolve("tags/worldgen/biome")));
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static List<Path> files(Path dir) throws IOException {
        // Files.list keeps the directory open, so try-with-resources closes the stream before the
        // list is returned.
        try (Stream<Path> list = Files.list(dir)) {
            return list.filter(Files::isRegularFile).toList();
        }
    }
}
