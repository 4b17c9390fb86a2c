// Stand-in for Minecraft's BlockPlaceContext: a UseOnContext that works out where a block would be placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.relativePos = getClickedPosRaw().relative(getClickedFace());
        this.replaceClicked = getLevel().getBlockState(getClickedPosRaw()).canBeReplaced(this);
    }

    private BlockPos getClickedPosRaw() {
        return super.getClickedPos();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? getClickedPosRaw() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }
}
