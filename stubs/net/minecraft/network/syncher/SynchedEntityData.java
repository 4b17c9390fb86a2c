// Stand-in for Minecraft's SynchedEntityData: an entity's keyed synced values, each change told to its holder.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final SyncedDataHolder holder;
    private final Map<Integer, DataItem<?>> items;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, DataItem<?>> items) {
        this.holder = holder;
        this.items = items;
    }

    /** A new accessor; ids are unique across all holder classes. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        // The owner is ignored and one global counter is used; Minecraft numbers ids per class
        // hierarchy, after the parent's, and caps them at 254.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown synced data id " + key.id() + " for " + holder);
        return item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = item(key);
        // No dirty flag is set here, so nothing is queued to send; Minecraft also marks the item
        // and the whole data dirty.
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            holder.onSyncedDataUpdated(key);
        }
    }

    /** The values now, to be put back as they were (no update callbacks): the host's copy of the server's values. */
    @SuppressWarnings("unchecked")
    public Runnable keep() {
        Map<Integer, Object> values = new LinkedHashMap<>();
        items.forEach((id, item) -> values.put(id, item.value));
        return () -> values.forEach((id, value) -> ((DataItem<Object>) items.get(id)).value = value);
    }

    private static final class DataItem<T> {
        T value;

        DataItem(T initial) {
            this.value = initial;
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate synced data id " + key.id());
            items.put(key.id(), new DataItem<>(value));
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(holder, items);
        }
    }
}
