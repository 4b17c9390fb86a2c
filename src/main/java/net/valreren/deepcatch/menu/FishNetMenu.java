package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.net.NetTier;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The net's screen: the take-only catch rows, two equipment slots above them, then the
 * player inventory. Status values are read from the menu's synced
 * {@link FishNetMenu#data ContainerData}, the way a vanilla furnace does.
 */
public class FishNetMenu extends AbstractContainerMenu {
    /** X of the right-hand equipment slot. */
    public static final int EQUIPMENT_X = 152;

    @Nullable
    private final FishNetBlockEntity fishNet;
    private final ContainerData data;
    private final int catchSlots;
    private final int rows;

    /** Client side: the BE arrives as a buffer position. */
    public FishNetMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The position must be read here in the same order the server wrote it into the open
        // buffer.
        this(id, inventory, resolve(inventory, buf.readBlockPos()));
    }

    @Nullable
    private static FishNetBlockEntity resolve(Inventory inventory, BlockPos pos) {
        var level = inventory.player.level();
        // A missing or different block entity yields null, which the other constructor turns into
        // a placeholder menu.
        return level.getBlockEntity(pos) instanceof FishNetBlockEntity be ? be : null;
    }

    /** Server side: the BE is already resolved. A null BE disables the menu gracefully. */
    public FishNetMenu(int id, Inventory inventory, @Nullable FishNetBlockEntity net) {
        super(ModMenus.FISH_NET.get(), id);
        this.fishNet = net;

        // With no block entity, falls back to the small tier and throwaway handlers so slot
        // indices still line up with the server.
        var tier = net == null ? NetTier.SMALL : net.tier();
        this.catchSlots = tier.slots();
        // Rounds up to whole rows of nine: 10 catch slots gives 2 rows, 9 gives 1.
        this.rows = (catchSlots + 8) / 9;

        // Four synced values: wear, max wear, status ordinal, ticks to next catch.
        this.data = net == null ? new SimpleContainerData(4) : net.data();
        var catchHandler = net == null ? new ItemStackHandler(catchSlots) : net.catchInventory();
        var equipment = net == null ? new ItemStackHandler(2) : net.equipment();

        // Catch rows: take-only.
        for (int slot = 0; slot < catchSlots; slot++) {
            int col = slot % 9, row = slot / 9;
            // Catch slots sit from y 30 in 18-pixel cells, matching the inventoryTop arithmetic.
            addSlot(new SlotItemHandler(catchHandler, slot, 8 + col * 18, 30 + row * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
        // Equipment: the machine's own two slots, above the catch rows.
        addSlot(new SlotItemHandler(equipment, 0, EQUIPMENT_X, 12));
        // Equipment occupies the two slot indices right after the catch slots, which the
        // shift-click boundary catchSlots + 2 relies on.
        addSlot(new SlotItemHandler(equipment, 1, EQUIPMENT_X - 20, 12));
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, inventoryTop(), -1);

        addDataSlots(data);
    }

    public int rows() {
        return rows;
    }

    /** Screen y of the player inventory, anchored under the catch rows with room for the strip. */
    public int inventoryTop() {
        // With 3 rows this gives 30 + 54 + 24 = 108; the extra 24 leaves room for the status
        // strip.
        return 30 + rows * 18 + 24;
    }

    // --- data sync ----------------------------------------------------------------------

    public int wear() {
        return data.get(0);
    }

    public int maxWear() {
        // Floored at 1 so a ratio of wear over max wear never divides by zero before the first
        // sync.
        return Math.max(1, data.get(1));
    }

    public FishNetBlockEntity.Status status() {
        var all = FishNetBlockEntity.Status.values();
        // floorMod keeps a stale or out-of-range synced value inside the enum instead of throwing.
        return all[Math.floorMod(data.get(2), all.length)];
    }

    /** Server ticks -> whole seconds for the status strip. */
    public int secondsToNextCatch() {
        // Integer division truncates, so 39 ticks shows as 1 second.
        return data.get(3) / 20;
    }

    // --- shift-click --------------------------------------------------------------------
    // Moves between the catch and equipment slots and the player inventory.

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return MenuHelper.quickMove(this, player, index, catchSlots + 2,
                this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the screen once the block entity is gone or the player is 8 or more blocks from
        // its centre.
        return fishNet != null && !fishNet.isRemoved()
                && player.distanceToSqr(fishNet.getBlockPos().getX() + 0.5,
                        fishNet.getBlockPos().getY() + 0.5, fishNet.getBlockPos().getZ() + 0.5) < 64;
    }
}
