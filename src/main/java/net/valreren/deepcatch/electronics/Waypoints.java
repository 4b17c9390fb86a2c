/*
 * Holds an immutable list of saved positions plus the index of the selected one, where -1 means
 * none. Each edit (add, remove, select) builds a new instance through the compact constructor,
 * which copies the list and turns any out-of-range selection into -1, so a held instance never
 * changes. CODEC covers saved data and STREAM_CODEC covers the network form.
 */
package net.valreren.deepcatch.electronics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record Waypoints(List<Waypoints.Waypoint> list, int selected) {

    public static final int MAX = 16;
    public static final int NAME_LIMIT = 24;

    /**
     * Shared empty value with no selection.
     */
    public static final Waypoints EMPTY = new Waypoints(List.of(), -1);

    public Waypoints {
        list = List.copyOf(list);
        // Any index outside the list becomes -1; with three entries, a selected of 5 or -3 is
        // stored as -1.
        selected = selected >= 0 && selected < list.size() ? selected : -1;
    }

    public record Waypoint(String name, int x, int y, int z, ResourceLocation dimension) {
        public static final Codec<Waypoint> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("name").forGetter(Waypoint::name),
                Codec.INT.fieldOf("x").forGetter(Waypoint::x),
                Codec.INT.fieldOf("y").forGetter(Waypoint::y),
                Codec.INT.fieldOf("z").forGetter(Waypoint::z),
                ResourceLocation.CODEC.fieldOf("dimension").forGetter(Waypoint::dimension)
        ).apply(i, Waypoint::new));

        /**
         * The name is capped at NAME_LIMIT characters only in this network form; the saved-data
         * CODEC above sets no length limit.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Waypoint> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(NAME_LIMIT), Waypoint::name,
                ByteBufCodecs.INT, Waypoint::x,
                ByteBufCodecs.INT, Waypoint::y,
                ByteBufCodecs.INT, Waypoint::z,
                ResourceLocation.STREAM_CODEC, Waypoint::dimension,
                Waypoint::new
        );
    }

    /**
     * Absent fields fall back to an empty list and -1, and the compact constructor checks the
     * decoded selection against the list.
     */
    public static final Codec<Waypoints> CODEC = RecordCodecBuilder.create(i -> i.group(
            Waypoint.CODEC.listOf().optionalFieldOf("list", List.of()).forGetter(Waypoints::list),
            Codec.INT.optionalFieldOf("selected", -1).forGetter(Waypoints::selected)
    ).apply(i, Waypoints::new));

    /**
     * At most MAX entries are allowed when this list is read from the network.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Waypoints> STREAM_CODEC = StreamCodec.composite(
            Waypoint.STREAM_CODEC.apply(ByteBufCodecs.list(MAX)), Waypoints::list,
            ByteBufCodecs.INT, Waypoints::selected,
            Waypoints::new
    );

    public boolean full() { return list.size() >= MAX; }

    /**
     * Safe to index because the constructor keeps selected either -1 or a valid position.
     */
    @Nullable
    public Waypoint current() { return selected < 0 ? null : list.get(selected); }

    /**
     * Selects the entry just added; when full, the same instance comes back unchanged and nothing
     * is selected anew.
     */
    public Waypoints add(Waypoint wp) {
        if (full()) return this;
        List<Waypoint> copy = new ArrayList<>(list);
        copy.add(wp);
        return new Waypoints(copy, copy.size() - 1);
    }

    public Waypoints remove(int index) {
        if (index < 0 || index >= list.size()) return this;
        List<Waypoint> copy = new ArrayList<>(list);
        copy.remove(index);
        // The selection follows its entry: with selected 3, removing index 1 gives 2, removing 3
        // gives -1, and removing 4 leaves it at 3.
        int sel = selected == index ? -1 : selected > index ? selected - 1 : selected;
        return new Waypoints(copy, sel);
    }

    public Waypoints select(int index) {
        // Selecting the current index again clears the selection; an invalid index also ends up as
        // -1 through the constructor.
        return new Waypoints(list, index == selected ? -1 : index);
    }
}
