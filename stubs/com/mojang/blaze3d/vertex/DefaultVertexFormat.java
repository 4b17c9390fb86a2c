// Stand-in for Mojang's DefaultVertexFormat: the formats the render types name.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    /**
     * Bare element names; real formats hold typed, sized elements.
     */
    public static final VertexFormat POSITION = new VertexFormat("position", List.of("Position"));
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal", List.of("Position", "Color", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private DefaultVertexFormat() {}
}
