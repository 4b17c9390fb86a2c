package net.valreren.deepcatch.menu;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselAction;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The vessel screen has two tabs: the hold and the equipment. Only the slots
 * of the current tab are active, and only crew members can use them.
 *
 * <p>The equipment row is fixed-shape — engine, net, fuel in, fuel out,
 * then the class's modules. Engine and fuel slots are unused on rowed classes,
 * the net slot on classes without nets.
 */
public class VesselMenu extends AbstractContainerMenu {

    /** Tab button ids. */
    public static final int TAB_HOLD = 0;
    public static final int TAB_EQUIPMENT = 1;

    /** Vessel action button ids. */
    public static final int BUTTON_NET = 10;
    public static final int BUTTON_EMPTY_BAG = 11;

    /** Top of the tab content area in the GUI. */
    public static final int CONTENT_TOP = 18;
    /** Engine and net slot columns. */
    public static final int ENGINE_X = 8;
    public static final int NET_X = 32;
    /** Fuel in and fuel out slot columns. */
    public static final int FUEL_IN_X = 62;
    public static final int FUEL_OUT_X = 98;
    /** Equipment and module slot row tops, in GUI pixels. */
    public static final int EQUIPMENT_Y = 22;
    public static final int MODULES_Y = 62;

    @Nullable
    private final FishingVesselEntity vessel;
    private final VesselClass vesselClass;
    private final boolean crew;
    private final int holdSlots;
    private final int equipmentSlots;
    private final int rows;
    private int tab = TAB_HOLD;

    public VesselMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Reads the entity id and then the crew flag, so the server must write them in that order.
        this(id, inventory, resolve(inventory, buf.readVarInt()), buf.readBoolean());
    }

    @Nullable
    private static FishingVesselEntity resolve(Inventory inventory, int entityId) {
        return inventory.player.level().getEntity(entityId) instanceof FishingVesselEntity vessel ? vessel : null;
    }

    public VesselMenu(int id, Inventory inventory, @Nullable FishingVesselEntity vessel, boolean crew) {
        super(ModMenus.VESSEL.get(), id);
        this.vessel = vessel;
        this.vesselClass = vessel == null ? VesselClass.ROWBOAT : vessel.vesselClass();
        this.crew = crew;

        IItemHandler hold = vessel == null ? new ItemStackHandler(vesselClass.storage()) : vessel.hold();
        // Four fixed equipment slots come before the modules, matching indices 0 to 3 below.
        IItemHandler equipment = vessel == null ? new ItemStackHandler(4 + vesselClass.modules()) : vessel.equipment();
        this.holdSlots = hold.getSlots();
        this.equipmentSlots = equipment.getSlots();
        // Rounds up: ten hold slots give two rows.
        this.rows = (holdSlots + 8) / 9;
        for (int slot = 0; slot < holdSlots; slot++) {
            addSlot(new TabSlot(hold, slot, 8 + slot % 9 * 18, CONTENT_TOP + slot / 9 * 18, TAB_HOLD));
        }

        // Engine, unused on rowed classes.
        addSlot(new TabSlot(equipment, 0, ENGINE_X, EQUIPMENT_Y, TAB_EQUIPMENT) {
            @Override
            public boolean isActive() {
                return super.isActive() && !vesselClass.rowed();
            }
        });
        // Net, unused on classes without nets.
        addSlot(new TabSlot(equipment, 1, NET_X, EQUIPMENT_Y, TAB_EQUIPMENT) {
            @Override
            public boolean isActive() {
                return super.isActive() && !vesselClass.nets().isEmpty();
            }
        });
        addSlot(new TabSlot(equipment, 2, FUEL_IN_X, EQUIPMENT_Y, TAB_EQUIPMENT) {
            @Override
            public boolean isActive() {
                return super.isActive() && !vesselClass.rowed();
            }
        });
        // Output-only.
        addSlot(new TabSlot(equipment, 3, FUEL_OUT_X, EQUIPMENT_Y, TAB_EQUIPMENT) {
            @Override
            public boolean isActive() {
                return super.isActive() && !vesselClass.rowed();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        // Modules start at equipment index 4 and are laid out in a row from the engine column.
        for (int module = 4; module < equipmentSlots; module++) {
            addSlot(new TabSlot(equipment, module, ENGINE_X + (module - 4) * 18, MODULES_Y, TAB_EQUIPMENT));
        }

        // The inventory top depends on rows, so rows must be set before this call.
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, inventoryTop(), -1);
    }

    /** A slot that is only usable by crew while its tab is shown. */
    private class TabSlot extends SlotItemHandler {
        private final int slotTab;

        TabSlot(IItemHandler handler, int index, int x, int y, int slotTab) {
            super(handler, index, x, y);
            this.slotTab = slotTab;
        }

        @Override
        public boolean isActive() {
            // Reads the menu's current tab, so switching tabs enables and disables slots without
            // rebuilding them.
            return crew && tab == slotTab;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Inactive slots refuse items even from code paths that ignore isActive.
            return isActive() && super.mayPlace(stack);
        }

        @Override
        public boolean mayPickup(Player player) {
            return isActive() && super.mayPickup(player);
        }
    }

    @Nullable
    public FishingVesselEntity vessel() {
        return vessel;
    }

    public VesselClass vesselClass() {
        return vesselClass;
    }

    public boolean crew() {
        return crew;
    }

    public int tab() {
        return tab;
    }

    /** Hold rows shown. */
    public int rows() {
        return rows;
    }

    public int holdSlots() {
        return holdSlots;
    }

    /** Height of the tab content area, at least 84 pixels. */
    public int contentHeight() {
        // Keeps room for the equipment tab even when the hold has few rows.
        return Math.max(rows * 18, 84);
    }

    /** Player inventory top in the GUI, below the tab content. */
    public int inventoryTop() {
        return CONTENT_TOP + contentHeight() + 14;
    }

    /** Tab buttons switch the shown slots for crew; net and bag buttons act on the vessel server-side. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Tab ids are accepted for everyone so the click is consumed, but only crew change the
        // tab.
        if (id == TAB_HOLD || id == TAB_EQUIPMENT) {
            if (crew) {
                tab = id;
            }
            return true;
        }
        if (!crew || vessel == null) {
            return false;
        }
        // Vessel actions run only on the server; the client still returns true so the click is
        // sent.
        if (player instanceof ServerPlayer serverPlayer) {
            if (id == BUTTON_NET) {
                vessel.handleAction(serverPlayer, VesselAction.TOGGLE_NET);
            } else if (id == BUTTON_EMPTY_BAG) {
                vessel.handleAction(serverPlayer, VesselAction.EMPTY_BAG);
            }
        }
        return id == BUTTON_NET || id == BUTTON_EMPTY_BAG;
    }

    /** Shift-click: vessel slots into the player, player into the current tab (crew only). */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Checks mayPickup first, so items in inactive slots or for non-crew cannot be
        // shift-clicked out.
        if (!slot.hasItem() || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int playerStart = holdSlots + equipmentSlots;
        // The player panel adds 36 slots right after the hold and equipment slots.
        int playerEnd = playerStart + 36;
        if (index < playerStart) {
            // Fills the player inventory from the end first.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            if (!crew) {
                return ItemStack.EMPTY;
            }
            if (tab == TAB_HOLD) {
                if (!moveItemStackTo(stack, 0, holdSlots, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveToActiveEquipment(stack)) {
                return ItemStack.EMPTY;
            }
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Nothing moved, so return empty to stop the caller repeating the shift-click.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    /** Moves into each equipment slot that is active and accepts the stack. */
    private boolean moveToActiveEquipment(ItemStack stack) {
        boolean moved = false;
        // Each slot is tried on its own so the active and mayPlace checks apply per slot; the loop
        // stops once the stack is used up.
        for (int i = holdSlots; i < holdSlots + equipmentSlots && !stack.isEmpty(); i++) {
            Slot target = slots.get(i);
            if (target.isActive() && target.mayPlace(stack)) {
                moved |= moveItemStackTo(stack, i, i + 1, false);
            }
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        if (vessel == null || vessel.isRemoved()) {
            return false;
        }
        // Passengers keep the menu open whatever the distance.
        if (vessel.hasPassenger(player)) {
            return true;
        }
        // Reach grows with the vessel's length.
        double reach = 8.0 + vessel.vesselClass().length() * 0.5;
        return player.distanceToSqr(vessel) < reach * reach;
    }
}
