// Stand-in for Minecraft's BlockStateProperties: the shared vanilla properties the mod names.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", d -> d != Direction.UP && d != Direction.DOWN);
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
}
