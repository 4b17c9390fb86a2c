package net.valreren.deepcatch.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.block.EconomyBlock;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The counter terminal's screen: a 9-slot sell counter on top, the player inventory
 * below. Items rest in the counter like goods on a shop counter; closing returns them
 * to the player (the menu is transient — nothing is stored).
 */
public class MarketMenu extends AbstractContainerMenu {
    public static final int INVENTORY_TOP = 112;
    public static final int COUNTER_SLOTS = 9;

    private final ContainerLevelAccess access;
    /**
     * Counter lives only in the menu, so anything not taken back is returned in removed.
     */
    private final SimpleContainer counter = new SimpleContainer(COUNTER_SLOTS) {
        @Override
        public void setChanged() {
            // Forwarding to slotsChanged lets subclasses or the menu react to each counter edit.
            super.setChanged();
            // Let the menu react to counter changes.
            MarketMenu.this.slotsChanged(this);
        }
    };

    /** Client side: the terminal arrives as a buffer position. */
    public MarketMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // On the client the access only carries the position; stillValid and removed use it there
        // too.
        this(id, inventory, ContainerLevelAccess.create(inventory.player.level(), buf.readBlockPos()));
    }

    /** Server side: direct, with the level access for distance checks. */
    public MarketMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenus.MARKET.get(), id);
        this.access = access;

        for (int slot = 0; slot < COUNTER_SLOTS; slot++) {
            // Three columns of three starting at y 18.
            addSlot(new Slot(counter, slot, 8 + (slot % 3) * 18, 18 + (slot / 3) * 18));
        }
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);
    }

    public SimpleContainer counter() {
        return counter;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The nine counter slots come first, then the player inventory.
        return MenuHelper.quickMove(this, player, index, COUNTER_SLOTS,
                this::moveItemStackTo);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Return the counter's goods to the player (or the ground).
        access.execute((level, pos) -> clearContainer(player, counter));
    }

    @Override
    public boolean stillValid(Player player) {
        // Defaults to true when the access has no level; otherwise the block must still be an
        // economy block within 8 blocks.
        return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock() instanceof EconomyBlock
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }
}
