package net.valreren.deepcatch.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.valreren.deepcatch.client.ClientPayloads;
import net.valreren.deepcatch.network.payload.CatchToastPayload;

/**
 * The wire -- payloads registered under one protocol version.<br>
 *
 * <p>Further registrations live in {@link NetworkRegistrations} and
 * {@link NetworkRegistrationsVessels}; client-side handlers live in
 * {@link net.valreren.deepcatch.client.ClientPayloads}.</p>
 */
public final class DeepCatchNetwork {

    /**
     * Client and server must agree on this string; bump it whenever a payload's wire form changes.
     */
    private static final String PROTOCOL_VERSION = "1";

    private DeepCatchNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        registrar.playToClient(CatchToastPayload.TYPE, CatchToastPayload.STREAM_CODEC,
                DeepCatchNetwork::onCatchToast);

        // Further payloads register on the same registrar, so they share this protocol version.
        NetworkRegistrations.register(registrar);
    }

    /**
     * Runs on receipt in the client and hands the toast to the client-side handler.
     */
    private static void onCatchToast(CatchToastPayload payload, IPayloadContext context) {
        ClientPayloads.catchToast(payload);
    }

    /** Sends only if the client has the payload's channel. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Clients lacking the channel are skipped silently, so a catch toast is never guaranteed
        // to arrive.
        if (player.connection != null && player.connection.hasChannel(payload.type()))
            PacketDistributor.sendToPlayer(player, payload);
    }
}
