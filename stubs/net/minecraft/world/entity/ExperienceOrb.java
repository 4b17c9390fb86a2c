// Stand-in for Minecraft's ExperienceOrb: a floating experience value given to the player who touches it.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot(level.random.nextFloat() * 360);
        setDeltaMovement((level.random.nextDouble() * 0.2 - 0.1) * 2, level.random.nextDouble() * 0.2 * 2, (level.random.nextDouble() * 0.2 - 0.1) * 2);
        this.value = value;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 m = getDeltaMovement();
        setDeltaMovement(isInWater() ? new Vec3(m.x * 0.99, Math.min(m.y + 5.0E-4, 0.06), m.z * 0.99) : m.add(0, -0.03, 0));
        // Drifts toward a player within 8 blocks.
        Player near = level().getNearestPlayer(this, 8);
        if (near != null) {
            Vec3 to = near.getEyePosition().subtract(0, near.getEyeHeight() / 2, 0).subtract(position()).scale(1 / 8.0);
            double pull = 1 - to.length();
            if (pull > 0) setDeltaMovement(getDeltaMovement().add(to.normalize().scale(pull * pull * 0.1)));
        }
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.588 : 0.98;
        m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
        if (!level().isClientSide && ++age >= 6000) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }

    // Entities are not saved by the stand-in.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
