/*
 * Registers two per-player data attachments, an angler profile and a contract book, in a deferred
 * register under the "deepcatch" namespace, and register must be called with the mod event bus
 * before their suppliers resolve. Both are saved with their codecs and carried over when the
 * player dies. Each is synced only to the owning player's own client.
 */
package net.valreren.deepcatch.registry;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.payload.SyncAttachmentsPayload;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.valreren.deepcatch.economy.ContractBook;
import net.valreren.deepcatch.progression.AnglerProfile;

public final class ModAttachments {
    private ModAttachments() {
    }

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(
            NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "deepcatch");

    public static final Supplier<AttachmentType<AnglerProfile>> ANGLER = ATTACHMENTS.register(
            "angler_profile", () -> AttachmentType.builder(AnglerProfile::new)
                    .serialize(AnglerProfile.CODEC)
                    .copyOnDeath()
                    .sync((holder, to) -> holder == to && canReceive(to), AnglerProfile.STREAM_CODEC)
                    .build());

    public static final Supplier<AttachmentType<ContractBook>> CONTRACTS = ATTACHMENTS.register(
            "contracts", () -> AttachmentType.builder(ContractBook::new)
                    .serialize(ContractBook.CODEC)
                    .copyOnDeath()
                    .sync((holder, to) -> holder == to && canReceive(to), ContractBook.STREAM_CODEC)
                    .build());

    /** Only players whose connection knows the attachment sync payload receive updates. */
    private static boolean canReceive(ServerPlayer player) {
        // The null check comes first so that a player with no connection is skipped instead of
        // throwing on hasChannel.
        return player.connection != null && player.connection.hasChannel(SyncAttachmentsPayload.TYPE);
    }

    public static void register(IEventBus modBus) {
        ATTACHMENTS.register(modBus);
    }
}
