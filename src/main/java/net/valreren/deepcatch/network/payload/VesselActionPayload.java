/*
 * Names a vessel by integer id and an action to apply to it, sent from client to server.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.VesselAction;

/** Client → server: "do this to vessel {@code vesselId}". */
public record VesselActionPayload(int vesselId, VesselAction action) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<VesselActionPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("vessel_action"));

    /**
     * The action travels as its ordinal in a VAR_INT and is turned back by VesselAction.byId.
     * Encode and decode agree only while the enum's constant order is the same on both sides;
     * reordering the constants changes what each number means.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, VesselActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, VesselActionPayload::vesselId,
                    ByteBufCodecs.VAR_INT.map(VesselAction::byId, VesselAction::ordinal),
                    VesselActionPayload::action,
                    VesselActionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
