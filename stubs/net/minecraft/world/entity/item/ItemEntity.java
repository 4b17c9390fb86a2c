// Stand-in for Minecraft's ItemEntity: a dropped item stack that falls, slides, is picked up by touching players and despawns after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's, stacks never merge with nearby ones and lifetime cannot be made unlimited.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setYRot(level.random.nextFloat() * 360);
        this.item = stack;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(isInWater() ? new Vec3(m.x * 0.99, Math.min(m.y + 5.0E-4, 0.06), m.z * 0.99) : m.add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.588 (0.6 × 0.98), where Minecraft uses the slipperiness of
        // the block below, so ice gives no extra slide.
        double friction = onGround() ? 0.588 : 0.98;
        m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
        if (!level().isClientSide && ++age >= 6000) discard();
    }

    @Override
    public Runnable keepHostState() {
        Runnable entity = super.keepHostState();
        int delay = pickupDelay;
        return () -> {
            entity.run();
            pickupDelay = delay;
        };
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || hasPickUpDelay() || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    @Override
    public boolean isPickable() { return false; }

    // Entities are not saved by the stand-in.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
