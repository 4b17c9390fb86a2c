// Stand-in for Minecraft's Boat: a vanilla rideable boat (here a plain vehicle entity the mod tests for by class).
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
        this.blocksBuilding = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < 2; }
    @Override
    public boolean canBeCollidedWith() { return true; }
    @Override
    public boolean isPushable() { return true; }
    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    public void tick() {
        super.tick();
        // Floats up in water, falls out of it; slows down either way.
        setDeltaMovement(getDeltaMovement().multiply(0.9, 0.9, 0.9).add(0, isInWater() ? 0.02 : -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
