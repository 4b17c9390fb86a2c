/*
 * Maps each hull surface material to a tile in an 8×8 texture atlas plus a texture repeat scale.
 * u0 and v0 give the tile's top-left corner in atlas coordinates, counting tiles left to right and
 * then top to bottom; tile 36 sits in column 4, row 4, so both are 0.5. A scale of zero or less
 * means the texture is stretched across the face, and four materials are marked as light-emitting.
 */
package net.valreren.deepcatch.client.render.vessel;

/**
 * 船体の面ごとの素材。アトラスのタイル番号とテクスチャの倍率を持つ。
 */
public enum Mat {
    WOOD_HULL(0, 1f),
    WOOD_DECK(1, 1f),
    WOOD_DARK(2, 1f),
    PAINT_RED(3, 1f),
    PAINT_BLUE(4, 1f),
    PAINT_WHITE(5, 1f),
    PAINT_GREEN(6, 1f),
    PAINT_NAVY(7, 1f),
    ANTIFOUL(8, 1f),
    BLACK(9, 1f),
    STEEL(10, 1f),
    DECK_STEEL(11, 1f),
    ORANGE(12, 1f),
    YELLOW(13, 1f),
    WHITE_HULL(14, 1f),
    METAL_DARK(15, 1f),
    GLASS(16, 0f),
    PORTHOLE(17, 0f),
    DOOR(18, 0f),
    LIFEBUOY(19, 0f),
    FUNNEL(20, 0f),
    SCREEN(21, 0f),
    ENGINE_COWL(22, 0f),
    CONTAINER_BLUE(23, 1f),
    NET(24, 1f),
    NET_DRUM(25, 0.5f),
    ROPE(26, 0.5f),
    FLOAT(27, 0.0f),
    LIGHT_WHITE(28, 0f),
    LIGHT_RED(29, 0f),
    LIGHT_GREEN(30, 0f),
    TIRE(31, 0f),
    CUSHION(32, 1f),
    RADAR(33, 0f),
    CONTAINER_RED(34, 1f),
    OTTER_BOARD(35, 0f),
    STRIPE_WHITE(36, 1f),
    WAKE(37, 0f),
    FISH_MASS(38, 0.5f);

    /**
     * Serves both as the number of tiles per row and as the divisor that turns a column or row
     * into a 0–1 coordinate.
     */
    public static final int ATLAS_TILES = 8; // 8×8=64枚
    private final int tile;
    private final float scale;

    Mat(int tile, float scale) {
        this.tile = tile;
        this.scale = scale;
    }

    public float u0() {
        return (tile % ATLAS_TILES) / (float) ATLAS_TILES;
    }

    public float v0() {
        return (tile / ATLAS_TILES) / (float) ATLAS_TILES;
    }

    /** テクスチャの繰り返しの倍率。0以下なら面全体に引き伸ばす */
    public float scale() {
        return scale;
    }

    public boolean stretched() {
        return scale <= 0f;
    }

    /** 自ら光る素材（灯火と画面） */
    public boolean emissive() {
        return this == LIGHT_WHITE || this == LIGHT_RED || this == LIGHT_GREEN || this == SCREEN;
    }
}
