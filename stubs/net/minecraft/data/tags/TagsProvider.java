// Stand-in for Minecraft's TagsProvider: collects tags in addTags and writes data/<ns>/tags/<registry>/<name>.json.
package net.minecraft.data.tags;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    private final PackOutput.PathProvider paths;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, JsonArray> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    /**
     * The existing file helper is ignored here, while NeoForge's tags provider uses it to check
     * that the tags it refers to exist.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           @Nullable ExistingFileHelper existingFileHelper) {
        this.registryKey = registryKey;
        this.modId = modId;
        this.paths = output.createRegistryTagsPathProvider(registryKey);
        this.lookupProvider = lookupProvider;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag.location(), id -> new JsonArray()));
    }

    /** The tags this provider wrote, once it has run. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contents;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Entries are written exactly as given: a required id or tag reference that exists nowhere
        // passes unchecked, where Minecraft's provider fails the run for it.
        return lookupProvider.thenAccept(lookup -> {
            addTags(lookup);
            builders.forEach((id, values) -> {
                JsonObject json = new JsonObject();
                json.add("values", values);
                DataProvider.saveStable(cache, json, paths.json(id));
            });
            contents.complete(key -> builders.containsKey(key.location()));
        });
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    /** Whether a provider wrote a tag. */
    @FunctionalInterface
    public interface TagLookup<T> {
        boolean contains(TagKey<T> key);
    }

    /** Adds entries to one tag's "values": ids, "#tag" references, and {"id", "required": false} for optional ones. */
    public static class TagAppender<T> {
        final JsonArray values;

        protected TagAppender(JsonArray values) {
            this.values = values;
        }

        protected final void addEntry(String id, boolean required) {
            if (required) {
                values.add(id);
            } else {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                entry.addProperty("required", false);
                values.add(entry);
            }
        }

        @SafeVarargs
        public final TagAppender<T> add(ResourceKey<T>... keys) {
            for (ResourceKey<T> key : keys) {
                addEntry(key.location().toString(), true);
            }
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            addEntry("#" + tag.location(), true);
            return this;
        }

        public TagAppender<T> addOptionalTag(ResourceLocation tag) {
            addEntry("#" + tag, false);
            return this;
        }
    }
}
