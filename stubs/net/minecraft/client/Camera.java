// Stand-in for Minecraft's Camera: the view position and orientation, set up from the camera entity.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot, yRot;
    private boolean detached;

    public void setup(Entity entity, boolean detached, float partialTick) {
        // Detached is only stored here, while Minecraft's camera also backs away from the eyes
        // when detached.
        this.detached = detached;
        this.position = entity.getEyePosition(partialTick);
        this.xRot = entity.getXRot();
        this.yRot = entity.getYRot();
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) Math.toRadians(-xRot), 0f);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

}
