/*
 * Registers the server-bound crafting, market and contract payloads on the registrar that
 * DeepCatchNetwork opens for its protocol version, then hands the same registrar to the vessel
 * registrations. As a result, every payload shares one version.
 */
package net.valreren.deepcatch.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.valreren.deepcatch.economy.ContractService;
import net.valreren.deepcatch.economy.MarketService;
import net.valreren.deepcatch.network.payload.ContractPayload;
import net.valreren.deepcatch.network.payload.MarketPayload;
import net.valreren.deepcatch.network.payload.StationCraftPayload;
import net.valreren.deepcatch.processing.StationCrafting;

/**
 * Payload registrations -- crafting, market and contracts here, vessels and
 * instruments in {@link NetworkRegistrationsVessels}.
 */
final class NetworkRegistrations {

    private NetworkRegistrations() {
    }

    /**
     * Each handler forwards to its service only when the sending player is a ServerPlayer;
     * otherwise the payload is silently dropped.
     */
    static void register(PayloadRegistrar registrar) {
        // -- core --
        registrar.playToServer(StationCraftPayload.TYPE, StationCraftPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The pattern binds the server-side player and skips the call when the sender
                    // is not one.
                    if (context.player() instanceof ServerPlayer player)
                        StationCrafting.handle(player, payload);
                });

        // -- market + contracts --
        registrar.playToServer(MarketPayload.TYPE, MarketPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player)
                        MarketService.handle(player, payload);
                });
        registrar.playToServer(ContractPayload.TYPE, ContractPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player)
                        ContractService.handle(player, payload);
                });

        // -- vessels + instruments --
        NetworkRegistrationsVessels.register(registrar);
    }
}
