// Stand-in for Minecraft's Mob: an AI-driven living entity with despawn rules (no goal system: nothing here uses one).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    protected void registerGoals() {
    }

    @Override
    protected void serverAiStep() {
        checkDespawn();
        if (!isRemoved()) customServerAiStep();
    }

    protected void customServerAiStep() {
    }

    /** Far from every player (over 128 blocks) a mob that may despawn is discarded. */
    public void checkDespawn() {
        if (requiresCustomPersistence()) return;
        Player nearest = level().getNearestPlayer(this, -1.0);
        if (nearest != null) {
            double distance = nearest.distanceToSqr(this);
            // Unlike Minecraft, there is no random despawn between 32 and 128 blocks.
            if (distance > 128 * 128 && removeWhenFarAway(distance)) discard();
        }
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public boolean canBeLeashed() { return true; }
}
