// Stand-in for Minecraft's VoxelShape: a shape kept as a list of boxes (block-local coordinates).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the shape as a plain list of boxes with no voxel grid behind it, so boxes are never merged
 * or simplified as in Minecraft.
 */
public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.minmax(o);
        return b;
    }
    public double min(Direction.Axis axis) {
        return isEmpty() ? Double.POSITIVE_INFINITY : switch (axis) { case X -> bounds().minX; case Y -> bounds().minY; case Z -> bounds().minZ; };
    }
    public double max(Direction.Axis axis) {
        return isEmpty() ? Double.NEGATIVE_INFINITY : switch (axis) { case X -> bounds().maxX; case Y -> bounds().maxY; case Z -> bounds().maxZ; };
    }
    public VoxelShape move(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.move(x, y, z));
        return new VoxelShape(out);
    }

    /** Ray test of this shape placed at pos, from a to b; the nearest hit with the face it entered. */
    public BlockHitResult clip(Vec3 a, Vec3 b, BlockPos pos) {
        BlockHitResult best = null;
        double bestD = Double.MAX_VALUE;
        for (AABB box : boxes) {
            AABB w = box.move(pos);
            Optional<Vec3> hit = w.clip(a, b);
            if (hit.isEmpty()) continue;
            double d = hit.get().distanceToSqr(a);
            if (d < bestD) {
                bestD = d;
                best = new BlockHitResult(hit.get(), face(w, hit.get(), a, b), pos, w.contains(a));
            }
        }
        return best;
    }

    /**
     * Picks the face by a fixed order, X then Z then Y, within 1e-7, falling back to UP; Minecraft
     * takes the face from the plane the ray crossed.
     */
    private static Direction face(AABB w, Vec3 p, Vec3 a, Vec3 b) {
        double e = 1e-7;
        if (Math.abs(p.x - w.minX) < e && b.x > a.x) return Direction.WEST;
        if (Math.abs(p.x - w.maxX) < e && b.x < a.x) return Direction.EAST;
        if (Math.abs(p.z - w.minZ) < e && b.z > a.z) return Direction.NORTH;
        if (Math.abs(p.z - w.maxZ) < e && b.z < a.z) return Direction.SOUTH;
        if (Math.abs(p.y - w.minY) < e && b.y > a.y) return Direction.DOWN;
        return Direction.UP;
    }
}
