/*
 * Enumerates the body plans that render info can name, each serialised as its lowercase name, such
 * as "billfish".
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Body plans of fish.
 */
public enum FishShape implements StringRepresentable {
    SMALL("small"),
    STANDARD("standard"),
    DEEP("deep"),
    LONG("long"),
    FLAT("flat"),
    TORPEDO("torpedo"),
    BILLFISH("billfish"),
    CATFISH("catfish"),
    SQUID("squid"),
    OCTOPUS("octopus"),
    PUFFER("puffer"),
    SHARK("shark");

    /**
     * Decoding matches getSerializedName, so a new constant is only readable from data under the
     * string passed to its constructor.
     */
    public static final Codec<FishShape> CODEC = StringRepresentable.fromEnum(FishShape::values);

    private final String name;

    FishShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
