/*
 * Accumulates textured, lit quads into a growing float array and packs them into a VesselMesh.
 * Callers position a part with push, translate and rotate calls, emit shapes (box, prisms, beam or
 * a raw quad), then pop. Every shape goes through quad or the cap fan, then emitCell and vertex,
 * which apply the current matrix to each position and normal. UV rectangles come from each Mat's
 * origin plus a fixed 0.125 segment. One builder shares its transform, stack and array across all
 * parts until build copies the written floats out.
 */
package net.valreren.deepcatch.client.render.vessel;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Emits quads with per-cell UV tiling from a texture segment.
 *
 * <p>{@link Mat#stretched() Stretched} materials map the whole segment (minus a small inset) onto
 * each face once. Tiled materials split each face into grid cells of at most {@link Mat#scale()}
 * and repeat the segment inside each cell, with a small inset against seam bleed.</p>
 *
 * <p>A transform stack positions the parts before they are written into the vertex data.</p>
 */
public final class MeshBuilder {

    /**
     * Distance the bottom face of a box is lifted above its lower corner, so that face does not
     * lie exactly in the box's lowest plane.
     */
    private static final double COPLANAR_EPSILON = 0.002;

    /**
     * Interleaved vertex floats, eight per vertex: position x, y, z, then u, v, then normal x, y,
     * z. The array doubles in size whenever the next vertex would not fit.
     */
    private float[] data = new float[4096];
    /**
     * Number of floats written so far; build copies exactly this many.
     */
    private int size;

    /**
     * Saved copies of the transform. Each push adds one and each pop takes the latest, so calls
     * must be paired; a pop with nothing saved throws, because ArrayDeque.pop fails on an empty
     * deque.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();
    private Matrix4f transform = new Matrix4f();

    /**
     * Saves a copy, so later translate and rotate calls change only the live matrix until pop
     * restores the copy.
     */
    public MeshBuilder push() {
        stack.push(new Matrix4f(transform));
        return this;
    }

    public MeshBuilder pop() {
        transform = stack.pop();
        return this;
    }

    /**
     * JOML multiplies on the right, so translations and rotations act in the part's local frame,
     * in the order called.
     */
    public MeshBuilder translate(double x, double y, double z) {
        transform.translate((float) x, (float) y, (float) z);
        return this;
    }

    public MeshBuilder rotateX(double degrees) {
        transform.rotateX((float) Math.toRadians(degrees));
        return this;
    }

    public MeshBuilder rotateY(double degrees) {
        transform.rotateY((float) Math.toRadians(degrees));
        return this;
    }

    public MeshBuilder rotateZ(double degrees) {
        transform.rotateZ((float) Math.toRadians(degrees));
        return this;
    }

    /**
     * Emits one quad (in the current transform's local space), subdivided per {@link Mat#scale()}
     * unless the material is stretched. {@code outward} orients the normal for lighting.
     */
    public MeshBuilder quad(Vec3 a, Vec3 b, Vec3 c, Vec3 d, Mat mat, Vec3 outward) {
        // The face normal is ab × ad. When a and b or a and d coincide, as in a quad folded into a
        // triangle, cb × cd is tried instead, and a face with both near zero emits nothing.
        Vec3 ab = b.subtract(a);
        Vec3 ad = d.subtract(a);
        Vec3 n = ab.cross(ad);
        if (n.lengthSqr() < 1.0e-12) {
            n = c.subtract(b).cross(c.subtract(d));
        }
        if (n.lengthSqr() < 1.0e-12) {
            return this;
        }
        n = n.normalize();
        // The winding may face either way, so the normal is flipped to the side of the outward
        // hint.
        if (n.dot(outward) < 0.0) {
            n = n.scale(-1.0);
        }
        float u0 = mat.u0();
        float v0 = mat.v0();
        // s is the texture segment size in UV units, and e is an inset of 2% of it (0.0025) on
        // every edge.
        float s = 0.125f;
        float e = s * 0.02f;
        if (mat.stretched()) {
            emitCell(a, b, c, d, n, u0 + e, v0 + e, u0 + s - e, v0 + s - e);
            return this;
        }
        // Cell counts per axis use the longer of each pair of opposite edges. Example: edges of
        // 2.5 with scale 1 give widthU 2.5, nu 3 and fu 0.833, so each cell samples 83% of the
        // segment. A width of exactly 1.0 gives one full cell, because the 1e-3 keeps rounding
        // noise from adding a second.
        double widthU = Math.max(ab.length(), c.subtract(d).length()) / mat.scale();
        double widthV = Math.max(ad.length(), c.subtract(b).length()) / mat.scale();
        int nu = Math.max(1, (int) Math.ceil(widthU - 1.0e-3));
        int nv = Math.max(1, (int) Math.ceil(widthV - 1.0e-3));
        for (int iu = 0; iu < nu; iu++) {
            double s0 = iu / (double) nu;
            double s1 = (iu + 1) / (double) nu;
            // fu and fv shrink the UV span in proportion to the cell's size relative to scale, so
            // texels keep the same size in every cell.
            float fu = (float) Math.min(1.0, widthU / nu);
            for (int iv = 0; iv < nv; iv++) {
                double t0 = iv / (double) nv;
                double t1 = (iv + 1) / (double) nv;
                float fv = (float) Math.min(1.0, widthV / nv);
                emitCell(bilinear(a, b, c, d, s0, t0), bilinear(a, b, c, d, s1, t0),
                        bilinear(a, b, c, d, s1, t1), bilinear(a, b, c, d, s0, t1),
                        n, u0 + e, v0 + e, u0 + e + (s - 2 * e) * fu, v0 + e + (s - 2 * e) * fv);
            }
        }
        return this;
    }

    /**
     * Maps (s, t) in the unit square onto the quad: s runs a→b and d→c, and t runs from that
     * bottom edge to the top one.
     */
    private static Vec3 bilinear(Vec3 a, Vec3 b, Vec3 c, Vec3 d, double s, double t) {
        Vec3 bottom = a.lerp(b, s);
        Vec3 top = d.lerp(c, s);
        return bottom.lerp(top, t);
    }

    private void emitCell(Vec3 a, Vec3 b, Vec3 c, Vec3 d, Vec3 n, float u0, float v0, float u1, float v1) {
        // The normal uses only the rotation part of the matrix, and it is normalized again after
        // transforming.
        Vector3f world = transform.transformDirection(new Vector3f((float) n.x, (float) n.y, (float) n.z)).normalize();
        vertex(a, u0, v0, world);
        vertex(b, u1, v0, world);
        vertex(c, u1, v1, world);
        vertex(d, u0, v1, world);
    }

    /**
     * Positions are transformed here, at write time, so the matrix in force when the shape is
     * emitted is baked into the data.
     */
    private void vertex(Vec3 p, float u, float v, Vector3f n) {
        Vector3f t = transform.transformPosition(new Vector3f((float) p.x, (float) p.y, (float) p.z));
        if (size + VesselMesh.STRIDE > data.length) {
            float[] grown = new float[data.length * 2];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
        data[size++] = t.x;
        data[size++] = t.y;
        data[size++] = t.z;
        data[size++] = u;
        data[size++] = v;
        data[size++] = n.x;
        data[size++] = n.y;
        data[size++] = n.z;
    }

    /** Box between two corners, all six faces using one material. */
    public MeshBuilder box(double x0, double y0, double z0, double x1, double y1, double z1, Mat mat) {
        return box(x0, y0, z0, x1, y1, z1, mat, mat, mat);
    }

    /**
     * Corners may be given in any order, since the min and max per axis define the box. Each face
     * gets an axis-aligned outward hint matching its side.
     */
    public MeshBuilder box(double x0, double y0, double z0, double x1, double y1, double z1,
                           Mat sides, Mat top, Mat bottom) {
        double lx = Math.min(x0, x1), ux = Math.max(x0, x1);
        double ly = Math.min(y0, y1), uy = Math.max(y0, y1);
        double lz = Math.min(z0, z1), uz = Math.max(z0, z1);
        Vec3 up = new Vec3(0, 1, 0);
        double eps = COPLANAR_EPSILON;
        quad(new Vec3(lx, uy, lz), new Vec3(lx, uy, uz), new Vec3(ux, uy, uz), new Vec3(ux, uy, lz), top, up);
        quad(new Vec3(lx, ly + eps, lz), new Vec3(lx, ly + eps, uz), new Vec3(ux, ly + eps, uz),
                new Vec3(ux, ly + eps, lz), bottom, new Vec3(0, -1, 0));
        quad(new Vec3(lx, uy, uz), new Vec3(ux, uy, uz), new Vec3(ux, ly, uz), new Vec3(lx, ly, uz),
                sides, new Vec3(0, 0, 1));
        quad(new Vec3(ux, uy, lz), new Vec3(lx, uy, lz), new Vec3(lx, ly, lz), new Vec3(ux, ly, lz),
                sides, new Vec3(0, 0, -1));
        quad(new Vec3(ux, uy, uz), new Vec3(ux, uy, lz), new Vec3(ux, ly, lz), new Vec3(ux, ly, uz),
                sides, new Vec3(1, 0, 0));
        quad(new Vec3(lx, uy, lz), new Vec3(lx, uy, uz), new Vec3(lx, ly, uz), new Vec3(lx, ly, lz),
                sides, new Vec3(-1, 0, 0));
        return this;
    }

    /** Box centered horizontally at (x, z) spanning [y0, y1]. */
    public MeshBuilder centeredBox(double x, double y0, double z, double halfX, double y1, double halfZ, Mat mat) {
        return box(x - halfX, y0, z - halfZ, x + halfX, y1, z + halfZ, mat);
    }

    /** N-sided prism between two Y levels (vertical axis). */
    public MeshBuilder prismY(double x, double z, double y0, double y1, double radius, int sides, Mat wall, Mat cap) {
        Vec3[] bottom = new Vec3[sides];
        Vec3[] top = new Vec3[sides];
        for (int i = 0; i < sides; i++) {
            // The half-step offset puts vertices at (i+0.5)·360/sides degrees. With four sides the
            // corners land at 45°, 135° and so on, and the walls face the axes.
            double angle = 6.2831855f * (i + 0.5) / sides;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            bottom[i] = new Vec3(px, y0, pz);
            top[i] = new Vec3(px, y1, pz);
        }
        Vec3 center = new Vec3(x, (y0 + y1) * 0.5, z);
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            Vec3 mid = bottom[i].add(bottom[j]).scale(0.5);
            // The wall's outward hint is the horizontal vector from the axis to the bottom edge's
            // midpoint.
            quad(top[j], top[i], bottom[i], bottom[j], wall, new Vec3(mid.x - center.x, 0, mid.z - center.z));
        }
        fan(top, new Vec3(x, y1, z), cap, new Vec3(0, 1, 0));
        fan(bottom, new Vec3(x, y0, z), cap, new Vec3(0, -1, 0));
        return this;
    }

    /** N-sided prism along the X axis between x0 and x1. */
    public MeshBuilder cylinderX(double x0, double x1, double y, double z, double radius, int sides, Mat wall, Mat cap) {
        Vec3[] near = new Vec3[sides];
        Vec3[] far = new Vec3[sides];
        for (int i = 0; i < sides; i++) {
            double angle = 6.2831855f * (i + 0.5) / sides;
            double py = y + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            near[i] = new Vec3(x0, py, pz);
            far[i] = new Vec3(x1, py, pz);
        }
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            Vec3 mid = near[i].add(near[j]).scale(0.5);
            // Same pattern as prismY, turned onto X: the ring lies in the y-z plane, and each
            // wall's hint points from the axis to its near-edge midpoint.
            quad(near[i], far[i], far[j], near[j], wall, new Vec3(0, mid.y - y, mid.z - z));
        }
        fan(near, new Vec3(x0, y, z), cap, new Vec3(-1, 0, 0));
        fan(far, new Vec3(x1, y, z), cap, new Vec3(1, 0, 0));
        return this;
    }

    /** Square-section beam spanning from→to with the given half-width. */
    public MeshBuilder beam(Vec3 from, Vec3 to, double halfWidth, Mat mat) {
        Vec3 axis = to.subtract(from);
        double len = axis.length();
        if (len < 1.0e-6) {
            return this;
        }
        // ref is an axis not nearly parallel to the beam, so the cross product gives a usable
        // perpendicular. u and v then end up perpendicular to the beam and to each other, both of
        // length halfWidth.
        Vec3 w = axis.scale(1.0 / len);
        Vec3 ref = Math.abs(w.y) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = w.cross(ref).normalize().scale(halfWidth);
        Vec3 v = u.cross(w).normalize().scale(halfWidth);
        // The four corners u±v form the square section, and each side's outward hint p + q points
        // from the axis to that side's middle.
        Vec3[] ring = new Vec3[]{u.add(v), u.subtract(v), u.scale(-1).subtract(v), u.scale(-1).add(v)};
        for (int i = 0; i < 4; i++) {
            Vec3 p = ring[i];
            Vec3 q = ring[(i + 1) % 4];
            quad(from.add(p), to.add(p), to.add(q), from.add(q), mat, p.add(q));
        }
        return this;
    }

    /**
     * Emits one triangle per ring edge to the center, wrapping the last vertex back to the first.
     */
    private void fan(Vec3[] ring, Vec3 center, Mat mat, Vec3 outward) {
        for (int i = 0; i < ring.length; i++) {
            Vec3 a = ring[i];
            Vec3 b = ring[(i + 1) % ring.length];
            emitCapTriangle(center, a, b, mat, outward);
        }
    }

    private void emitCapTriangle(Vec3 center, Vec3 a, Vec3 b, Mat mat, Vec3 outward) {
        Vec3 n = a.subtract(center).cross(b.subtract(center));
        if (n.lengthSqr() < 1.0e-12) {
            return;
        }
        n = n.normalize();
        if (n.dot(outward) < 0.0) {
            n = n.scale(-1.0);
        }
        // Caps use a small fixed patch of the segment instead of grid subdivision.
        float segment = 0.125f;
        float u = mat.u0() + segment * 0.5f;
        float v = mat.v0() + segment * 0.5f;
        float fan = 0.4f;
        // Passing b twice makes the fourth vertex repeat the third, so the quad draws as the
        // triangle center, a, b.
        emitCell(center, a, b, b, n, u, v, u + segment * fan, v + segment * fan);
    }

    /**
     * Copies only the written part of the array, so the builder's spare capacity is not passed on.
     */
    public VesselMesh build() {
        float[] out = new float[size];
        System.arraycopy(data, 0, out, 0, size);
        return new VesselMesh(out);
    }
}
