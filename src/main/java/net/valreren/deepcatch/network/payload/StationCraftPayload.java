/*
 * Asks the server to craft a station recipe several times, naming the recipe by its id. The codec
 * sends the id and then the count as a VAR_INT. The count is not bounded here; the crafting
 * handler clamps it to 1–16, so a request for 40 runs 16 batches.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.DeepCatch;

/** Client → server: craft {@code times} batches of {@code recipe} at the open station. */
public record StationCraftPayload(ResourceLocation recipe, int times) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<StationCraftPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("station_craft"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StationCraftPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, StationCraftPayload::recipe,
                    ByteBufCodecs.VAR_INT, StationCraftPayload::times,
                    StationCraftPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
