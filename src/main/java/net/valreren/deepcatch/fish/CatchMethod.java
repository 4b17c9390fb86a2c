/*
 * Lists the ways a catch can be made, each with a lowercase id used by the string codec for saved
 * data and in the translation key shown to players.
 */
package net.valreren.deepcatch.fish;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** How a fish was caught. */
public enum CatchMethod implements StringRepresentable {
    ROD("rod"),
    NET("net"),
    TRAWL("trawl"),
    SPEAR("spear"),
    OTHER("other");

    public static final Codec<CatchMethod> CODEC = StringRepresentable.fromEnum(CatchMethod::values);
    /**
     * The network form is the ordinal, so both sides need the same constant order; an out-of-range
     * index wraps with floorMod, e.g. 7 with five constants decodes as index 2, NET, instead of
     * throwing.
     */
    public static final StreamCodec<ByteBuf, CatchMethod> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .map(i -> values()[Math.floorMod(i, values().length)], CatchMethod::ordinal);

    private final String name;

    CatchMethod(String name) {
        this.name = name;
    }

    public Component displayName() {
        return Component.translatable("catch_method.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
