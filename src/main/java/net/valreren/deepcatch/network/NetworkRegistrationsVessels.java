/*
 * Registers the vessel, sonar-ping and waypoint requests sent from the client to the server, plus
 * the sonar report sent back to the client. Each request is dispatched to a service or entity only
 * after its sender checks out.
 */
package net.valreren.deepcatch.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.client.ClientPayloads;
import net.valreren.deepcatch.electronics.InstrumentService;
import net.valreren.deepcatch.network.payload.SonarPingPayload;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.network.payload.VesselActionPayload;
import net.valreren.deepcatch.network.payload.WaypointPayload;

/**
 * The vessel, sonar, and instrument payloads.
 */
final class NetworkRegistrationsVessels {

    private NetworkRegistrationsVessels() {
    }

    static void register(PayloadRegistrar registrar) {
        // -- vessels --
        registrar.playToServer(VesselActionPayload.TYPE, VesselActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The id is looked up in the sender's own level, and the action runs only if
                    // that id belongs to a FishingVesselEntity; an unknown id or any other entity
                    // type is ignored.
                    if (context.player() instanceof ServerPlayer player
                            && player.level().getEntity(payload.vesselId()) instanceof FishingVesselEntity vessel)
                        vessel.handleAction(player, payload.action());
                });

        // -- instruments --
        registrar.playToServer(SonarPingPayload.TYPE, SonarPingPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The ping is forwarded as received together with the sending player, and
                    // InstrumentService decides what the ping returns.
                    if (context.player() instanceof ServerPlayer player)
                        InstrumentService.ping(player, payload);
                });
        registrar.playToServer(WaypointPayload.TYPE, WaypointPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player)
                        InstrumentService.waypoint(player, payload);
                });
        // The only client-bound entry here hands the report straight to the client handler without
        // any player check.
        registrar.playToClient(SonarReportPayload.TYPE, SonarReportPayload.STREAM_CODEC,
                (payload, context) -> ClientPayloads.sonarReport(payload));
    }
}
