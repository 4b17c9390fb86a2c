/*
 * Names the work tables a station recipe can target, each with a lowercase name used as its data
 * key and inside its translation key "station.deepcatch.<name>".
 */
package net.valreren.deepcatch.processing;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** The stationary work tables a {@link StationRecipe} can target. */
public enum StationType implements StringRepresentable {
    WORKBENCH("workbench"),
    ELECTRONICS("electronics"),
    SHIPYARD("shipyard");

    public static final Codec<StationType> CODEC = StringRepresentable.fromEnum(StationType::values);
    /**
     * Sends the ordinal, so both sides must share the constant order; decoding wraps any int with
     * floorMod, so 4 becomes 1 (ELECTRONICS) and -1 becomes 2 (SHIPYARD).
     */
    public static final StreamCodec<ByteBuf, StationType> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            i -> values()[Math.floorMod(i, values().length)], Enum::ordinal);

    private final String name;

    StationType(String name) {
        this.name = name;
    }

    public Component displayName() {
        return Component.translatable("station.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
