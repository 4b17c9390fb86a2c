/*
 * Passes payloads received on the client to client-side handlers: catch toasts join the game's
 * toast queue, and sonar reports go to ClientSonar.
 */
package net.valreren.deepcatch.client;

import net.minecraft.client.Minecraft;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.network.payload.CatchToastPayload;
import net.valreren.deepcatch.network.payload.SonarReportPayload;

/** The client-only sinks for the catch toast and sonar report payloads. */
public final class ClientPayloads {
    private ClientPayloads() {
    }

    public static void catchToast(CatchToastPayload payload) {
        // Each payload gets its own CatchToast instance in the queue.
        Minecraft.getInstance().getToasts().addToast(new CatchToast(payload));
    }

    public static void sonarReport(SonarReportPayload payload) {
        ClientSonar.accept(payload);
    }
}
