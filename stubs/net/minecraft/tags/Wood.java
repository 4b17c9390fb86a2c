// Stand-in helper: the vanilla wood names, to spell out the builtin wood tags.
package net.minecraft.tags;

import java.util.Arrays;

final class Wood {
    static final String[] TREES = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"};
    static final String[] ALL = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo",
            "crimson", "warped"};

    private Wood() {
    }

    static String[] ids(String suffix, String... woods) {
        return Arrays.stream(woods).map(w -> "minecraft:" + w + suffix).toArray(String[]::new);
    }
}
