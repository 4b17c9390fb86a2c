// Stand-in for NeoForge's AttachmentHolder: map-backed data attachments (base of Entity), with sync, save/load and copy on death.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.payload.SyncAttachmentsPayload;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attachments live in one insertion-ordered map keyed by type, and only entities can sync theirs;
 * NeoForge also syncs those of block entities, chunks and levels.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    @Override
    public void syncData(AttachmentType<?> type) {
        if (!(this instanceof Entity entity) || !(entity.level() instanceof ServerLevel level) || type.streamCodec() == null) return;
        // Goes through every player in the level and filters them with the type's predicate, where
        // NeoForge sends only to players tracking the entity and to the entity itself.
        for (ServerPlayer player : level.players()) {
            if (type.syncsTo(this, player))
                PacketDistributor.sendToPlayer(player, new SyncAttachmentsPayload(entity.getId(), idOf(type), encode(type, level.registryAccess())));
        }
    }

    private <T> byte[] encode(AttachmentType<T> type, net.minecraft.core.RegistryAccess access) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
        type.streamCodec().encode(buf, getData(type));
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private static ResourceLocation idOf(AttachmentType<?> type) {
        ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (id == null) throw new IllegalStateException("Unregistered attachment type");
        return id;
    }

    /** The serializable attachments by type id, as saved with the holder (neoforge:attachments). */
    public CompoundTag serializeAttachments(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> save(tag, type, value));
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> void save(CompoundTag tag, AttachmentType<T> type, Object value) {
        if (type.codec() != null)
            tag.put(idOf(type).toString(), NbtOps.fromJson(type.codec().encodeStart((T) value).getOrThrow()));
    }

    public void deserializeAttachments(HolderLookup.Provider registries, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) load(type, tag, key);
        }
    }

    private <T> void load(AttachmentType<T> type, CompoundTag tag, String key) {
        attachments.put(type, type.codec().parse(NbtOps.toJson(tag.get(key))).getOrThrow());
    }

    /** Copies (through their codecs) the attachments marked copyOnDeath from the holder that died. */
    public void copyAttachmentsOnDeath(AttachmentHolder old) {
        old.attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) copy(type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void copy(AttachmentType<T> type, Object value) {
        attachments.put(type, type.codec().parse(type.codec().encodeStart((T) value).getOrThrow()).getOrThrow());
    }
}
