// Stand-in for NeoForge's NetworkRegistry: the table of registered payload types (the channels a connection has).
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.payload.SyncAttachmentsPayload;

public final class NetworkRegistry {
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
    }

    /**
     * Unlike NeoForge, this keeps one table for the whole JVM: the stored version is never
     * compared between the two sides.
     */
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new HashMap<>();

    static {
        register(SyncAttachmentsPayload.TYPE, SyncAttachmentsPayload.STREAM_CODEC, SyncAttachmentsPayload::handle, false, "1");
    }

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
        if (PAYLOADS.putIfAbsent(type, new Registration<>(type, codec, handler, toServer, version)) != null)
            throw new IllegalStateException("Payload " + type + " registered twice");
    }

    /** Whether the (integrated) connection knows this payload type; ServerGamePacketListenerImpl.hasChannel asks this. */
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PAYLOADS.containsKey(type);
    }

    /** How many payload types are registered (the launcher prints it). */
    public static int count() {
        return PAYLOADS.size();
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> get(CustomPacketPayload.Type<T> type) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(type);
        if (registration == null) throw new IllegalStateException("Unregistered payload " + type);
        return registration;
    }
}
