/*
 * Repairs a worn tool in the tool slot once per second, consuming one material item per repair
 * step. serverTick waits for a whole second of game time, checks both slots against RepairRules,
 * then writes a repaired copy back into the tool slot and removes one material. Fish nets keep
 * their wear in the NET_STATE data component instead of item damage, and a reinforced net mesh
 * also marks the net reinforced.
 */
package net.valreren.deepcatch.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.item.FishNetItem;
import net.valreren.deepcatch.menu.RepairStationMenu;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.util.RepairRules;

/**
 * Workbench for your rig: put a worn <em>tool</em> and a <em>material</em>, and
 * it repairs a little every second. One material item is consumed per repair step.
 */
public class RepairStationBlockEntity extends InventoryBlockEntity {

    /**
     * Slot indices shared by the slot validator passed to the superclass and by serverTick.
     */
    public static final int TOOL = 0;
    public static final int MATERIAL = 1;

    public RepairStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REPAIR_STATION.get(), pos, state, 2,
                (slot, stack) -> slot == TOOL
                        ? RepairRules.repairable(stack)
                        : RepairRules.isMaterial(stack));
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RepairStationBlockEntity station) {
        // Runs only when game time is a multiple of 20: time 40 repairs, times 41 through 59
        // return early.
        if (level.getGameTime() % 20 != 0) return; // 1 second

        ItemStack tool = station.inventory.getStackInSlot(TOOL);
        ItemStack material = station.inventory.getStackInSlot(MATERIAL);
        if (tool.isEmpty() || material.isEmpty() || !RepairRules.needsRepair(tool)) return;

        // A non-positive amount means this material does nothing for this tool, so nothing is
        // consumed.
        int amount = RepairRules.repairAmount(tool, material);
        if (amount <= 0) return;

        // The repaired copy is written back with setStackInSlot rather than changing the stack
        // that the inventory returned.
        ItemStack repaired = tool.copy();
        if (repaired.getItem() instanceof FishNetItem) {
            // A net without the component is treated as NetState.NEW.
            NetState net = repaired.getOrDefault(ModDataComponents.NET_STATE.get(), NetState.NEW);
            boolean reinforce = material.is(ModItems.REINFORCED_NET_MESH.get()) && !net.reinforced();
            // Wear is clamped at zero, and a reinforced flag once set stays set: wear 3 with
            // amount 5 gives wear 0.
            repaired.set(ModDataComponents.NET_STATE.get(),
                    new NetState(Math.max(0, net.wear() - amount), net.reinforced() || reinforce));
        } else {
            // Damage is clamped at zero: damage 10 with amount 4 gives 6.
            repaired.setDamageValue(Math.max(0, repaired.getDamageValue() - amount));
        }
        station.inventory.setStackInSlot(TOOL, repaired);

        // Exactly one material item is taken per step, whatever the repair amount.
        station.inventory.extractItem(MATERIAL, 1, false);

        level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.3f, 1.4f);
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new RepairStationMenu(containerId, playerInventory, this);
    }
}
