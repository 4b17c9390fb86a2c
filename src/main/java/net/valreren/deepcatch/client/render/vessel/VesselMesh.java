package net.valreren.deepcatch.client.render.vessel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * A baked, immutable mesh: {@link #STRIDE} floats per vertex
 * (px py pz u v nx ny nz).
 */
public final class VesselMesh {

    /**
     * Offsets within a vertex: 0-2 position, 3-4 UV, 5-7 normal. Data whose length is not a
     * multiple of this would make the loops read past the array end.
     */
    public static final int STRIDE = 8;
    /**
     * Shared zero-vertex mesh; both render methods emit nothing for it and isEmpty() is true.
     */
    public static final VesselMesh EMPTY = new VesselMesh(new float[0]);

    private final float[] data;

    VesselMesh(float[] data) {
        this.data = data;
    }

    public int vertexCount() {
        return data.length / STRIDE;
    }

    public boolean isEmpty() {
        return data.length == 0;
    }

    /**
     * Emits every vertex with {@code tint} ARGB; {@code light} is the packed light.
     */
    public void render(PoseStack.Pose e, VertexConsumer vc, int light, int overlay, int tint) {
        Matrix4f pose = e.pose();
        Matrix3f normal = e.normal();
        Vector4f pos = new Vector4f();
        Vector3f nrm = new Vector3f();
        for (int i = 0; i < data.length; i += STRIDE) {
            // The w of 1 makes the translation part of the pose apply to positions; normals below
            // use the 3x3 matrix so they only rotate.
            pose.transform(pos.set(data[i], data[i + 1], data[i + 2], 1f));
            normal.transform(nrm.set(data[i + 5], data[i + 6], data[i + 7]));
            vc.addVertex(pos.x, pos.y, pos.z, tint, data[i + 3], data[i + 4],
                    overlay, light, nrm.x, nrm.y, nrm.z);
        }
    }

    /**
     * Positions only, for passes such as the water mask that need no colour, UV or normal.
     */
    public void renderPositions(PoseStack.Pose e, VertexConsumer vc) {
        Matrix4f pose = e.pose();
        for (int i = 0; i < data.length; i += STRIDE) {
            // This overload transforms by the pose itself, so no scratch vector is needed.
            vc.addVertex(pose, data[i], data[i + 1], data[i + 2]);
        }
    }
}
