/*
 * Pairs a body shape and a texture with a draw scale; the codec requires shape and texture, and
 * scale defaults to 1.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Everything the client needs to draw a fish. */
public record FishRenderInfo(FishShape shape, ResourceLocation texture, float scale) {

    public static final Codec<FishRenderInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            FishShape.CODEC.fieldOf("shape").forGetter(FishRenderInfo::shape),
            ResourceLocation.CODEC.fieldOf("texture").forGetter(FishRenderInfo::texture),
            Codec.FLOAT.optionalFieldOf("scale", 1F).forGetter(FishRenderInfo::scale)
    ).apply(i, FishRenderInfo::new));
}
