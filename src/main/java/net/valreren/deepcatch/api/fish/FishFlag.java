/*
 * Lists yes/no traits a species can carry, written in data as lowercase strings such as
 * "rod_only"; FishSpecies.has checks whether a species carries one.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Behavioural flags that are too yes/no to live on a scalar axis. */
public enum FishFlag implements StringRepresentable {
    ROD_ONLY("rod_only"),
    BAITFISH("baitfish"),
    PREDATOR("predator"),
    BOTTOM_FEEDER("bottom_feeder"),
    SURFACE_FEEDER("surface_feeder"),
    NEEDS_FAVORITE_BAIT("needs_favorite_bait");

    /**
     * Decodes by getSerializedName, so an unknown name fails decoding.
     */
    public static final Codec<FishFlag> CODEC = StringRepresentable.fromEnum(FishFlag::values);

    private final String name;

    FishFlag(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
