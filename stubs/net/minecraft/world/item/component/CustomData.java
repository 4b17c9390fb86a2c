// Stand-in for Minecraft's CustomData: an immutable CompoundTag carried as an item component.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public final class CustomData {
    public static final Codec<CustomData> CODEC = Codec.of(data -> DataResult.success(NbtOps.toJson(data.tag)),
            json -> NbtOps.fromJson(json) instanceof CompoundTag tag ? DataResult.success(new CustomData(tag))
                    : DataResult.error(() -> "Not a compound tag: " + json));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && tag.equals(data.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
