// Stand-in for NeoForge's PacketDistributor: sends payloads through their stream codec (write, read back) to the registered handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player player = Minecraft.getInstance().player; // the integrated client's player is the server's player
        if (player == null) throw new IllegalStateException("No local player to send " + payload.type() + " from");
        deliver(payload, player, true);
        for (CustomPacketPayload more : payloads) deliver(more, player, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, player, false);
        for (CustomPacketPayload more : payloads) deliver(more, player, false);
    }

    /**
     * Unlike NeoForge, which sends the encoded payload over a connection, this encodes and decodes
     * it at once and runs the registered handler straight away on the calling thread.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player player, boolean toServer) {
        NetworkRegistry.Registration<T> registration = NetworkRegistry.get((CustomPacketPayload.Type<T>) payload.type());
        if (registration.toServer() != toServer)
            throw new IllegalStateException("Payload " + payload.type() + " is not registered for this direction");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        if (buf.readableBytes() != 0)
            throw new IllegalStateException("Payload " + payload.type() + " left " + buf.readableBytes() + " bytes unread");
        IPayloadContext context = () -> player;
        registration.handler().handle(received, context);
    }
}
