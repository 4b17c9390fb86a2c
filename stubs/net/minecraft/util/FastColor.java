// Stand-in for Minecraft's FastColor: packs and unpacks ARGB colours in an int.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ARGB32 {
        private ARGB32() {
        }

        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return c >> 16 & 0xFF; }
        public static int green(int c) { return c >> 8 & 0xFF; }
        public static int blue(int c) { return c & 0xFF; }

        public static int color(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }

        public static int multiply(int c1, int c2) {
            return color(alpha(c1) * alpha(c2) / 255, red(c1) * red(c2) / 255, green(c1) * green(c2) / 255,
                    blue(c1) * blue(c2) / 255);
        }
    }
}
