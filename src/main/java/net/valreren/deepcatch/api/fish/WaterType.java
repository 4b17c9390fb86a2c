package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * The kind of water body a hooked fish is in.
 */
public enum WaterType implements StringRepresentable {

    /**
     * The serialized names are codec keys and translation-key suffixes; renaming breaks stored
     * values and lang entries.
     */
    OCEAN("ocean"),
    RIVER("river"),
    LAKE("lake"),
    SWAMP("swamp"),
    CAVE("cave");

    public static final Codec<WaterType> CODEC = StringRepresentable.fromEnum(WaterType::values);

    private final String name;

    WaterType(String name) { this.name = name; }

    /** Fresh water (river / lake / swamp / cave) vs. saltwater ({@link #OCEAN}). */
    public boolean isFreshwater() { return this != OCEAN; }

    public Component displayName() {
        return Component.translatable("water_type.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
