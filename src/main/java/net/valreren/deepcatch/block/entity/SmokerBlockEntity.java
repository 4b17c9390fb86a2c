/*
 * Smokes raw fillets on three independent lines that share one fuel slot. Slots 0 to 2 are inputs,
 * 3 to 5 are the matching outputs, and 6 is fuel. serverTick lights new fuel only when some line
 * can work, and while fuel burns it advances each workable line, moving one smoked fillet to that
 * line's output every SMOKE_TIME ticks. The ContainerData exposes the burn counters and the
 * per-line progress to the menu, and the RangedWrapper handlers split the slots so that inputs,
 * fuel and outputs can be reached separately.
 */
package net.valreren.deepcatch.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.valreren.deepcatch.menu.SmokerMenu;
import net.valreren.deepcatch.processing.FishProcessing;
import net.valreren.deepcatch.registry.ModBlockEntities;

/**
 * Three-line fish smoker: drop raw fillets into the input lines, load smoking fuel
 * into the fuel slot, wait, and each line yields one smoked fillet per cycle.
 * Outputs accept nothing from outside and can only be pulled.
 */
public class SmokerBlockEntity extends InventoryBlockEntity {

    /**
     * Line i reads input slot i and writes output slot LINES + i, so FUEL is the slot just after
     * the outputs.
     */
    public static final int LINES = 3;
    public static final int FUEL = 6;
    /**
     * Measured in burning ticks, at 20 ticks per second.
     */
    public static final int SMOKE_TIME = 200;           // 10 s per line

    private final int[] progress = new int[LINES];
    private int burn;                                   // remaining fuel ticks
    private int burnMax;                                // ticks of the last item

    /**
     * Index 0 is burn, 1 is burnMax and 2 to 4 are line progress; any index above 4 reads the last
     * line.
     */
    private final ContainerData data = new ContainerData() {
        public int get(int index) {
            return switch (index) {
                case 0 -> burn;
                case 1 -> burnMax;
                default -> progress[Math.min(LINES - 1, index - 2)];
            };
        }
        public void set(int index, int value) {}
        public int getCount() { return 2 + LINES; }
    };

    public SmokerBlockEntity(BlockPos pos, BlockState state) {
        // Three inputs, three outputs and one fuel slot make seven slots.
        super(ModBlockEntities.SMOKER.get(), pos, state, LINES * 2 + 1, SmokerBlockEntity::valid);
    }

    private static boolean valid(int slot, ItemStack stack) {
        if (slot < LINES) return FishProcessing.isRawFillet(stack);
        if (slot == FUEL) return stack.getBurnTime(RecipeType.SMOKING) > 0;
        return false; // outputs are pull-only
    }

    public ContainerData data() { return data; }

    /**
     * The end bound is exclusive, so this covers slots 0 to 2.
     */
    public IItemHandler inputHandler() { return new RangedWrapper(inventory, 0, LINES); }

    public IItemHandler fuelHandler() { return new RangedWrapper(inventory, FUEL, FUEL + 1); }

    /**
     * Covers slots 3 to 5; insertItem hands back the whole stack, so only extraction works through
     * this handler.
     */
    public IItemHandler outputHandler() {
        return new RangedWrapper(inventory, LINES, LINES * 2) {
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return stack; // nothing goes in from outside
            }
        };
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SmokerBlockEntity smoker) {
        // Fuel is checked only after confirming that some line can work, so fuel is not burned
        // while nothing can be smoked.
        boolean anyWork = false;
        for (int line = 0; line < LINES; line++) {
            if (smoker.canSmoke(line)) { anyWork = true; break; }
        }
        if (smoker.burn <= 0 && anyWork) {
            ItemStack fuel = smoker.inventory.getStackInSlot(FUEL);
            int ticks = fuel.getBurnTime(RecipeType.SMOKING);
            if (ticks > 0) {
                smoker.burnMax = ticks;
                smoker.burn = ticks;
                // The remainder is read before extraction because extracting may empty the stack;
                // it is placed only if the fuel slot ends up empty.
                ItemStack remainder = fuel.getCraftingRemainingItem(); // e.g. coal -> nothing
                smoker.inventory.extractItem(FUEL, 1, false);
                if (!remainder.isEmpty() && smoker.inventory.getStackInSlot(FUEL).isEmpty()) {
                    smoker.inventory.setStackInSlot(FUEL, remainder);
                }
            }
        }

        // One burning tick serves every workable line at once.
        if (smoker.burn > 0) {
            smoker.burn--;
            for (int line = 0; line < LINES; line++) {
                if (smoker.canSmoke(line)) {
                    // Progress increments before the comparison, so a line finishes on its 200th
                    // burning tick and then restarts from zero.
                    if (++smoker.progress[line] >= SMOKE_TIME) {
                        smoker.progress[line] = 0;
                        smoker.finish(line);
                    }
                } else {
                    // A stalled line, with no input or a full or mismatched output, loses its
                    // partial progress.
                    smoker.progress[line] = 0;
                }
            }
            // Smoke particles are sent on every eighth game tick while fuel burns.
            if (level.getGameTime() % 8 == 0 && level instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                        1, 0.15, 0.0, 0.15, 0.01);
            }
            smoker.setChanged();
        }
    }

    /**
     * A line can work when its input has a non-empty smoked result and its output is empty, or
     * holds the same item and components below its max stack size.
     */
    private boolean canSmoke(int line) {
        ItemStack input = inventory.getStackInSlot(line);
        if (input.isEmpty()) return false;
        ItemStack result = FishProcessing.smoked(input);
        ItemStack output = inventory.getStackInSlot(LINES + line);
        return !result.isEmpty()
                && (output.isEmpty()
                    || (ItemStack.isSameItemSameComponents(output, result)
                        && output.getCount() < output.getMaxStackSize()));
    }

    /**
     * Called only after canSmoke succeeded on the same tick; an empty output takes the result
     * stack as returned, otherwise its count grows by one.
     */
    private void finish(int line) {
        ItemStack input = inventory.getStackInSlot(line);
        ItemStack result = FishProcessing.smoked(input);
        ItemStack output = inventory.getStackInSlot(LINES + line);
        inventory.setStackInSlot(LINES + line,
                output.isEmpty() ? result : output.copyWithCount(output.getCount() + 1));
        inventory.extractItem(line, 1, false);
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SmokerMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putIntArray("progress", progress);
        tag.putInt("burn", burn);
        tag.putInt("burn_max", burnMax);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        int[] saved = tag.getIntArray("progress");
        // At most LINES values are copied; a missing tag reads as an empty array and copies
        // nothing.
        System.arraycopy(saved, 0, progress, 0, Math.min(saved.length, LINES));
        burn = tag.getInt("burn");
        burnMax = tag.getInt("burn_max");
    }
}
