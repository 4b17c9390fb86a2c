// Stand-in for Minecraft's DismountHelper: checks whether a rider fits where it would step off.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {
    }

    /** A floor height found under a spot is usable when it is finite and below a full block step. */
    public static boolean isBlockFloorValid(double floor) {
        return !Double.isInfinite(floor) && floor < 1.0;
    }

    public static boolean canDismountTo(Level level, Vec3 pos, LivingEntity entity, Pose pose) {
        return level.noCollision(entity, entity.getDimensions(pose).makeBoundingBox(pos).deflate(1.0E-6));
    }
}
