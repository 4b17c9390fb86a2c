package net.valreren.deepcatch.boat;

import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valreren.deepcatch.item.vessel.BoatNetItem;
import net.valreren.deepcatch.item.vessel.EngineItem;
import net.valreren.deepcatch.item.vessel.VesselModuleItem;

/**
 * The equipment a {@link FishingVesselEntity} carries: its engine, its net,
 * the fuel slots, and its modules.
 *
 * <p>The number of module slots comes from {@link VesselClass#modules()}.</p>
 */
public class VesselEquipment extends ItemStackHandler {

    /**
     * The fixed slots come first and the module slots follow from FIRST_MODULE. Saved inventories
     * depend on these indices, so they must not be renumbered.
     */
    public static final int ENGINE = 0;
    public static final int NET = 1;
    public static final int FUEL_IN = 2;
    public static final int FUEL_OUT = 3;
    public static final int FIRST_MODULE = 4;

    private final FishingVesselEntity vessel;

    public VesselEquipment(FishingVesselEntity vessel) {
        // The slot count is fixed when the handler is built. The hull class must already be known
        // at this point, because a later class change does not resize the handler.
        super(FIRST_MODULE + vessel.vesselClass().modules());
        this.vessel = vessel;
    }

    public int moduleSlots() { return getSlots() - FIRST_MODULE; }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        VesselClass hull = vessel.vesselClass();
        return switch (slot) {
            // A rowboat has no engine by definition.
            case ENGINE -> !hull.rowed() && stack.getItem() instanceof EngineItem;
            // A net can be put in only while the current one is stowed.
            case NET -> stack.getItem() instanceof BoatNetItem bn
                    && hull.canTow(bn.net()) && vessel.netDeployment() == NetDeployment.STOWED;
            // Anything with a positive boat fuel value is accepted, so a fish oil stack goes in as
            // well as canisters.
            case FUEL_IN -> !hull.rowed() && VesselFuel.boatValue(stack) > 0;
            // FUEL_OUT is output only.
            case FUEL_OUT -> false;
            // The module check skips the slot being written to, so swapping a module for the same
            // module in place is still allowed.
            default -> stack.getItem() instanceof VesselModuleItem m
                    && !hasModuleElsewhere(m.module(), slot);
        };
    }

    @Override
    public int getSlotLimit(int slot) {
        return switch (slot) {
            case ENGINE, NET -> 1;
            // The fuel slots stack to 64. Each module slot holds a single item.
            default -> slot < FIRST_MODULE ? 64 : 1;
        };
    }

    /** The net can only be taken out while it is stowed. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // This is the counterpart to the NET check in isItemValid. The net cannot be swapped or
        // pulled out while it is deployed or moving.
        if (slot == NET && vessel.netDeployment() != NetDeployment.STOWED) return ItemStack.EMPTY;
        return super.extractItem(slot, amount, simulate);
    }

    /** A module can only be installed once. */
    private boolean hasModuleElsewhere(VesselModule module, int except) {
        for (int s = FIRST_MODULE; s < getSlots(); s++) {
            if (s != except && getStackInSlot(s).getItem() instanceof VesselModuleItem m
                    && m.module() == module) return true;
        }
        return false;
    }

    @Nullable public EngineType engine() {
        return getStackInSlot(ENGINE).getItem() instanceof EngineItem e ? e.engine() : null;
    }

    @Nullable public BoatNetType net() {
        return getStackInSlot(NET).getItem() instanceof BoatNetItem n ? n.net() : null;
    }

    /**
     * The installed modules, plus anything the hull is built with.
     */
    public Set<VesselModule> modules() {
        Set<VesselModule> set = EnumSet.noneOf(VesselModule.class);
        for (int s = FIRST_MODULE; s < getSlots(); s++) {
            // An EnumSet drops duplicates, so a built-in module that is also installed counts
            // once.
            if (getStackInSlot(s).getItem() instanceof VesselModuleItem m) set.add(m.module());
        }
        for (VesselModule module : VesselModule.values()) {
            if (vessel.vesselClass().hasBuiltIn(module)) set.add(module);
        }
        return set;
    }

    /** The highest winch tier aboard. */
    public int winchTier() {
        // The result is 0 when no winch is aboard, because non-winch modules report tier 0.
        int t = 0;
        for (VesselModule m : modules()) t = Math.max(t, m.winchTier());
        return t;
    }

    @Override
    protected void onContentsChanged(int slot) { vessel.onEquipmentChanged(slot); }
}
