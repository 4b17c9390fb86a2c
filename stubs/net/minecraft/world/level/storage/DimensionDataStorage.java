// Stand-in for Minecraft's DimensionDataStorage: SavedData by name; saved tags are kept so data can be reloaded.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = factory.deserializer().apply(saved.get(name).copy(), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty entry to its saved tag, as the game's save does; the live objects stay. */
    public void save() {
        cache.forEach((name, data) -> {
            // Also writes entries never saved; Minecraft's save skips any entry that is not dirty.
            if (data.isDirty() || !saved.containsKey(name)) saved.put(name, data.save(new CompoundTag(), registries));
            data.setDirty(false);
        });
    }

    /** The level loaded anew (as after a restart): the live objects are forgotten and read back from what was saved. */
    public void reload() {
        cache.clear();
    }
}
