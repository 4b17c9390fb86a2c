// Stand-in for Minecraft's FluidState: a fluid type with its amount (8 = full) and source flag.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;

    FluidState(Fluid type, int amount, boolean source) { this.type = type; this.amount = amount; this.source = source; }

    public Fluid getType() { return type; }
    public boolean isSource() { return source; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }
    public boolean is(Holder<Fluid> holder) { return holder.value() == type; }
    public float getOwnHeight() { return amount / 9f; }
    /** Full height when the same fluid lies above, else its own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return type.isSame(level.getFluidState(pos.above()).getType()) ? 1f : getOwnHeight();
    }
    public BlockState createLegacyBlock() { return type.legacyBlock(this); }

    /**
     * This stub builds states anew on each call, so they compare by value; in Minecraft each state
     * is one shared instance.
     */
    @Override public boolean equals(Object o) {
        return o instanceof FluidState f && f.type == type && f.amount == amount && f.source == source;
    }
    @Override public int hashCode() { return java.util.Objects.hash(type, amount, source); }
}
