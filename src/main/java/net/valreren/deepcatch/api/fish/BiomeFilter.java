/*
 * Decides whether a biome passes a species' biome condition, using two lists of entries that are
 * each a single biome key or a biome tag. test checks the excludes first and rejects on any hit.
 * It then accepts every biome when include is empty, and otherwise needs one include match.
 * Entries round-trip through a plain string codec in which a leading # marks a tag. including and
 * excluding build filters from such strings in code and throw on a malformed id.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Include/exclude biome spawning conditions.
 *
 * <p>An empty include list means "everywhere". Excludes always win, including over include tags.
 * Entries are biome keys like {@code minecraft:deep_ocean}, or tags prefixed with {@code #}, eg
 * {@code #c:is_ocean}.
 */
public record BiomeFilter(List<Entry> include, List<Entry> exclude) {

    /**
     * Both lists are empty, so test returns true for every biome.
     */
    public static final BiomeFilter ANY = new BiomeFilter(List.of(), List.of());

    public static final Codec<BiomeFilter> CODEC = RecordCodecBuilder.create(i -> i.group(
            Entry.CODEC.listOf().optionalFieldOf("include", List.of()).forGetter(BiomeFilter::include),
            Entry.CODEC.listOf().optionalFieldOf("exclude", List.of()).forGetter(BiomeFilter::exclude)
    ).apply(i, BiomeFilter::new));

    /**
     * Starts with no excludes; chain excluding() to add them. A malformed string throws through
     * getOrThrow.
     */
    public static BiomeFilter including(String... rawEntries) {
        return new BiomeFilter(
                Arrays.stream(rawEntries).map(Entry::parseOrThrow).toList(),
                List.of()
        );
    }

    public BiomeFilter excluding(String... rawEntries) {
        // Copies the current excludes, so this filter is left unchanged and the new one shares its
        // include list.
        List<Entry> ex = new ArrayList<>(exclude);
        for (String raw : rawEntries) {
            ex.add(Entry.parseOrThrow(raw));
        }
        return new BiomeFilter(include, List.copyOf(ex));
    }

    public boolean test(Holder<Biome> biome) {
        // Checking excludes before the empty-include shortcut is what makes an exclusion apply in
        // the everywhere case too.
        for (Entry e : exclude) {
            if (e.matches(biome)) return false;
        }
        // Example: with include empty and exclude [#c:is_ocean], an ocean biome gives false and
        // plains gives true.
        if (include.isEmpty()) return true;
        for (Entry e : include) {
            if (e.matches(biome)) return true;
        }
        return false;
    }

    public record Entry(ResourceLocation id, boolean tag) {

        public static final Codec<Entry> CODEC = Codec.STRING.comapFlatMap(
                Entry::parse,
                Entry::toString
        );

        public static DataResult<Entry> parse(String raw) {
            // Only one leading # is stripped. "#c:is_ocean" becomes tag c:is_ocean, and "plains"
            // with no namespace reads as minecraft:plains.
            boolean isTag = raw.startsWith("#");
            String body = isTag ? raw.substring(1) : raw;
            // An invalid id gives an error DataResult, so the codec reports a decode failure
            // instead of throwing.
            return ResourceLocation.read(body).map(id -> new Entry(id, isTag));
        }

        static Entry parseOrThrow(String raw) {
            return parse(raw).getOrThrow();
        }

        public boolean matches(Holder<Biome> biome) {
            if (tag) {
                // Builds a TagKey on each call; this is true only if the holder is bound to that
                // tag.
                return biome.is(TagKey.create(Registries.BIOME, id));
            }
            return biome.is(ResourceKey.create(Registries.BIOME, id));
        }

        @Override
        public String toString() {
            // Mirrors parse, so encoding an entry writes back the # prefix it was read with.
            return tag ? "#" + id : id.toString();
        }
    }
}
