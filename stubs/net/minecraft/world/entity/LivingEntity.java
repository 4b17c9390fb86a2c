// Stand-in for Minecraft's LivingEntity: health, attributes, hands, item use, simple walking/swimming physics and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Health, hands, item use and movement are reduced forms of Minecraft's, with no armour, effects,
 * knockback or synced data.
 */
public abstract class LivingEntity extends Entity {
    /**
     * Base values only, with no modifiers; a missing attribute gives its default, where
     * Minecraft's attribute map throws.
     */
    private final Map<Attribute, Double> attributes;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    private int airSupply = 300;
    private boolean dead;
    public float yBodyRot, yBodyRotO, yHeadRot;
    public float xxa, yya, zza;
    public int hurtTime, deathTime;
    @Nullable protected Player lastHurtByPlayer;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new HashMap<>(DefaultAttributes.getSupplier(type).values());
        health = getMaxHealth();
        yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public double getAttributeValue(Attribute attribute) {
        Double value = attributes.get(attribute);
        return value != null ? value : attribute.getDefaultValue();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // Entities are not saved by the stand-in.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    /**
     * Always right here; in Minecraft each subclass supplies it, and mobs may be left-handed.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    // Health and damage

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // With no invulnerability ticks or armour, each accepted call takes the full amount off
        // health, unlike Minecraft.
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying() || amount <= 0) return false;
        if (source.getEntity() instanceof Player player) lastHurtByPlayer = player;
        setHealth(health - amount);
        hurtTime = 10;
        playSound(isDeadOrDying() ? getDeathSound() : getHurtSound(source), 1, 1);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        setPose(Pose.DYING);
        // Only the custom loot hook runs, without Minecraft's loot-table drops or experience;
        // recentlyHit counts any past player hit, not a 100-tick window.
        if (level() instanceof ServerLevel serverLevel) dropCustomDeathLoot(serverLevel, source, lastHurtByPlayer != null);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }

    @Override
    public void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
        // Nothing is played by the stand-in.
    }

    // Hands and item use

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return isUsingItem() ? useItemRemaining : 0; }

    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0;
    }

    /** The use key was let go: the item's releaseUsing runs, then use stops. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, getUseItemRemainingTicks());
        stopUsingItem();
    }

    public void stopUsingItem() {
        if (isUsingItem()) useItem.getItem().onStopUsing(useItem, this, useItemRemaining);
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand).getItem() != useItem.getItem()) {
            stopUsingItem();
            return;
        }
        useItem = getItemInHand(usedHand);
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    // Riding and posture

    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }

    public List<Pose> getDismountPoses() { return List.of(Pose.STANDING); }

    @Override
    public void stopRiding() {
        Entity old = getVehicle();
        super.stopRiding();
        if (old != null && getVehicle() == null && !level().isClientSide) {
            Vec3 spot = old.getDismountLocationForPassenger(this);
            dismountTo(spot.x, spot.y, spot.z);
        }
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }

    protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }

    // Ticking

    @Override
    public void baseTick() {
        // No air, drowning or in-wall suffocation handling, which Minecraft does here.
        super.baseTick();
        yBodyRotO = yBodyRot;
        if (hurtTime > 0) hurtTime--;
    }

    @Override
    public void tick() {
        super.tick();
        updateUsingItem();
        aiStep();
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public Runnable keepHostState() {
        Runnable entity = super.keepHostState();
        float body = yBodyRot, bodyO = yBodyRotO, head = yHeadRot;
        int air = airSupply, hurt = hurtTime, death = deathTime;
        return () -> {
            entity.run();
            yBodyRot = body; yBodyRotO = bodyO; yHeadRot = head;
            airSupply = air; hurtTime = hurt; deathTime = death;
        };
    }

    public void aiStep() {
        if (isEffectiveAi() && !level().isClientSide && isAlive()) serverAiStep();
        if (!isPassenger() && isAlive()) travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {
    }

    protected void tickDeath() {
        // Removal also runs client-side, where Minecraft removes only on the server.
        if (++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /** Plain movement: input is relative to the facing; water is slow and buoyant, air falls with drag. */
    public void travel(Vec3 input) {
        boolean water = isInWater();
        float speed = water ? 0.02f : onGround() ? (float) getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.2f : 0.02f;
        if (input.lengthSqr() > 1.0E-7) {
            Vec3 in = (input.lengthSqr() > 1 ? input.normalize() : input).scale(speed);
            double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
            setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        if (water) {
            setDeltaMovement(m.x * 0.8, m.y * 0.8 - 0.005, m.z * 0.8);
        } else {
            // Fixed 0.546 (0.6 × 0.91) ground friction, where Minecraft uses the block below.
            double friction = onGround() ? 0.546 : 0.91;
            setDeltaMovement(m.x * friction, (m.y - 0.08) * 0.98, m.z * friction);
        }
    }
}
