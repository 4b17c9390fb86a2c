// Stand-in for Minecraft's IntrinsicHolderTagsProvider: tags whose entries are given as the objects themselves.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceKey<T>> keyExtractor;

    public IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                       CompletableFuture<HolderLookup.Provider> lookupProvider,
                                       Function<T, ResourceKey<T>> keyExtractor, String modId,
                                       @Nullable ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(super.tag(tag), keyExtractor);
    }

    /** Reads the id of an object from its registry (the key extractor the providers pass). */
    protected static <T> Function<T, ResourceKey<T>> keyIn(Registry<T> registry,
                                                          ResourceKey<? extends Registry<T>> registryKey) {
        return value -> {
            if (registry.getKey(value) == null) {
                throw new IllegalArgumentException("Not registered in " + registryKey.location() + ": " + value);
            }
            return ResourceKey.create(registryKey, registry.getKey(value));
        };
    }

    public static class IntrinsicTagAppender<T> extends TagAppender<T> {
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(TagAppender<T> appender, Function<T, ResourceKey<T>> keyExtractor) {
            super(appender.values);
            this.keyExtractor = keyExtractor;
        }

        @SafeVarargs
        public final IntrinsicTagAppender<T> add(T... values) {
            for (T value : values) {
                addEntry(keyExtractor.apply(value).location().toString(), true);
            }
            return this;
        }

        @Override
        public IntrinsicTagAppender<T> addTag(TagKey<T> tag) {
            super.addTag(tag);
            return this;
        }
    }
}
