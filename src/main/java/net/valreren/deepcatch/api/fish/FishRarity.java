/*
 * Ranks how common a species is, from COMMON to LEGENDARY in declaration order. Each rank carries
 * a weight, an experience value and a chat colour. isAtLeast compares ordinals, so the order of
 * the constants is part of the behaviour. displayName builds a coloured translatable name.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * How common a species is, with its weight, experience and display colour.
 */
public enum FishRarity implements StringRepresentable {
    /**
     * Weight falls as rank rises, from 100 down to 0.6, while experience rises from 4 to 250.
     */
    COMMON("common", 100f, 4, ChatFormatting.WHITE),
    UNCOMMON("uncommon", 38f, 9, ChatFormatting.GREEN),
    RARE("rare", 11f, 22, ChatFormatting.AQUA),
    EPIC("epic", 3f, 55, ChatFormatting.LIGHT_PURPLE),
    LEGENDARY("legendary", 0.6f, 250, ChatFormatting.GOLD);

    public static final Codec<FishRarity> CODEC = StringRepresentable.fromEnum(FishRarity::values);

    private final String name;
    private final float weight;
    private final int experience;
    private final ChatFormatting color;

    FishRarity(String name, float weight, int experience, ChatFormatting color) {
        this.name = name;
        this.weight = weight;
        this.experience = experience;
        this.color = color;
    }

    public float weight() {
        return weight;
    }

    public int experience() {
        return experience;
    }

    public ChatFormatting color() {
        return color;
    }

    public boolean isAtLeast(FishRarity other) {
        // Example: RARE.isAtLeast(UNCOMMON) is true because ordinal 2 ≥ 1. Inserting or reordering
        // constants changes every comparison.
        return this.ordinal() >= other.ordinal();
    }

    public Component displayName() {
        // For example, EPIC uses key rarity.deepcatch.epic, styled light purple.
        return Component.translatable("rarity.deepcatch." + name).withStyle(color);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
