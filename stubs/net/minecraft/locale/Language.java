// Stand-in for Minecraft's Language: the en_us translation table, read from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import net.minecraft.resources.ClasspathResources;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> table;

    public Language(Map<String, String> table) {
        this.table = table;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = loadDefault();
        return instance;
    }

    /** Reads the en_us files found on the classpath now (getInstance calls it on first use). */
    public static Language loadDefault() {
        Map<String, String> table = new HashMap<>();
        for (Map.Entry<String, JsonElement> file : ClasspathResources.listJson("assets").entrySet()) {
            if (file.getKey().matches("assets/[^/]+/lang/en_us\\.json") && file.getValue().isJsonObject()) {
                file.getValue().getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        return new Language(table);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return table.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }
}
