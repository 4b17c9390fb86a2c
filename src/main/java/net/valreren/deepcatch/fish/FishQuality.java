/*
 * Ranks catch quality from POOR to PERFECT, each rank carrying a price multiplier, a star count
 * and a chat colour that styles its translated name and star string. better and worse step through
 * the declaration order, so that order is the ranking. Saved data uses the lowercase name, while
 * the network codec sends the ordinal.
 */
package net.valreren.deepcatch.fish;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Quality of a caught fish. Shown as stars and color.
 *
 * @param valueMultiplier price multiplier
 * @param stars           0..4 star display
 * @param color           name color
 */
public enum FishQuality implements StringRepresentable {
    POOR("poor", 0.6F, 0, ChatFormatting.GRAY),
    NORMAL("normal", 1.0F, 1, ChatFormatting.WHITE),
    GOOD("good", 1.3F, 2, ChatFormatting.GREEN),
    EXCELLENT("excellent", 1.8F, 3, ChatFormatting.AQUA),
    PERFECT("perfect", 2.6F, 4, ChatFormatting.GOLD);

    public static final Codec<FishQuality> CODEC = StringRepresentable.fromEnum(FishQuality::values);
    /**
     * Out-of-range ordinals wrap with floorMod rather than failing, e.g. 6 with five constants
     * decodes as index 1, NORMAL.
     */
    public static final StreamCodec<ByteBuf, FishQuality> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .map(i -> values()[Math.floorMod(i, values().length)], FishQuality::ordinal);

    private final String name;
    private final float valueMultiplier;
    private final int stars;
    private final ChatFormatting color;

    FishQuality(String name, float valueMultiplier, int stars, ChatFormatting color) {
        this.name = name;
        this.valueMultiplier = valueMultiplier;
        this.stars = stars;
        this.color = color;
    }

    public float valueMultiplier() {
        return valueMultiplier;
    }

    public int stars() {
        return stars;
    }

    public ChatFormatting color() {
        return color;
    }

    /** One step upward in quality, saturating at PERFECT. */
    public FishQuality better() {
        // Depends on the constants being declared from lowest to highest; the PERFECT check keeps
        // ordinal()+1 inside the array.
        return this == PERFECT ? PERFECT : values()[ordinal() + 1];
    }

    /** One step downward in quality, saturating at POOR. */
    public FishQuality worse() {
        return this == POOR ? POOR : values()[ordinal() - 1];
    }

    public Component displayName() {
        return Component.translatable("quality.deepcatch." + name).withStyle(color);
    }

    /** Star string, e.g. "★★★☆". */
    public Component starsComponent() {
        StringBuilder builder = new StringBuilder();
        // Always four symbols, filled for the first stars positions and hollow for the rest, so
        // POOR shows four hollow stars and PERFECT four filled.
        for (int i = 0; i < 4; i++) {
            builder.append(i < stars ? '★' : '☆');
        }
        return Component.literal(builder.toString()).withStyle(color);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
