package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Shared plumbing for the machine screens: resolve the block entity at a position (null if
 * it is missing or of another type) and the standard within-8-blocks reach test.
 */
final class MachineMenus {
    private MachineMenus() {}

    @Nullable
    static <T extends BlockEntity> T resolve(Inventory inventory, BlockPos pos, Class<T> type) {
        var be = inventory.player.level().getBlockEntity(pos);
        // isInstance is false for null, so an empty position also returns null.
        return type.isInstance(be) ? type.cast(be) : null;
    }

    static boolean near(@Nullable BlockEntity be, Player player) {
        if (be == null || be.isRemoved()) return false;
        var pos = be.getBlockPos();
        // Squared distance under 64 means within 8 blocks of the block centre; a null or removed
        // entity never passes.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 64;
    }
}
