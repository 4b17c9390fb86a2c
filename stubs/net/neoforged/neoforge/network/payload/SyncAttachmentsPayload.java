// Stand-in for NeoForge's SyncAttachmentsPayload: carries a synced attachment's bytes (entity id, type id, stream-codec data) to the client.
package net.neoforged.neoforge.network.payload;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public record SyncAttachmentsPayload(int entityId, ResourceLocation attachment, byte[] data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncAttachmentsPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("neoforge", "sync_attachments"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncAttachmentsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncAttachmentsPayload::entityId,
            ResourceLocation.STREAM_CODEC, SyncAttachmentsPayload::attachment,
            ByteBufCodecs.BYTE_ARRAY, SyncAttachmentsPayload::data,
            SyncAttachmentsPayload::new);

    @Override
    public CustomPacketPayload.Type<SyncAttachmentsPayload> type() {
        return TYPE;
    }

    /** Client side: decodes the value. The integrated client's entity is the server's own object, so it already holds it. */
    public static void handle(SyncAttachmentsPayload payload, IPayloadContext context) {
        AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(payload.attachment());
        if (type == null || type.streamCodec() == null) throw new IllegalStateException("Unknown synced attachment " + payload.attachment());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(payload.data()), context.player().level().registryAccess());
        // The decoded value is thrown away, not attached to any entity, unlike NeoForge's handler,
        // which applies it to the client-side target.
        type.streamCodec().decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Attachment " + payload.attachment() + " left bytes unread");
    }
}
