// Stand-in for Minecraft's TooltipFlag: whether tooltips are advanced and whether Shift is held.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new Default(false, false, false);

    boolean isAdvanced();

    boolean isCreative();

    boolean hasShiftDown();

    record Default(boolean isAdvanced, boolean isCreative, boolean hasShiftDown) implements TooltipFlag {
    }
}
