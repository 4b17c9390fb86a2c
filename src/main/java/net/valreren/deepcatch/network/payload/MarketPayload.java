/*
 * Sends one offer index from client to server as a lone VAR_INT. The codec does no range check, so
 * any int, negative ones included, decodes exactly as it was written.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.deepcatch.DeepCatch;

/** Client → server: take the market offer at {@code offer}. */
public record MarketPayload(int offer) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MarketPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("market"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MarketPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.<RegistryFriendlyByteBuf>cast().map(MarketPayload::new, MarketPayload::offer);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
