// Stand-in for Minecraft's DataProvider: one generator of the data run, plus the JSON file writer they share.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface DataProvider {
    Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Writes json pretty-printed, keys sorted ("type" first), to path at once; the future is already complete. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            output.writeIfNeeded(path, (GSON.toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure throws here; Minecraft's saveStable writes on a background executor
            // and only logs an IOException.
            throw new UncheckedIOException("Could not write " + path, e);
        }
        return CompletableFuture.completedFuture(null);
    }

    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonArray()) {
            JsonArray array = new JsonArray();
            json.getAsJsonArray().forEach(element -> array.add(sorted(element)));
            return array;
        }
        if (!json.isJsonObject()) {
            return json;
        }
        JsonObject object = new JsonObject();
        // Only "type" is put first, unlike Minecraft's order, which also puts "parent" second.
        json.getAsJsonObject().entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, JsonElement> e) -> !e.getKey().equals("type"))
                        .thenComparing(Map.Entry::getKey))
                .forEach(e -> object.add(e.getKey(), sorted(e.getValue())));
        return object;
    }
}
