/*
 * Lists the meat kinds a species can yield, each serialised by its lowercase name; FishSpecies
 * uses WHITE when meat is left unset.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** The kind of meat a fish yields. */
public enum MeatType implements StringRepresentable {
    WHITE("white"),
    OILY("oily"),
    RED("red"),
    CEPHALOPOD("cephalopod");

    /**
     * An unknown name fails decoding, which fails the whole species.
     */
    public static final Codec<MeatType> CODEC = StringRepresentable.fromEnum(MeatType::values);

    private final String name;

    MeatType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
