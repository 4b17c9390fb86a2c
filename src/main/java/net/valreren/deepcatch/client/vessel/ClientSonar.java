/*
 * Keeps the single most recent sonar report and the game time at which it arrived, as static state
 * for the HUD. accept overwrites both, latest hands the report out only for the matching vessel
 * while it is fresh, and clear drops it.
 */
package net.valreren.deepcatch.client.vessel;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.valreren.deepcatch.network.payload.SonarReportPayload;

/** The client's copy of the last sonar report received, for the HUD. */
public final class ClientSonar {

    /** A reading older than this many ticks has gone cold. */
    public static final long MAX_AGE = 200;

    @Nullable
    private static SonarReportPayload latest;
    private static long receivedAt;

    private ClientSonar() {}

    public static void accept(SonarReportPayload report) {
        latest = report;
        Minecraft mc = Minecraft.getInstance();
        // With no level the time is stored as 0, so age later measures from the world's start.
        receivedAt = mc.level == null ? 0 : mc.level.getGameTime();
    }

    @Nullable
    public static SonarReportPayload latest(int vessel) {
        Minecraft mc = Minecraft.getInstance();
        if (latest == null || mc.level == null || latest.source() != vessel) return null;
        // Received at tick 1000, the report is still returned at 1200 but is dropped at 1201.
        if (mc.level.getGameTime() - receivedAt > MAX_AGE) return null;
        return latest;
    }

    public static long age() {
        Minecraft mc = Minecraft.getInstance();
        // With no level the age is Long.MAX_VALUE, so any freshness check fails.
        return mc.level == null ? Long.MAX_VALUE : mc.level.getGameTime() - receivedAt;
    }

    public static void clear() { latest = null; }
}
