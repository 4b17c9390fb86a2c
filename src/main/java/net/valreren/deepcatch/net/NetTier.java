/*
 * Defines three fixed net sizes, each carrying its inventory slots, heaviest holdable fish, catch
 * rate, wear durability and minimum depth. NetState.maxWear reads the durability and multiplies it
 * by 1.6 when the mesh is reinforced, so a reinforced LARGE net holds 1440 wear.
 */
package net.valreren.deepcatch.net;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The three net sizes and their limits.
 */
public enum NetTier implements StringRepresentable {
    /**
     * The arguments are, in order: serialized name, slots, max fish weight, catch rate, durability
     * and minimum depth.
     */
    SMALL("small", 9, 3.0f, 0.5f, 240, 1),
    MEDIUM("medium", 18, 15.0f, 0.9f, 480, 2),
    LARGE("large", 27, 60.0f, 1.5f, 900, 4);

    /**
     * Encodes and decodes each tier by its lowercase serialized name.
     */
    public static final Codec<NetTier> CODEC = StringRepresentable.fromEnum(NetTier::values);

    private final String name;
    private final int slots;
    private final float maxFishWeight;
    private final float catchRate;
    private final int durability;
    private final int minDepth;

    NetTier(String name, int slots, float maxFishWeight, float catchRate, int durability, int minDepth) {
        this.name = name;
        this.slots = slots;
        this.maxFishWeight = maxFishWeight;
        this.catchRate = catchRate;
        this.durability = durability;
        this.minDepth = minDepth;
    }

    /** Internal inventory slots. */
    public int slots() {
        return this.slots;
    }

    /** The heaviest fish the mesh can hold. */
    public float maxFishWeight() {
        return this.maxFishWeight;
    }

    public float catchRate() {
        return this.catchRate;
    }

    /** Wear the mesh takes before it tears; reinforcing raises it. */
    public int durability() {
        return this.durability;
    }

    public int minDepth() {
        return this.minDepth;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
