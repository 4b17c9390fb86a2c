/*
 * Server-side fishing net that rolls hauls on a randomised timer and keeps fish in a catch buffer
 * sized by the block's tier. Wear is tracked in a NetState value that is replaced, not mutated,
 * whenever it changes. serverTick counts the timer down and calls attempt. attempt checks config,
 * tear, water depth and free space in that order and records the outcome in status, then asks
 * NetCatchLogic for fish, adds wear and may use up bait. Mesh put into the equipment handler
 * repairs or reinforces the net at once. Wear, status and timer reach the menu through
 * ContainerData, and wear also moves onto the item as a data component.
 */
package net.valreren.deepcatch.block.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valreren.deepcatch.block.FishNetBlock;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.item.tackle.BaitItem;
import net.valreren.deepcatch.menu.FishNetMenu;
import net.valreren.deepcatch.net.NetCatchLogic;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.net.NetTier;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;

/**
 * The fixed/anchored net: while the water below it is at least the tier's
 * minimum depth, it periodically rolls a catch.
 * Fish land in the internal catch buffer; bait and mesh upgrades go in the
 * equipment slots; wear is also carried on the item as a data component.
 */
public class FishNetBlockEntity extends BlockEntity implements MenuProvider {
    /** Why the net is or isn't fishing right now. */
    public enum Status { FISHING, FULL, TORN, SHALLOW, DISABLED }

    /**
     * Sized from the tier of the block state given to the constructor, so its slot count is fixed
     * for the life of this entity.
     */
    private final ItemStackHandler catchInventory;

    /**
     * Slot 0 accepts only bait items; slot 1 accepts only plain or reinforced mesh.
     */
    private final ItemStackHandler equipment = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(final int slot, final ItemStack stack) {
            return slot == 0
                    ? stack.getItem() instanceof BaitItem
                    : stack.is(ModItems.NET_MESH.get()) || stack.is(ModItems.REINFORCED_NET_MESH.get());
        }

        @Override
        protected void onContentsChanged(final int slot) {
            // applyUpgrade shrinks slot 1 through setStackInSlot, which lands back here and runs
            // applyUpgrade again until the mesh no longer applies. For example, wear 300 with five
            // plain mesh goes 300, 180, 60, 0 and leaves two mesh in the slot.
            if (slot == 1) applyUpgrade();
            setChanged();
        }
    };

    /**
     * Current wear and reinforcement, held as a value and swapped for a new NetState on every
     * change.
     */
    private NetState state = NetState.NEW;
    @Nullable
    private UUID owner;
    /**
     * Ticks until the next attempt. -1 means unscheduled, and since the timer is not saved, a
     * reloaded net also starts at -1.
     */
    private int timer = -1;
    /**
     * Outcome of the last attempt for the menu; FISHING until an attempt has run.
     */
    private Status status = Status.FISHING;

    /**
     * Read-only view for the menu: index 0 is wear, 1 is max wear for the current tier, 2 is the
     * status ordinal and 3 is ticks left, shown as 0 while the timer is still -1. set ignores
     * every write.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(final int index) {
            return switch (index) {
                case 0 -> state.wear();
                case 1 -> state.maxWear(tier());
                case 2 -> status.ordinal();
                case 3 -> Math.max(0, timer);
                default -> 0;
            };
        }

        @Override
        public void set(final int index, final int value) {}

        @Override
        public int getCount() {
            return 4;
        }
    };

    public FishNetBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.FISH_NET.get(), pos, state);
        // Only a FishNetBlock supplies a tier; any other block falls back to SMALL, the same rule
        // tier() uses.
        NetTier tier = state.getBlock() instanceof FishNetBlock net ? net.tier() : NetTier.SMALL;
        this.catchInventory = new ItemStackHandler(tier.slots()) {
            @Override
            protected void onContentsChanged(final int slot) {
                setChanged();
            }
        };
    }

    public NetTier tier() {
        // Read from the current block state on every call, whereas catchInventory was sized once
        // in the constructor.
        return getBlockState().getBlock() instanceof FishNetBlock net ? net.tier() : NetTier.SMALL;
    }

    public ItemStackHandler catchInventory() {
        return catchInventory;
    }

    public ItemStackHandler equipment() {
        return equipment;
    }

    public ContainerData data() {
        return data;
    }

    public void setOwner(final UUID owner) {
        this.owner = owner;
        setChanged();
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final FishNetBlockEntity net) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // First tick after creation or load: pick a random start between 0 and interval-1 instead
        // of waiting a full interval.
        if (net.timer < 0) net.timer = level.random.nextInt(DeepCatchConfig.netIntervalTicks());
        // Decrement, then test. A timer of 1 runs the attempt on this tick, and a fresh offset of
        // 0 becomes -1 and also runs now.
        if (--net.timer > 0) return;

        int interval = DeepCatchConfig.netIntervalTicks();
        // Reschedule with up to a quarter interval of jitter; interval 1200 gives 1200 to 1499
        // ticks. The max(1, …) keeps nextInt's bound positive when the interval is below 4.
        net.timer = interval + level.random.nextInt(Math.max(1, interval / 4));
        net.attempt(serverLevel);
    }

    /** Runs a fishing attempt immediately. */
    public void forceAttempt() {
        // Does nothing on a client level, and unlike serverTick it leaves the timer alone.
        if (level instanceof ServerLevel serverLevel) attempt(serverLevel);
    }

    public Status status() {
        return status;
    }

    public NetState netState() {
        return state;
    }

    /**
     * The first failing check sets status and returns without adding wear. A torn net in shallow
     * water therefore reports TORN, and a disabled config hides every other state.
     */
    private void attempt(final ServerLevel level) {
        NetTier tier = tier();
        if (!DeepCatchConfig.nets()) {
            status = Status.DISABLED;
            return;
        }
        if (state.torn(tier)) {
            status = Status.TORN;
            return;
        }
        // Depth is measured in this block's column, starting from the surface that findSurface
        // reports for this position.
        int depth = EnvironmentScanner.measureDepth(level, worldPosition.getX(),
                EnvironmentScanner.findSurface(level, worldPosition), worldPosition.getZ());
        if (depth < tier.minDepth()) {
            status = Status.SHALLOW;
            return;
        }
        // Full means no empty slot: slots that each hold a partial stack count as full even if
        // more of the same fish could stack.
        if (isFull()) {
            status = Status.FULL;
            return;
        }
        status = Status.FISHING;

        ItemStack bait = equipment.getStackInSlot(0);
        ServerPlayer ownerPlayer = owner == null ? null
                : level.getServer().getPlayerList().getPlayer(owner);
        // Reinforced mesh raises the weight cap by half; a tier cap of 10 becomes 15.
        float maxWeight = tier.maxFishWeight() * (state.reinforced() ? 1.5F : 1.0F);
        // Any bait multiplies the expected count by 1.3 on top of the tier rate and config
        // multiplier; rate 2, multiplier 1 and bait give 2.6.
        float expectedFish = tier.catchRate() * DeepCatchConfig.netCatchMultiplier()
                * (bait.isEmpty() ? 1.0F : 1.3F);

        NetCatchLogic.Haul haul = NetCatchLogic.roll(level, worldPosition, CatchMethod.NET,
                maxWeight, expectedFish, bait.isEmpty() ? null : bait, ownerPlayer);

        // The leftover returned by insertItemStacked is not used, so fish that find no room are
        // not kept anywhere.
        for (ItemStack fish : haul.fish()) ItemHandlerHelper.insertItemStacked(catchInventory, fish, false);

        int wear = haul.wear();
        if (level.isThundering()) wear += 2; // storm weather tears nets faster
        // Wear only accumulates here; NetState decides, per tier, when the total counts as torn.
        state = new NetState(state.wear() + wear, state.reinforced());

        // Bait is spent only on a haul with at least one fish, and then on a coin flip, so one
        // bait lasts two successful hauls on average.
        if (haul.count() > 0 && !bait.isEmpty() && level.random.nextFloat() < 0.5F) {
            equipment.extractItem(0, 1, false);
        }
        // Re-checked after adding wear, so the menu shows TORN as soon as this haul tears the net
        // rather than at the next attempt.
        if (state.torn(tier)) status = Status.TORN;
        setChanged();
    }

    private boolean isFull() {
        for (int i = 0; i < catchInventory.getSlots(); i++) {
            if (catchInventory.getStackInSlot(i).isEmpty()) return false;
        }
        return true;
    }

    /** Reinforced mesh upgrades the net, plain mesh repairs wear. */
    private void applyUpgrade() {
        ItemStack mesh = equipment.getStackInSlot(1);
        // Only runs on the server with a level set; otherwise the mesh stays in its slot
        // untouched.
        if (mesh.isEmpty() || level == null || level.isClientSide) return;

        // Reinforced mesh applies once; on an already reinforced net it falls through both
        // branches and stays in the slot.
        if (mesh.is(ModItems.REINFORCED_NET_MESH.get()) && !state.reinforced()) {
            state = new NetState(state.wear(), true);
            equipment.setStackInSlot(1, mesh.copyWithCount(mesh.getCount() - 1));
        } else if (mesh.is(ModItems.NET_MESH.get()) && state.wear() > 0) {
            // Each plain mesh removes 120 wear, floored at zero; at zero wear plain mesh is left
            // in the slot.
            state = new NetState(Math.max(0, state.wear() - 120), state.reinforced());
            equipment.setStackInSlot(1, mesh.copyWithCount(mesh.getCount() - 1));
        }
    }

    /**
     * Spills every stack from both handlers into the world at the block's position.
     */
    public void dropContents() {
        if (level == null) return;
        for (int i = 0; i < catchInventory.getSlots(); i++) {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                    catchInventory.getStackInSlot(i));
        }
        for (int i = 0; i < equipment.getSlots(); i++) {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                    equipment.getStackInSlot(i));
        }
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(final int id, final Inventory inventory, final Player player) {
        return new FishNetMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Status and timer are not written, so a loaded net reports FISHING until its next
        // attempt.
        tag.put("catch", catchInventory.serializeNBT(registries));
        tag.put("equipment", equipment.serializeNBT(registries));
        tag.putInt("wear", state.wear());
        tag.putBoolean("reinforced", state.reinforced());
        if (owner != null) tag.putUUID("owner", owner);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("catch")) catchInventory.deserializeNBT(registries, tag.getCompound("catch"));
        if (tag.contains("equipment")) equipment.deserializeNBT(registries, tag.getCompound("equipment"));
        // Missing keys read as 0 and false, giving an unworn, unreinforced net.
        state = new NetState(tag.getInt("wear"), tag.getBoolean("reinforced"));
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }

    // The dropped block item carries the net's wear state as a data component.
    @Override
    protected void applyImplicitComponents(final DataComponentInput input) {
        super.applyImplicitComponents(input);
        // An item without the component places a net in the NEW state.
        state = input.getOrDefault(ModDataComponents.NET_STATE.get(), NetState.NEW);
    }

    @Override
    protected void collectImplicitComponents(final DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Exposes the current wear state so it can be copied onto the block's item.
        components.set(ModDataComponents.NET_STATE.get(), state);
    }
}
