/*
 * Describes one variant of a species: an id used by FishSpecies.variant, a chance, a value
 * multiplier, an optional texture and an ARGB tint. The codec requires only id and chance, and
 * defaults the multiplier to 2 and the tint to 0xFFFFFFFF.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * An individual variant of a species, with its own chance, value multiplier and look.
 */
public record FishVariant(
        String id,
        float chance,
        float valueMultiplier,
        Optional<ResourceLocation> texture,
        int tint
) {

    public static final Codec<FishVariant> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(FishVariant::id),
            Codec.FLOAT.fieldOf("chance").forGetter(FishVariant::chance),
            Codec.FLOAT.optionalFieldOf("value_multiplier", 2F).forGetter(FishVariant::valueMultiplier),
            ResourceLocation.CODEC.optionalFieldOf("texture").forGetter(FishVariant::texture),
            Codec.INT.optionalFieldOf("tint", 0xFFFFFFFF).forGetter(FishVariant::tint)
    ).apply(i, FishVariant::new));

    public static FishVariant tinted(String id, float chance, float valueMultiplier, int argb) {
        // Builds a variant that differs only by colour, with no texture of its own.
        return new FishVariant(id, chance, valueMultiplier, Optional.empty(), argb);
    }

    public Component displayName() {
        // For example, id "albino" gives key variant.deepcatch.albino.
        return Component.translatable("variant.deepcatch." + id);
    }
}
