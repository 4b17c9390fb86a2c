package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.block.entity.SmokerBlockEntity;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * Three-line smoker: three input slots, three output slots and a fuel slot,
 * with burn and per-line progress synced through container data.
 * Shift-click runs the shared quickMove recipe.
 */
public class SmokerMenu extends AbstractContainerMenu {

    /** Player inventory top in the GUI. */
    public static final int INVENTORY_TOP = 84;

    /** Input and output slot columns. */
    public static final int INPUT_X = 38;
    public static final int OUTPUT_X = 122;

    @Nullable
    private final SmokerBlockEntity smoker;
    private final ContainerData data;

    /** Client-side menu; the block entity is resolved from the position in the buffer. */
    public SmokerMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The block position is the only payload read here, so the server must write exactly one
        // block position when opening this menu.
        this(id, inventory, MachineMenus.resolve(inventory, buf.readBlockPos(), SmokerBlockEntity.class));
    }

    public SmokerMenu(int id, Inventory inventory, @Nullable SmokerBlockEntity smoker) {
        super(ModMenus.SMOKER.get(), id);
        this.smoker = smoker;
        // Without a block entity, five unsynced placeholders keep the data slot count equal to the
        // server's: burn, burn total and three line progresses.
        this.data = smoker == null ? new SimpleContainerData(5) : smoker.data();
        // Seven slots match the indices used below: inputs 0 to 2, outputs 3 to 5, fuel 6.
        IItemHandler handler = smoker == null ? new ItemStackHandler(7) : smoker.inventory();

        for (int line = 0; line < SmokerBlockEntity.LINES; line++) {
            addSlot(new SlotItemHandler(handler, line, INPUT_X, 17 + line * 20));
        }
        for (int line = 0; line < SmokerBlockEntity.LINES; line++) {
            addSlot(new SlotItemHandler(handler, SmokerBlockEntity.LINES + line, OUTPUT_X, 17 + line * 20));
        }
        // Fuel slot
        addSlot(new SlotItemHandler(handler, SmokerBlockEntity.FUEL, 12, 57));

        // Player slots are added after the seven machine slots, so the quick-move boundary of 7
        // depends on this order.
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);

        addDataSlots(data);
    }

    /** Remaining-fuel fraction for the flame sprite. */
    public float burnFraction() {
        // A total of zero or less yields an empty flame instead of dividing by zero.
        int total = data.get(1);
        return total <= 0 ? 0f : data.get(0) / (float) total;
    }

    /** Progress fraction of the order on a line. */
    public float progress(int line) {
        // Progress is read against a fixed 200 ticks; line must be 0 to 2 or the index leaves the
        // five data slots.
        return data.get(2 + line) / 200.0F;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return MenuHelper.quickMove(this, player, index, 7, this::moveItemStackTo);
    }

    @Override
    public boolean stillValid(Player player) {
        return MachineMenus.near(smoker, player);
    }
}
