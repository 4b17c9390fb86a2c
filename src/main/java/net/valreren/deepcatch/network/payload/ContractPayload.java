/*
 * Sends one integer, the chosen contract index, from client to server. The codec is a single
 * VAR_INT cast to the registry buffer and mapped through the record constructor and the index
 * accessor, so the whole wire form is that one number.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.deepcatch.DeepCatch;

/** Client → server: the player accepted the contract at {@code index}. */
public record ContractPayload(int index) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ContractPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("contract"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ContractPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.<RegistryFriendlyByteBuf>cast().map(ContractPayload::new, ContractPayload::index);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
