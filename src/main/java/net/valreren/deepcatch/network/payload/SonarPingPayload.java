package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.deepcatch.DeepCatch;

/** Client → server: the hand of the instrument to ping with. */
public record SonarPingPayload(boolean offhand) implements CustomPacketPayload {

    /**
     * Registered under the "sonar_ping" id.
     */
    public static final CustomPacketPayload.Type<SonarPingPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("sonar_ping"));

    /**
     * Only the hand is sent, as one boolean; the server must look up the instrument itself rather than
     * trust any client-side state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SonarPingPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, SonarPingPayload::offhand, SonarPingPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
