// Stand-in helper (in place of Minecraft's tag loading): the tag table, read from data/<ns>/tags/<registry>/<name>.json
// on the classpath plus the few vanilla tags the stand-in knows; nested "#tag" entries are resolved on lookup.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TagTable {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/tags/(.+)\\.json");
    /** Raw entries by "registry-folder|namespace:name" (entries are ids or "#ns:tag"). */
    private static final Map<String, List<String>> BUILTIN = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> LOADED = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    static {
        // The vanilla tag constants add their builtin content as they load; load them now so nested "#" entries find it.
        Object[] vanilla = {FluidTags.WATER, BiomeTags.IS_OCEAN, BlockTags.LEAVES, ItemTags.PLANKS, DamageTypeTags.IS_EXPLOSION,
                EntityTypeTags.CAN_TURN_IN_BOATS, net.neoforged.neoforge.common.Tags.Items.STRINGS,
                net.neoforged.neoforge.common.Tags.Biomes.IS_OCEAN};
    }

    private TagTable() {
    }

    private static String name(ResourceKey<? extends Registry<?>> registry, ResourceLocation tag) {
        return Registries.elementsDirPath(registry) + "|" + tag;
    }

    /** Adds vanilla content the host would ship (kept across reloads). */
    public static <T> TagKey<T> builtin(TagKey<T> tag, String... ids) {
        BUILTIN.computeIfAbsent(name(tag.registry(), tag.location()), k -> new ArrayList<>()).addAll(List.of(ids));
        RESOLVED.clear();
        return tag;
    }

    /** Reads every tag file on the classpath, replacing what was loaded before. */
    public static void loadFromClasspath() {
        LOADED.clear();
        for (Map.Entry<String, JsonElement> file : ClasspathResources.listJson("data").entrySet()) {
            Matcher m = FILE.matcher(file.getKey());
            if (!m.matches() || !file.getValue().isJsonObject()) continue;
            String path = m.group(2);
            int cut = path.lastIndexOf('/');
            // The registry folder is all but the tag's own path; tag names may have folders, so try each split.
            for (; cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
                String key = path.substring(0, cut) + "|" + m.group(1) + ":" + path.substring(cut + 1);
                load(key, file.getValue().getAsJsonObject());
            }
        }
        RESOLVED.clear();
    }

    private static void load(String key, JsonObject json) {
        List<String> entries = LOADED.computeIfAbsent(key, k -> new ArrayList<>());
        if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
        if (!json.has("values")) return;
        for (JsonElement value : json.getAsJsonArray("values")) {
            // An object entry counts by its id alone; its "required" flag is ignored, so a missing
            // optional entry neither drops out nor fails.
            entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
        }
    }

    /** Every id in the tag, nested tags included. */
    public static Set<ResourceLocation> get(TagKey<?> tag) {
        return RESOLVED.computeIfAbsent(tag, t -> {
            Set<ResourceLocation> out = new LinkedHashSet<>();
            collect(t.registry(), t.location(), out, new HashSet<>());
            return Collections.unmodifiableSet(out);
        });
    }

    private static void collect(ResourceKey<? extends Registry<?>> registry, ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        // A cycle of nested tags just stops here, where the game's tag loader rejects it.
        if (!seen.add(tag)) return;
        String name = name(registry, tag);
        List<String> entries = new ArrayList<>(BUILTIN.getOrDefault(name, List.of()));
        entries.addAll(LOADED.getOrDefault(name, List.of()));
        for (String entry : entries) {
            if (entry.startsWith("#")) collect(registry, ResourceLocation.parse(entry.substring(1)), out, seen);
            else out.add(ResourceLocation.parse(entry));
        }
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return get(tag).contains(id);
    }

}
