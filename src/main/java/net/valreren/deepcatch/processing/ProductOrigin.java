package net.valreren.deepcatch.processing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.fish.FishQuality;

/**
 * Where a product came from: the species and the quality it was caught at. Stamped on fillets
 * at cleaning and copied through drying and smoking.
 */
public record ProductOrigin(ResourceLocation species, FishQuality quality) {

    public static final Codec<ProductOrigin> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("species").forGetter(ProductOrigin::species),
            FishQuality.CODEC.optionalFieldOf("quality", FishQuality.NORMAL).forGetter(ProductOrigin::quality)
    ).apply(inst, ProductOrigin::new));

    /**
     * The network form always carries both fields, unlike the saved form where quality may be
     * absent.
     */
    public static final StreamCodec<ByteBuf, ProductOrigin> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, ProductOrigin::species,
            FishQuality.STREAM_CODEC, ProductOrigin::quality,
            ProductOrigin::new
    );
}
