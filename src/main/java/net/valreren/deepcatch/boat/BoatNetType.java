package net.valreren.deepcatch.boat;

import net.minecraft.network.chat.Component;

/**
 * The net an industrial boat tows. Each size is bigger and needs a stronger
 * winch than the last.
 */
public enum BoatNetType {
    /**
     * Arguments are name, width, length, depth, capacity, max fish weight, catch rate and winch
     * tier. The name also keys the translation in displayName, so renaming it orphans the lang
     * entry.
     */
    TRAWL("trawl", 4.0F, 12.0F, 4.0F, 64, 25.0F, 1.0F, 1),
    INDUSTRIAL("industrial", 8.0F, 22.0F, 6.0F, 192, 80.0F, 2.4F, 2),
    GIANT("giant", 14.0F, 36.0F, 8.0F, 512, 200.0F, 5.0F, 3);

    private final String name;
    private final float width;
    private final float length;
    private final float depth;
    private final int capacity;
    private final float maxFishWeight;
    private final float catchRate;
    private final int winchTier;

    BoatNetType(String name, float width, float length, float depth, int capacity,
                float maxFishWeight, float catchRate, int winchTier) {
        this.name = name;
        this.width = width;
        this.length = length;
        this.depth = depth;
        this.capacity = capacity;
        this.maxFishWeight = maxFishWeight;
        this.catchRate = catchRate;
        this.winchTier = winchTier;
    }

    /**
     * Returns the lowercase name passed to the constructor, not the enum constant's own name().
     */
    public String id() { return name; }

    /** Width of the net's mouth, blocks. */
    public float width() { return width; }

    /** Length of the net, blocks; sets how far behind the hull the mouth trails. */
    public float length() { return length; }

    /** How far below the waterline the mouth hangs, blocks. */
    public float depth() { return depth; }

    /** Number of fish the bag holds before it's full. */
    public int capacity() { return capacity; }

    /** Species with a higher average weight slip through the mesh. */
    public float maxFishWeight() { return maxFishWeight; }

    /** Scales how much the net pulls in per pass. */
    public float catchRate() { return catchRate; }

    /** Minimum winch tier the boat needs to tow this net. */
    public int winchTier() { return winchTier; }

    /**
     * Key is "boat_net.deepcatch." plus the id, e.g. "boat_net.deepcatch.giant".
     */
    public Component displayName() {
        return Component.translatable("boat_net.deepcatch." + name);
    }
}
