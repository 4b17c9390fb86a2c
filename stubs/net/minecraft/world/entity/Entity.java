// Stand-in for Minecraft's Entity: position, motion with block collision, rotation, riding, synced data and life in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder {
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround, shiftKeyDown, sprinting, swimming, addedToLevel;
    public boolean horizontalCollision, verticalCollision, hasImpulse, noPhysics, blocksBuilding, noCulling;
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /** The saved form: the entity's own data and its serializable attachments under "neoforge:attachments". */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only subclass data and attachments go in here; Minecraft's saveWithoutId also writes
        // position, motion, rotation, UUID and the other base fields, and load reads them back.
        addAdditionalSaveData(tag);
        CompoundTag attachments = serializeAttachments(registryAccess());
        if (!attachments.isEmpty()) tag.put("neoforge:attachments", attachments);
        return tag;
    }

    public void load(CompoundTag tag) {
        readAdditionalSaveData(tag);
        if (tag.contains("neoforge:attachments")) deserializeAttachments(registryAccess(), tag.getCompound("neoforge:attachments"));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // Identity and level

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    /**
     * A new DamageSources on each call here; Minecraft returns the level's shared one.
     */
    public DamageSources damageSources() { return new DamageSources(registryAccess()); }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public boolean is(Entity entity) { return this == entity; }

    /** Called by the level when the entity enters it; removal then calls onRemovedFromLevel once. */
    public void onAddedToLevel() { addedToLevel = true; }
    public void onRemovedFromLevel() { }

    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }

    /** A client's copy is removed by the server: on the client's view of the shared world nothing is removed. */
    public void remove(RemovalReason reason) {
        if (removalReason != null || level.isClientSide) return;
        removalReason = reason;
        ejectPassengers();
        // stopRiding runs for every reason here; Minecraft stops riding only when the reason
        // destroys the entity, so a rider unloaded with its chunk keeps its vehicle.
        stopRiding();
        if (addedToLevel) {
            addedToLevel = false;
            onRemovedFromLevel();
        }
    }

    public boolean isAlive() { return !isRemoved(); }
    /**
     * Riding is not checked here; Minecraft also returns false for a passenger, and for a vehicle
     * whose only passenger is a player.
     */
    public boolean shouldBeSaved() { return removalReason == null || removalReason == RemovalReason.UNLOADED_TO_CHUNK; }
    public boolean canChangeDimensions(Level from, Level to) { return isAlive() && !isVehicle(); }

    // Position, motion and rotation

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void dismountTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); hasImpulse = true; }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90, Math.min(90, xRot)) % 360; }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360); setXRot(xRot % 360); }
    public float getYHeadRot() { return 0; }
    public void setYHeadRot(float rot) { }
    public void setYBodyRot(float rot) { }

    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) { return getPosition(partialTick).add(0, getEyeHeight(), 0); }

    /** The block (or, with hitFluids, fluid) the entity looks at within the distance. */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getLookAngle().scale(distance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /** Moves by delta, clipped axis by axis (y, x, z) against blocks and the entities it collides with; sets the collision flags. */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = verticalCollision = false;
            return;
        }
        AABB box = getBoundingBox();
        double dx = delta.x, dy = delta.y, dz = delta.z;
        // An entity already stuck in something moves freely, so it can work itself out.
        if (isFree(box)) {
            dy = clip(box, 0, dy, 0);
            box = box.move(0, dy, 0);
            dx = clip(box, dx, 0, 0);
            box = box.move(dx, 0, 0);
            dz = clip(box, 0, 0, dz);
        }
        horizontalCollision = dx != delta.x || dz != delta.z;
        verticalCollision = dy != delta.y;
        // Minecraft's move also steps up blocks, tracks fall distance and applies block effects;
        // none of that happens here, and onGround comes only from this move's downward clip.
        onGround = verticalCollision && delta.y < 0;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        if (horizontalCollision || verticalCollision) {
            Vec3 m = deltaMovement;
            deltaMovement = new Vec3(dx != delta.x ? 0 : m.x, dy != delta.y ? 0 : m.y, dz != delta.z ? 0 : m.z);
        }
    }

    /** The largest part of one axis move (given as x/y/z with two zero) that stays clear, by bisection. */
    private double clip(AABB box, double x, double y, double z) {
        double d = x + y + z;
        if (d == 0 || isFree(box.move(x, y, z))) return d;
        double free = 0, blocked = d;
        for (int i = 0; i < 12; i++) {
            double mid = (free + blocked) / 2;
            if (isFree(box.move(x == 0 ? 0 : mid, y == 0 ? 0 : mid, z == 0 ? 0 : mid))) free = mid;
            else blocked = mid;
        }
        return Math.abs(free) < 1.0E-4 ? 0 : free;
    }

    /** No block collision shape, nor an entity this one collides with (canCollideWith), overlaps the box. */
    private boolean isFree(AABB box) {
        AABB inner = box.deflate(1.0E-7);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(inner.minX); x <= (int) Math.floor(inner.maxX); x++)
            for (int y = (int) Math.floor(inner.minY) - 1; y <= (int) Math.floor(inner.maxY); y++)
                for (int z = (int) Math.floor(inner.minZ); z <= (int) Math.floor(inner.maxZ); z++) {
                    pos.set(x, y, z);
                    for (AABB shape : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs())
                        if (shape.move(pos).intersects(inner)) return false;
                }
        return level.getEntities(this, inner, this::canCollideWith).isEmpty();
    }

    // Water

    public boolean isInWater() {
        // Computed afresh on each call here; Minecraft's isInWater returns a flag refreshed once
        // per tick in baseTick.
        AABB box = getBoundingBox().deflate(0.001);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    FluidState fluid = level.getFluidState(pos.set(x, y, z));
                    if (fluid.is(FluidTags.WATER) && y + fluid.getHeight(level, pos) >= box.minY) return true;
                }
        return false;
    }

    public boolean isUnderWater() {
        BlockPos pos = BlockPos.containing(getX(), getEyeY(), getZ());
        FluidState fluid = level.getFluidState(pos);
        return fluid.is(FluidTags.WATER) && getEyeY() < pos.getY() + fluid.getHeight(level, pos);
    }

    /**
     * Bubble columns are ignored here; Minecraft's version is also true inside one.
     */
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isPushedByFluid(FluidType type) { return true; }

    // Flags

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return swimming; }
    public boolean isSpectator() { return false; }

    // Size

    public void setPose(Pose pose) { this.pose = pose; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        bb = dimensions.makeBoundingBox(position);
    }

    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() { return bb; }
    public AABB getBoundingBoxForCulling() { return bb; }
    public static double getViewScale() { return 1.0; }

    public boolean shouldRenderAtSqrDistance(double distance) {
        double d = (bb.maxX - bb.minX + bb.maxY - bb.minY + bb.maxZ - bb.minZ) / 3 * 64 * getViewScale();
        return distance < d * d;
    }

    // Collision and pushing

    public boolean canBeCollidedWith() { return false; }
    public boolean canCollideWith(Entity other) { return other.canBeCollidedWith() && !isPassengerOfSameVehicle(other); }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public boolean isMultipartEntity() { return false; }
    @Nullable public PartEntity<?>[] getParts() { return null; }
    @Nullable public ItemStack getPickResult() { return null; }

    /** Shoves this entity and the other apart horizontally unless one rides the other. */
    public void push(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
        double dx = other.getX() - getX(), dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        double f = Math.min(1, 1 / d) * 0.05 / d;
        if (!isVehicle() && isPushable()) push(-dx * f, 0, -dz * f);
        if (!other.isVehicle() && other.isPushable()) other.push(dx * f, 0, dz * f);
    }

    public void playerTouch(Player player) {
    }

    // Interaction and damage

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Only removal counts here; Minecraft also honours the invulnerable flag, fire immunity and
     * fall-damage immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public void handleEntityEvent(byte event) {
    }

    // Riding

    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public Entity getVehicle() { return vehicle; }
    @Nullable public LivingEntity getControllingPassenger() { return null; }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    /**
     * No check here; Minecraft throws an IllegalStateException unless the passenger's vehicle is
     * already this entity, and on the server puts a player passenger first unless a player already
     * leads.
     */
    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle.getRootVehicle() == this || isRemoved() || vehicle.isRemoved()) return false;
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) passenger.stopRiding();
    }

    public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        if (!hasPassenger(passenger)) return;
        // Minecraft subtracts the passenger's own vehicle attachment point from this seat; here
        // the passenger's position is set to the seat itself.
        Vec3 seat = position().add(getPassengerAttachmentPoint(passenger, dimensions, 1));
        callback.accept(passenger, seat.x, seat.y, seat.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    /** Offset from this entity's centre to just beside it, to the right of the given facing. */
    protected static Vec3 getCollisionHorizontalEscapeVector(double vehicleWidth, double passengerWidth, float yRot) {
        double d = (vehicleWidth + passengerWidth + 1.0E-5) / 2;
        double rad = Math.toRadians(yRot + 90);
        return new Vec3(-Math.sin(rad) * d, 0, Math.cos(rad) * d);
    }

    public boolean isEffectiveAi() { return !level.isClientSide; }

    /** The server drives every entity, its riders' too; on the client's view nothing is driven locally. */
    public boolean isControlledByLocalInstance() {
        return isEffectiveAi();
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    // Interpolation of network updates: applied at once unless a subclass smooths it

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public double lerpTargetX() { return getX(); }
    public double lerpTargetY() { return getY(); }
    public double lerpTargetZ() { return getZ(); }
    public float lerpTargetYRot() { return getYRot(); }

    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        double f = 1.0 / steps;
        setPos(getX() + (x - getX()) * f, getY() + (y - getY()) * f, getZ() + (z - getZ()) * f);
        double turn = ((yRot - getYRot()) % 360 + 540) % 360 - 180;
        setRot((float) (getYRot() + turn * f), (float) (getXRot() + (xRot - getXRot()) * f));
    }

    public void syncPacketPositionCodec(double x, double y, double z) {
        // No network: there is no packet base position to keep.
    }

    // Ticking: the level calls tick() on every entity once per game tick

    public void tick() {
        baseTick();
    }

    /**
     * Minecraft's baseTick also handles fluid contact and pushing, fire, freezing and portals;
     * only riding, old position, tick count and the below-world check happen here.
     */
    public void baseTick() {
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        setOldPosAndRot();
        tickCount++;
        if (vehicle != null) vehicle.positionRider(this);
        // Fallen far below the world: gone (a player stays, the host would respawn it).
        if (getY() < level.getMinBuildHeight() - 64 && !(this instanceof Player)) discard();
    }

    /**
     * What the host keeps for this entity, taken before the client's pass over the shared entities and put back after
     * it, since the server owns it; subclasses add what they hold.
     */
    public Runnable keepHostState() {
        Vec3 pos = position, motion = deltaMovement;
        AABB box = bb;
        double[] old = {xo, yo, zo, xOld, yOld, zOld};
        float y = yRot, x = xRot, yO = yRotO, xO = xRotO;
        int ticks = tickCount;
        boolean ground = onGround, horizontal = horizontalCollision, vertical = verticalCollision, impulse = hasImpulse;
        Runnable data = entityData.keep();
        return () -> {
            position = pos;
            bb = box;
            deltaMovement = motion;
            xo = old[0]; yo = old[1]; zo = old[2]; xOld = old[3]; yOld = old[4]; zOld = old[5];
            yRot = y; xRot = x; yRotO = yO; xRotO = xO;
            tickCount = ticks;
            onGround = ground; horizontalCollision = horizontal; verticalCollision = vertical; hasImpulse = impulse;
            data.run();
        };
    }

    // Names

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    @Nullable public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public String getScoreboardName() { return uuid.toString(); }
    @Nullable public PlayerTeam getTeam() { return Scoreboard.SERVER.getPlayersTeam(getScoreboardName()); }

    // Drops, sounds and game events

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Nothing is played by the stand-in.
    }

    public void gameEvent(Holder<GameEvent> event) {
        level.gameEvent(this, event, position());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + ", id=" + id + ", " + position + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
