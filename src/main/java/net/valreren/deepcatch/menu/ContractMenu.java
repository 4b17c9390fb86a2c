package net.valreren.deepcatch.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.block.EconomyBlock;
import net.valreren.deepcatch.economy.ContractService;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The contract board's screen. It has no slots: the contracts live on the player's attachment,
 * and claims and re-rolls go through ContractPayload.
 */
public class ContractMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    /** Client side: the board arrives as a buffer position. */
    public ContractMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Reads the position the server wrote when opening; the player here is not a ServerPlayer,
        // so contracts are not booked on this side.
        this(id, inventory, ContainerLevelAccess.create(inventory.player.level(), buf.readBlockPos()));
    }

    /** Server side: opening the board tops up the player's contracts, so they are synced before the screen shows. */
    public ContractMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenus.CONTRACTS.get(), id);
        this.access = access;
        // Only the server books contracts.
        if (inventory.player instanceof ServerPlayer player) {
            ContractService.book(player);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The board must still be an EconomyBlock and the player within 8 blocks of its centre (64
        // is 8 squared); an access without a level stays valid.
        return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock() instanceof EconomyBlock
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }
}
