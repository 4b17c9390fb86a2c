/*
 * Describes a boat hull as functions of the fore-aft coordinate sz, running from −length/2 at the
 * stern to +length/2 at the bow, and turns them into quads. halfWidth, gunwaleY and keelY give the
 * outline at each station, and sideX spreads linearly from the bottom width at the keel to the
 * full width at the gunwale. build samples stations along the length and emits outer plating in
 * three colour bands, inner walls, caps, bottom, deck, transom, and a separate strip of mask quads
 * just above the draft. Every field is public and read fresh on each build call.
 */
package net.valreren.deepcatch.client.render.vessel;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * 長さ・幅・船底・舷縁・喫水の数値から船体を作る。
 */
public final class HullShape {

    // ── 形の数値 ───────────────────────────────────
    public float length;    // 全長
    public float beam;      // 全幅
    public float floor;     // 船底の平面の高さ
    public float gunwale;   // 舷縁の高さ
    public float draft;     // 喫水＝水面の高さ

    // ── 形の調整 ───────────────────────────────────
    public float bowStart = 0.60f;     // これより後ろが平行部、前が船首テーパー
    /**
     * Half width at the stern tip is scaled by this before blending to full width.
     */
    public float sternFactor = 0.80f;  // 船尾の幅の比率
    public float bottomFactor = 0.45f; // 船底の幅＝半幅×bottomFactor
    /**
     * Extra gunwale height at the bow tip, growing with the square of bowFraction.
     */
    public float sheer = 0.30f;        // 船首での舷縁の反り上がり
    /**
     * Keel height at the bow tip, growing with bowFraction to the power 2.5.
     */
    public float keelRise = 0.30f;     // 船首での竜骨の持ち上がり
    public float stripeHeight = 0.10f; // 帯の太さ
    /**
     * Horizontal inset from the outer hull to the inner wall and deck edge.
     */
    public float wall = 0.08f;         // ブルワークの壁の厚み

    // ── 素材 ───────────────────────────────────────
    public Mat upper = Mat.PAINT_BLUE;
    public Mat stripe = Mat.STRIPE_WHITE;
    public Mat lower = Mat.ANTIFOUL;
    public Mat inner = Mat.PAINT_WHITE;
    public Mat deck = Mat.WOOD_DECK;
    public Mat cap  = Mat.WOOD_DARK;

    public HullShape(float length, float beam, float floor, float gunwale, float draft) {
        this.length = length;
        this.beam = beam;
        this.floor = floor;
        this.gunwale = gunwale;
        this.draft = draft;
    }

    /** sz → 前後の位置。船尾=0、船首=1 */
    private float t(double sz) {
        // With length 4, sz −2 maps to 0, 0 to 0.5, 2 to 1; anything beyond the ends is clamped.
        return Mth.clamp((float) ((sz + length * 0.5) / length), 0f, 1f);
    }

    /** テーパー部の中での位置（平行部は0） */
    private float bowFraction(double sz) {
        float s = t(sz);
        // With bowStart 0.6, t=0.8 gives 0.5; the bow tip gives 1.
        return s <= bowStart ? 0f : (s - bowStart) / (1f - bowStart);
    }

    /** sz における舷縁での半幅 */
    public double halfWidth(double sz) {
        // The stern factor blends from sternFactor at t=0 to 1 from t=0.22 on; the bow factor
        // (1−ts^1.8)^0.6 is 1 in the parallel body and 0 at the tip. With beam 2 at midships both
        // are 1, giving half width 1.
        float s = t(sz);
        // 船尾側: sternFactor から smooth step で平行部に合流
        float stern = sternFactor + (1f - sternFactor) * smooth(Math.min(1f, s / 0.22f));
        // 船首側: テーパー
        float ts = bowFraction(sz);
        double bow = Math.pow(Math.max(0, 1.0 - Math.pow(ts, 1.8)), 0.6);
        return beam * 0.5 * stern * bow;
    }

    /** 舷縁の高さ（船首へ向けて反り上がる） */
    public double gunwaleY(double sz) {
        float ts = bowFraction(sz);
        // With sheer 0.3, bowFraction 0.5 raises the gunwale by 0.075.
        return gunwale + sheer * ts * ts;
    }

    /** 竜骨の高さ（船首へ向けて持ち上がる） */
    public double keelY(double sz) {
        float ts = bowFraction(sz);
        // Zero through the parallel body, reaching keelRise at the bow tip.
        return keelRise * Math.pow(ts, 2.5);
    }

    /** 船底の半幅 */
    private double bottomHalf(double sz) {
        return halfWidth(sz) * bottomFactor;
    }

    /** 高さ y における舷側の半幅。竜骨から舷縁まで線形に広がる */
    public double sideX(double sz, double y) {
        double keel = keelY(sz);
        double gun = gunwaleY(sz);
        // The max guards against dividing by zero where keel meets gunwale. With keel 0, gunwale 1
        // and y 0.5, the result lies halfway between bottom and gunwale half widths.
        double f = Mth.clamp((y - keel) / Math.max(0.001, gun - keel), 0.0, 1.0);
        return bottomHalf(sz) + (halfWidth(sz) - bottomHalf(sz)) * f;
    }

    private static float smooth(float x) {
        // Smoothstep 3x²−2x³: maps 0 to 0 and 1 to 1 with zero slope at both ends.
        return x * x * (3f - 2f * x);
    }

    /**
     * 船体のメッシュと、喫水線で水面を隠すマスクを作る。
     */
    public void build(MeshBuilder mesh, MeshBuilder mask) {
        // At least 10 segments, otherwise about two per unit of length; length 8 gives 16.
        int stations = Math.max(10, (int) Math.ceil(length * 2));
        double[] z = new double[stations + 1];
        for (int i = 0; i <= stations; i++) {
            double x = (double) i / stations;
            double u = x < bowStart ? x : bowStart + (x - bowStart) * 1.0;
            // Stations are spaced evenly from the stern end to the bow end.
            z[i] = -length * 0.5 + length * u;
        }
        // 外板は上中下の3帯に分ける：下＝船底塗装、中＝帯、上＝船体色
        double[] band = {0, draft - 0.05, draft - 0.05 + stripeHeight, 1};
        // For each segment between neighbouring stations, both sides are built as mirror images
        // through side = −1 and +1.
        for (int i = 0; i < stations; i++) {
            double z0 = z[i];
            double z1 = z[i + 1];
            for (int side = -1; side <= 1; side += 2) {
                Vec3 out = new Vec3(side, 0, 0);
                for (int b = 0; b < 3; b++) {
                    double y00 = bandY(z0, band, b);
                    double y01 = bandY(z0, band, b + 1);
                    double y10 = bandY(z1, band, b);
                    double y11 = bandY(z1, band, b + 1);
                    // Bands squeezed to nothing by clamping, such as where the raised keel passes
                    // the stripe, are skipped.
                    if (y01 - y00 < 0.001 && y11 - y10 < 0.001) {
                        continue;
                    }
                    Mat mat = b == 0 ? lower : (b == 1 ? stripe : upper);
                    mesh.quad(
                        new Vec3(side * sideX(z0, y01), y01, z0),
                        new Vec3(side * sideX(z1, y11), y11, z1),
                        new Vec3(side * sideX(z1, y10), y10, z1),
                        new Vec3(side * sideX(z0, y00), y00, z0),
                        mat, out);
                }
                // 内壁
                double floorH = Math.max(floor, keelY(z0));
                double floorH1 = Math.max(floor, keelY(z1));
                // Inner edges sit wall inside the outer hull, clamped at 0 so a narrow bow never
                // crosses the centreline; the wall runs from gunwale down to whichever is higher,
                // floor or keel, and faces inboard.
                double iw0 = Math.max(0, sideX(z0, gunwaleY(z0)) - wall);
                double iw1 = Math.max(0, sideX(z1, gunwaleY(z1)) - wall);
                double in0 = Math.max(0, sideX(z0, floorH) - wall);
                double in1 = Math.max(0, sideX(z1, floorH1) - wall);
                mesh.quad(
                    new Vec3(side * iw0, gunwaleY(z0), z0),
                    new Vec3(side * iw1, gunwaleY(z1), z1),
                    new Vec3(side * in1, floorH1, z1),
                    new Vec3(side * in0, floorH, z0),
                    inner, new Vec3(-side, 0, 0));
                // 舷縁の笠木──壁の上端
                mesh.quad(
                    new Vec3(side * sideX(z0, gunwaleY(z0)), gunwaleY(z0), z0),
                    new Vec3(side * sideX(z1, gunwaleY(z1)), gunwaleY(z1), z1),
                    new Vec3(side * iw1, gunwaleY(z1), z1),
                    new Vec3(side * iw0, gunwaleY(z0), z0),
                    cap, new Vec3(0, 1, 0));
            }
            // 船底
            mesh.quad(
                new Vec3(-bottomHalf(z0), keelY(z0), z0),
                new Vec3(-bottomHalf(z1), keelY(z1), z1),
                new Vec3(bottomHalf(z1), keelY(z1), z1),
                new Vec3(bottomHalf(z0), keelY(z0), z0),
                lower, new Vec3(0, -1, 0));
            // デッキ
            double dy0 = Math.max(floor, keelY(z0) + 0.02);
            // The deck sits 0.02 above the keel or at floor height, whichever is higher.
            double dy1 = Math.max(floor, keelY(z1) + 0.02);
            // Skipped where the deck would reach the gunwale at either end, as near a raised bow.
            if (dy0 < gunwaleY(z0) && dy1 < gunwaleY(z1)) {
                double dx0 = Math.max(0, sideX(z0, dy0) - wall);
                double dx1 = Math.max(0, sideX(z1, dy1) - wall);
                mesh.quad(
                    new Vec3(-dx0, dy0, z0), new Vec3(-dx1, dy1, z1),
                    new Vec3(dx1, dy1, z1), new Vec3(dx0, dy0, z0),
                    deck, new Vec3(0, 1, 0));
            }
            // 喫水線の少し上に、船内の水面を隠すマスクを張る
            double ya = draft + 0.02;
            // The mask is only laid where the keel is below the mask height at both stations,
            // inset 0.02 from the hull side.
            if (keelY(z0) < ya && keelY(z1) < ya) {
                double ma = sideX(z0, ya) - 0.02;
                double mb = sideX(z1, ya) - 0.02;
                mask.quad(
                    new Vec3(-ma, ya, z0), new Vec3(-mb, ya, z1),
                    new Vec3(mb, ya, z1), new Vec3(ma, ya, z0),
                    Mat.WAKE, new Vec3(0, 1, 0));
            }
        }
        // 船尾の板（トランサム）
        double z0 = z[0];
        // The transom closes the stern at the first station, facing −z, using the same three
        // bands.
        Vec3 sr = new Vec3(0, 0, -1);
        for (int b = 0; b < 3; b++) {
            double y00 = bandY(z0, band, b);
            double y01 = bandY(z0, band, b + 1);
            if (y01 - y00 < 0.001) {
                continue;
            }
            Mat mat = b == 0 ? lower : (b == 1 ? stripe : upper);
            mesh.quad(
                new Vec3(sideX(z0, y01), y01, z0), new Vec3(-sideX(z0, y01), y01, z0),
                new Vec3(-sideX(z0, y00), y00, z0), new Vec3(sideX(z0, y00), y00, z0),
                mat, sr);
        }
        // 船尾の笠木と内壁
        double gy0 = gunwaleY(z0);
        // The stern cap spans from the outer edge to a line inset by wall both sideways and
        // forward.
        double iw = sideX(z0, gy0) - wall;
        mesh.quad(
            new Vec3(sideX(z0, gy0), gy0, z0), new Vec3(-sideX(z0, gy0), gy0, z0),
            new Vec3(-iw, gy0, z0 + wall), new Vec3(iw, gy0, z0 + wall),
            cap, new Vec3(0, 1, 0));
        // The transom's inner wall drops from gunwale to floor or keel, facing forward.
        double ih = Math.max(floor, keelY(z0));
        mesh.quad(
            new Vec3(iw, gy0, z0 + wall), new Vec3(-iw, gy0, z0 + wall),
            new Vec3(-iw, ih, z0 + wall), new Vec3(iw, ih, z0 + wall),
            inner, new Vec3(0, 0, 1));
    }

    /**
     * Index 0 is always the keel and the last index the gunwale; inner boundaries are clamped
     * between them. With draft 0.5 and stripe height 0.1, the stripe runs from 0.45 to 0.55 unless
     * the keel or gunwale cuts in.
     */
    private double bandY(double z, double[] band, int index) {
        // 帯の境目は竜骨と舷縁の間に収める
        double keel = keelY(z);
        double gun = gunwaleY(z);
        if (index == 0) {
            return keel;
        }
        if (index == band.length - 1) {
            return gun;
        }
        return Mth.clamp(band[index], keel, gun);
    }
}
