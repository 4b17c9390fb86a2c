/*
 * Refinery block entity with a four-slot inventory and an integer fuel tank capped at 16000. On
 * each server tick, refine advances a 40-tick timer for the item in RAW_IN. When the timer
 * completes, it adds that item's station value to the tank and moves any leftover container to
 * RAW_OUT. Every 20 game ticks, fillCanister turns one empty canister into a full one, and pump
 * then offers up to 250 units to each vessel in range. serverTick marks the entity changed only
 * when a step reports work; tank and progress are saved and shown in the menu.
 */
package net.valreren.deepcatch.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselFuel;
import net.valreren.deepcatch.menu.FuelStationMenu;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModItems;

/**
 * The coastal refinery: raw fuel items go in and are refined into the
 * station's internal tank. The tank feeds two things: nearby vessels (pumped
 * automatically within range) and empty canisters (converted into full fuel
 * canisters).
 */
public class FuelStationBlockEntity extends InventoryBlockEntity {
    /**
     * Slot layout: raw fuel in, its leftover container out, empty canisters in, full canisters
     * out.
     */
    public static final int RAW_IN = 0;
    public static final int RAW_OUT = 1;
    public static final int CANISTER_IN = 2;
    public static final int CANISTER_OUT = 3;

    public static final int CAPACITY = 16000;
    public static final int REFINE_TIME = 40; // ticks per item
    public static final double PUMP_RANGE = 8.0;
    private static final int PUMP_RATE = 250; // fuel per pump cycle (once a second)

    /**
     * Fuel units; refine never adds past CAPACITY.
     */
    private int tank;
    /**
     * Ticks of progress on the current raw item, from 0 to REFINE_TIME - 1.
     */
    private int refine;

    /**
     * Index 0 is the tank and any other index is refine progress; writes are ignored.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(final int index) {
            return index == 0 ? tank : refine;
        }

        @Override
        public void set(final int index, final int value) {}

        @Override
        public int getCount() {
            return 2;
        }
    };

    public FuelStationBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.FUEL_STATION.get(), pos, state, 4, FuelStationBlockEntity::valid);
    }

    /**
     * Only RAW_IN and CANISTER_IN accept anything here; both output slots are refused.
     */
    private static boolean valid(final int slot, final ItemStack stack) {
        return switch (slot) {
            case RAW_IN -> VesselFuel.stationValue(stack) > 0;
            case CANISTER_IN -> stack.is(ModItems.EMPTY_CANISTER.get());
            default -> false;
        };
    }

    public ContainerData data() {
        return data;
    }

    public int tank() {
        return tank;
    }

    public IItemHandler inputHandler() {
        // Covers slots 0 to 2, but extraction is allowed only from RAW_OUT, so automation can
        // insert raw fuel and canisters and pull only the leftover containers.
        return new RangedWrapper(inventory, RAW_IN, CANISTER_IN + 1) {
            @Override
            public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
                return slot == RAW_OUT ? super.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
            }
        };
    }

    public IItemHandler outputHandler() {
        // Exposes only CANISTER_OUT, and every insert is refused by returning the stack unchanged.
        return new RangedWrapper(inventory, CANISTER_OUT, CANISTER_OUT + 1) {
            @Override
            public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate) {
                return stack;
            }
        };
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state,
                                  final FuelStationBlockEntity station) {
        boolean changed = station.refine(level, pos);
        if (level.getGameTime() % 20 == 0) {
            changed |= station.fillCanister(level, pos);
            // This cast needs the ticker to run only on a server level; a client level would throw
            // here.
            changed |= station.pump((ServerLevel) level, pos);
        }
        if (changed) station.setChanged();
    }

    private boolean refine(final Level level, final BlockPos pos) {
        ItemStack raw = inventory.getStackInSlot(RAW_IN);
        int value = VesselFuel.stationValue(raw);
        // Progress stops and resets when the slot holds nothing refinable or the tank lacks room
        // for the whole value; tank 15900 with value 200 waits. Returns true only if progress was
        // lost, so a save is flagged once rather than on every tick.
        if (value <= 0 || tank + value > CAPACITY) {
            boolean hadProgress = refine > 0;
            refine = 0;
            return hadProgress;
        }
        ItemStack remainder = VesselFuel.stationRemainder(raw);
        // The remainder overwrites RAW_OUT, so an item that leaves a remainder waits for that slot
        // to empty; progress is held, not reset, meanwhile.
        if (!remainder.isEmpty() && !inventory.getStackInSlot(RAW_OUT).isEmpty()) return false;

        refine++;
        // Every counting tick reports a change so progress is saved and synced; the item completes
        // on the 40th counting tick.
        if (refine < REFINE_TIME) return true;
        refine = 0;

        tank += value;
        inventory.extractItem(RAW_IN, 1, false);
        if (!remainder.isEmpty()) inventory.setStackInSlot(RAW_OUT, remainder);

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5,
                    4, 0.2, 0.0, 0.2, 0.01);
        }
        return true;
    }

    private boolean fillCanister(final Level level, final BlockPos pos) {
        ItemStack empty = inventory.getStackInSlot(CANISTER_IN);
        ItemStack output = inventory.getStackInSlot(CANISTER_OUT);
        // Needs a full canister's worth in the tank, and the output must be empty or a fuel
        // canister below its max stack size.
        if (empty.isEmpty() || tank < VesselFuel.CANISTER) return false;
        if (!output.isEmpty() && (!output.is(ModItems.FUEL_CANISTER.get())
                || output.getCount() >= output.getMaxStackSize())) return false;

        tank -= VesselFuel.CANISTER;
        inventory.extractItem(CANISTER_IN, 1, false);
        inventory.setStackInSlot(CANISTER_OUT, output.isEmpty()
                ? new ItemStack(ModItems.FUEL_CANISTER.get())
                : output.copyWithCount(output.getCount() + 1));
        level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.6F, 1.2F);
        return true;
    }

    /**
     * Searches a box PUMP_RANGE + 10 around the block, then filters by real distance from the
     * block centre plus half the vessel's length; a vessel of length 6 is served up to 11 blocks
     * away. Vessels are served in search order until the tank runs dry.
     */
    private boolean pump(final ServerLevel level, final BlockPos pos) {
        if (tank <= 0) return false;
        Vec3 center = Vec3.atCenterOf(pos);
        boolean pumped = false;
        for (FishingVesselEntity vessel : level.getEntitiesOfClass(FishingVesselEntity.class,
                new AABB(pos).inflate(PUMP_RANGE + 10))) {
            if (vessel.position().distanceTo(center) > PUMP_RANGE + vessel.vesselClass().length() * 0.5) continue;
            int accepted = vessel.addFuel(Math.min(PUMP_RATE, tank));
            if (accepted > 0) {
                tank -= accepted;
                pumped = true;
                level.sendParticles(ParticleTypes.DRIPPING_DRIPSTONE_WATER,
                        vessel.getX(), vessel.getY() + vessel.vesselClass().height() + 0.5, vessel.getZ(),
                        3, 0.3, 0.1, 0.3, 0.0);
                // Pumping runs every 20 ticks, but the sound plays only when game time is also a
                // multiple of 60, which is every third cycle.
                if (level.getGameTime() % 60 == 0) {
                    level.playSound(null, vessel.getX(), vessel.getY(), vessel.getZ(),
                            SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.5F, 0.8F);
                }
            }
            if (tank <= 0) break;
        }
        return pumped;
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(final int id, final Inventory inventory, final Player player) {
        return new FuelStationMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("tank", tank);
        tag.putInt("refine", refine);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys load as 0: an empty tank with no refine progress.
        tank = tag.getInt("tank");
        refine = tag.getInt("refine");
    }
}
