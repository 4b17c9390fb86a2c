// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form (no flow simulation here).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final boolean source;
    private final Supplier<FlowingFluid> other;
    private final Supplier<Block> block;

    public FlowingFluid(boolean source, Supplier<FlowingFluid> other, Supplier<Block> block) {
        this.source = source; this.other = other; this.block = block;
    }

    public FlowingFluid getSource() { return source ? this : other.get(); }
    public FlowingFluid getFlowing() { return source ? other.get() : this; }
    /**
     * The falling flag is ignored in this stub; in Minecraft it sets the FALLING property on the
     * returned state.
     */
    public FluidState getSource(boolean falling) { return new FluidState(getSource(), 8, true); }
    public FluidState getFlowing(int amount, boolean falling) { return new FluidState(getFlowing(), amount, false); }
    @Override public FluidState defaultFluidState() { return source ? getSource(false) : getFlowing(7, false); }
    @Override public boolean isSame(Fluid o) { return o == getSource() || o == getFlowing(); }
    /**
     * The fluid state is ignored in this stub, so water's level is lost; Minecraft sets the
     * block's LEVEL from the fluid state.
     */
    @Override protected BlockState createLegacyBlock(FluidState state) { return block.get().defaultBlockState(); }
}
