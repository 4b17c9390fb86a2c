package net.valreren.deepcatch.client.render.vessel;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Everything the renderer needs about a vessel. {@code mask} is drawn into the water mask so
 * water does not show inside the hull. {@code outboard}/{@code propeller} are empty unless the
 * design has an outboard motor; {@code radars} are the spinner centers; {@code drums} are the
 * net drums as {@code [x0, x1, y, z, radius]}. {@code lights} is rendered at full brightness
 * and untinted.
 */
public record VesselModel(
        VesselMesh hull,
        VesselMesh decals,
        VesselMesh lights,
        VesselMesh mask,
        VesselMesh oarLeft,
        VesselMesh oarRight,
        List<Vec3> oarlocks,
        VesselMesh outboard,
        Vec3 outboardAt,
        VesselMesh propeller,
        Vec3 propellerAt,
        List<VesselModel.Drum> drums,
        List<Vec3> radars
) {
    /**
     * x0 and x1 bound the drum along X; the renderer centres on their midpoint and scales the unit
     * roll by x1 - x0.
     */
    public record Drum(double x0, double x1, double y, double z, double radius) {}
}
