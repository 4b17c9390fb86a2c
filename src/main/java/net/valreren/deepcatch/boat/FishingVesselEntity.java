/*
 * Runs one boat entity on both logical sides. Each tick it counts down the hurt flash, then either
 * simulates motion (when this instance controls it) or follows interpolated positions. It then
 * moves its hull part entities, pushes nearby entities, and branches into server work (measured
 * speed, fuel, trawl and systems ticks, collision damage) or client effects (paddles, propeller,
 * net trail, wake). The hold, equipment, trawl and systems helpers are built with a reference back
 * to this entity. Equipment changes come back through onEquipmentChanged into synced data fields
 * that many getters read. Saved data and the packed-up item share one cargo tag, written by
 * saveCargo and read by loadCargo.
 */
package net.valreren.deepcatch.boat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.menu.VesselMenu;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModSounds;
import net.valreren.deepcatch.util.ClientBridge;

/**
 * The fishing boat: floats on the water surface, carries a hold, equipment and a trawl net, burns
 * fuel, takes hull damage and can be packed up into an item with its cargo.
 */
public class FishingVesselEntity extends Entity implements HasCustomInventoryScreen {

    /**
     * Keys inside the cargo tag that saveCargo writes and that loadCargo and countCargoItems read.
     */
    public static final String TAG_HEALTH = "Health";
    public static final String TAG_FUEL = "Fuel";
    public static final String TAG_HOLD = "Hold";
    public static final String TAG_EQUIPMENT = "Equipment";
    public static final String TAG_NET = "Net";

    /**
     * Server state mirrored to clients. Engine and net type store the enum ordinal plus one, with
     * 0 meaning none. Net state stores a NetDeployment ordinal. Modules store one bit per
     * VesselModule ordinal. Owner UUID and name feed mayUse. Speed is the smoothed measured speed,
     * rounded by serverTick.
     */
    private static final EntityDataAccessor<Integer> DATA_FUEL = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_HEALTH = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Byte> DATA_ENGINE = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_NET_TYPE = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_NET_STATE = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> DATA_NET_OUT = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_BAG = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_MODULES = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_HURT = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Float> DATA_SPEED = SynchedEntityData.defineId(FishingVesselEntity.class, EntityDataSerializers.FLOAT);

    /**
     * lerpTo always uses this step count and ignores the count its caller passes.
     */
    private static final int LERP_STEPS = 6;
    /** Hits in quick succession needed to pack up the boat outside creative mode. */
    private static final int PACK_UP_HITS = 3;

    private final VesselClass vesselClass;
    /**
     * Hull part entities, one per segment. The array is empty when the class has a single segment,
     * which keeps the multipart hooks off.
     */
    private final VesselPart[] parts;
    private final ItemStackHandler hold;
    private final VesselEquipment equipment;
    private final TrawlNet trawl;
    private final VesselSystems systems;

    /**
     * Yaw change per tick in degrees. It is eased toward the steering target each tick and also
     * added to riders' rotation in positionRider.
     */
    private float deltaRotation;
    /**
     * Signed drive level. Rowed craft jump between -0.6, 0 and 1. Engine craft move toward -0.4..1
     * in steps of 0.05 per tick.
     */
    private float throttle;
    private boolean cruise;
    /**
     * Throttle target held while cruise control is on. Forward input nudges it instead of setting
     * the throttle directly.
     */
    private float cruiseLevel;
    /**
     * Set each tick from waterSurface: true only when at least three sample columns found water.
     */
    private boolean afloat;

    /**
     * Client interpolation target and the number of steps left. Zero means no pending target, and
     * the lerpTarget getters then report the current position.
     */
    private int lerpSteps;
    private double lerpX, lerpY, lerpZ;
    private float lerpYRot;

    /**
     * Server-side previous position used to measure speed. hasLast stays false until the first
     * server tick, so that tick measures zero instead of a jump from the origin.
     */
    private double lastX, lastZ;
    private boolean hasLast;
    private float observedSpeed;
    /**
     * Fuel burned but not yet taken from the synced integer fuel. Only whole units are subtracted;
     * the fraction carries over.
     */
    private float fuelDebt;
    /**
     * Counter and game time of the last punch. They decide when repeated hits pack the boat up.
     */
    private int hits;
    private long lastHitTick;
    /**
     * Ticks left before another collision can damage the hull.
     */
    private int collisionCooldown;
    /**
     * Paddle animation phase and its previous-tick value, interpolated for rendering.
     */
    private float paddlePhase, paddlePhaseO;
    private float propellerAngle;
    /**
     * Client-side stern positions while the net is out, newest first, capped at 400 points.
     */
    private final Deque<Vec3> trail = new ArrayDeque<>();

    /**
     * The hold gets one slot per unit of the class's storage. Equipment, trawl and systems receive
     * this entity, so they must be created after super and before any code that uses them.
     */
    public FishingVesselEntity(EntityType<? extends FishingVesselEntity> type, Level level, VesselClass vesselClass) {
        super(type, level);
        this.vesselClass = vesselClass;
        this.blocksBuilding = true;
        this.hold = new ItemStackHandler(vesselClass.storage());
        this.equipment = new VesselEquipment(this);
        this.trawl = new TrawlNet(this);
        this.systems = new VesselSystems(this);

        int segmentCount = vesselClass.segments();
        // A class with 3 segments gets 3 parts. A class with 1 segment gets none, since a single
        // box is just the entity's own bounding box.
        this.parts = new VesselPart[segmentCount > 1 ? segmentCount : 0];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new VesselPart(this, i, vesselClass.width(), vesselClass.height());
        }
        // Example with three parts and the counter at 500: getAndAdd(4) returns 500 and leaves
        // 504. The vessel then takes 501, and setId gives the parts 502, 503 and 504.
        if (parts.length > 0) {
            // Reserve ids so the parts follow directly after the vessel's own id.
            setId(ENTITY_COUNTER.getAndAdd(parts.length + 1) + 1);
        }
        // Starts the hull at the class maximum, replacing the defined default of 1.
        entityData.set(DATA_HEALTH, vesselClass.health());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults before equipment or save data are applied. Engine, net type and modules at 0
        // mean nothing is fitted.
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_HEALTH, 1);
        builder.define(DATA_ENGINE, (byte) 0);
        builder.define(DATA_NET_TYPE, (byte) 0);
        builder.define(DATA_NET_STATE, (byte) 0);
        builder.define(DATA_NET_OUT, 0f);
        builder.define(DATA_BAG, 0);
        builder.define(DATA_MODULES, 0);
        builder.define(DATA_HURT, 0);
        builder.define(DATA_OWNER, Optional.empty());
        builder.define(DATA_OWNER_NAME, "");
        builder.define(DATA_SPEED, 0f);
    }

    // State

    public VesselClass vesselClass() {
        return vesselClass;
    }

    public ItemStackHandler hold() {
        return hold;
    }

    public VesselEquipment equipment() {
        return equipment;
    }

    public TrawlNet trawlNet() {
        return trawl;
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // If setId runs before the constructor assigns parts, the array is still null and is
        // skipped. Otherwise part ids follow the vessel's own id, matching the reservation made in
        // the constructor.
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                parts[i].setId(id + i + 1);
            }
        }
    }

    @Override
    public boolean isMultipartEntity() {
        // Only a boat with part entities reports itself as multipart. getParts returns null in the
        // other case.
        return parts.length > 0;
    }

    @Override
    public @Nullable PartEntity<?>[] getParts() {
        return parts.length > 0 ? parts : null;
    }

    public VesselPart[] hullParts() {
        return parts;
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        // The boat's own parts overlap its hull by design, so they must never collide with it or
        // each other through it.
        if (entity instanceof VesselPart part && part.getParent() == this) {
            return false;
        }
        return (entity.canBeCollidedWith() || entity.isPushable()) && !isPassengerOfSameVehicle(entity);
    }

    @Override
    public boolean isPushable() {
        // Only the small craft can be pushed.
        return vesselClass == VesselClass.ROWBOAT || vesselClass == VesselClass.SMALL_TRAWLER;
    }

    @Override
    public boolean isPushedByFluid(FluidType type) {
        // Water currents move only the same two small classes that isPushable allows.
        return vesselClass == VesselClass.ROWBOAT || vesselClass == VesselClass.SMALL_TRAWLER;
    }

    @Override
    public boolean isPickable() {
        // Stays targetable for hits and interaction until the entity is removed.
        return !isRemoved();
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(ModItems.vessel(vesselClass).get());
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // A deployed net reaches well past the hull, so the culling box grows with it.
        double reach = vesselClass.length() * 0.5 + 1;
        // Example: length 10 gives a reach of 6, so the box spans 12 blocks across and from 1
        // below to height + 6 above. With a net out and no known net type, it grows by 12 sideways
        // and 4 vertically on each side.
        AABB box = new AABB(getX() - reach, getY() - 1, getZ() - reach,
                getX() + reach, getY() + vesselClass.height() + 6, getZ() + reach);
        if (netDeployment().outOfBoat()) {
            BoatNetType type = netType();
            double out = type == null ? 12 : type.length() + 4;
            box = box.inflate(out, type == null ? 4 : type.depth() + 2, out);
        }
        return box;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Example: length 10 gives a range of 144 blocks at view scale 1. The range is squared to
        // compare with the squared distance.
        double range = 64 + vesselClass.length() * 8;
        range *= getViewScale();
        return distance < range * range;
    }

    public int fuel() {
        return entityData.get(DATA_FUEL);
    }

    public int fuelCapacity() {
        // The fuel tank module raises capacity by half. A class fuel of 1000 becomes 1500, rounded
        // to an integer.
        return Math.round(vesselClass.fuel() * (hasModule(VesselModule.FUEL_TANK) ? 1.5f : 1));
    }

    public int health() {
        return entityData.get(DATA_HEALTH);
    }

    public @Nullable EngineType engineType() {
        // Undoes the plus-one encoding. Stored 0 gives -1 and thus null. Out-of-range bytes also
        // yield null instead of throwing.
        int id = entityData.get(DATA_ENGINE) - 1;
        return id >= 0 && id < EngineType.values().length ? EngineType.values()[id] : null;
    }

    public @Nullable BoatNetType netType() {
        int id = entityData.get(DATA_NET_TYPE) - 1;
        return id >= 0 && id < BoatNetType.values().length ? BoatNetType.values()[id] : null;
    }

    public NetDeployment netDeployment() {
        return NetDeployment.byId(entityData.get(DATA_NET_STATE));
    }

    public float netOut() {
        return entityData.get(DATA_NET_OUT);
    }

    public int bagCount() {
        return entityData.get(DATA_BAG);
    }

    public boolean hasModule(VesselModule module) {
        // Tests the module's ordinal bit in the synced mask, so it gives the same answer on client
        // and server.
        return (entityData.get(DATA_MODULES) & (1 << module.ordinal())) != 0;
    }

    public int hurtTime() {
        return entityData.get(DATA_HURT);
    }

    public String ownerName() {
        return entityData.get(DATA_OWNER_NAME);
    }

    public float syncedSpeed() {
        return entityData.get(DATA_SPEED);
    }

    public float throttle() {
        return throttle;
    }

    public boolean cruiseControl() {
        return cruise;
    }

    public boolean isAfloat() {
        return afloat;
    }

    public boolean engineRunning() {
        // True only for an engine boat with an engine fitted, fuel left and a permitted player at
        // the wheel. Used for propeller spin and funnel smoke.
        return !vesselClass.rowed() && engineType() != null && fuel() > 0 && getControllingPassenger() != null;
    }

    // Equipment

    void syncNet() {
        // netDeployment, netOut and bagCount read only these synced copies, so they show the
        // trawl's state as of the last call here.
        entityData.set(DATA_NET_STATE, (byte) trawl.state().ordinal());
        entityData.set(DATA_NET_OUT, trawl.deployedFraction());
        entityData.set(DATA_BAG, trawl.bagCount());
    }

    void onEquipmentChanged(int slot) {
        // Skips work when there is no level yet or on the client. The synced fields are written by
        // the server only.
        if (level() == null || level().isClientSide) {
            return;
        }
        refreshEquipmentData();
    }

    private void refreshEquipmentData() {
        EngineType engine = equipment.engine();
        // Stores ordinal plus one so that 0 can mean nothing fitted.
        entityData.set(DATA_ENGINE, (byte) (engine == null ? 0 : engine.ordinal() + 1));
        BoatNetType net = equipment.net();
        entityData.set(DATA_NET_TYPE, (byte) (net == null ? 0 : net.ordinal() + 1));
        int modules = 0;
        // Builds the bitmask, one bit per installed module ordinal. Duplicate modules set the same
        // bit.
        for (VesselModule module : equipment.modules()) {
            modules |= 1 << module.ordinal();
        }
        entityData.set(DATA_MODULES, modules);
        // Removing the extra tank cuts the fuel down to the smaller capacity.
        if (fuel() > fuelCapacity()) {
            setFuel(fuelCapacity());
        }
    }

    public Set<VesselModule> modules() {
        // Rebuilds the set from the synced mask rather than from equipment, so it works on clients
        // too.
        Set<VesselModule> set = EnumSet.noneOf(VesselModule.class);
        for (VesselModule module : VesselModule.values()) {
            if (hasModule(module)) {
                set.add(module);
            }
        }
        return set;
    }

    /** @return how much of {@code amount} was actually taken on. */
    public int addFuel(int amount) {
        // Rowed boats take no fuel. Zero or negative amounts are refused and report 0.
        if (vesselClass.rowed() || amount <= 0) {
            return 0;
        }
        // Example: capacity 1000, fuel 950, amount 100 gives 50 accepted. If fuel were above
        // capacity the difference would be negative; the final max reports that as 0.
        int accepted = Math.min(amount, fuelCapacity() - fuel());
        if (accepted > 0) {
            setFuel(fuel() + accepted);
        }
        return Math.max(0, accepted);
    }

    private void setFuel(int fuel) {
        // Clamps to 0..capacity. Math.max keeps the upper bound from going below zero.
        entityData.set(DATA_FUEL, Mth.clamp(fuel, 0, Math.max(0, fuelCapacity())));
    }

    private void setHealth(int health) {
        // The floor of 1 means hull damage never drops health to zero. A boat is only destroyed by
        // removal, never by running out of hull.
        entityData.set(DATA_HEALTH, Mth.clamp(health, 1, vesselClass.health()));
    }

    // Geometry

    /** Horizontal unit vector the bow points along. */
    public Vec3 forward() {
        // Yaw 0 gives (0, 0, 1), pointing toward +Z. Yaw 90 gives (-1, 0, 0).
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
    }

    /** A point given in boat space (x = sideways, y = up from the boat's position, z = forward from the centre). */
    public Vec3 toWorld(double side, double up, double along) {
        // Rotates the boat-space offset by the boat's yaw and adds the entity position. Example:
        // at yaw 0, (0, 0, 2) lands 2 blocks toward +Z.
        return new Vec3(side, up, along).yRot(-getYRot() * Mth.DEG_TO_RAD).add(position());
    }

    public Vec3 sternPosition() {
        // Centre of the stern at deck height, half the hull length behind the position.
        return toWorld(0, vesselClass.height(), -vesselClass.length() * 0.5);
    }

    private double partOffset(int index) {
        if (parts.length <= 1) {
            return 0;
        }
        // Spreads the part centres evenly along the hull so the end boxes just reach the bow and
        // stern. Example: length 9, width 3, three parts gives span 6 and offsets -3, 0 and 3,
        // with index 0 at the stern.
        double span = vesselClass.length() - vesselClass.width();
        return -span * 0.5 + span * index / (parts.length - 1);
    }

    private AABB partBox(Vec3 center, float yaw, int index) {
        float rad = yaw * Mth.DEG_TO_RAD;
        double offset = partOffset(index);
        // Moves the centre along the forward direction by the part's offset. Each part is a square
        // box of hull width and class height, standing on the boat's y.
        double x = center.x - Mth.sin(rad) * offset;
        double z = center.z + Mth.cos(rad) * offset;
        double half = vesselClass.width() * 0.5;
        return new AABB(x - half, center.y, z - half, x + half, center.y + vesselClass.height(), z + half);
    }

    private void updateParts() {
        for (int i = 0; i < parts.length; i++) {
            VesselPart part = parts[i];
            AABB box = partBox(position(), getYRot(), i);
            Vec3 center = box.getBottomCenter();
            // Records the current position as the previous one before moving, so the parts
            // interpolate from last tick's position instead of jumping.
            part.xo = part.getX();
            part.yo = part.getY();
            part.zo = part.getZ();
            part.xOld = part.getX();
            part.yOld = part.getY();
            part.zOld = part.getZ();
            part.setPos(center.x, center.y, center.z);
        }
    }

    /** Whether nothing blocks a boat standing at this place, hull parts included. */
    public boolean hasRoomAt(Vec3 center) {
        // Shrinking by 0.05 keeps boxes that merely touch neighbouring blocks from counting as
        // blocked.
        AABB main = getDimensions(Pose.STANDING).makeBoundingBox(center).deflate(0.05);
        if (!level().noCollision(this, main)) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            if (!level().noCollision(this, partBox(center, getYRot(), i).deflate(0.05))) {
                return false;
            }
        }
        return true;
    }

    /** Checks the part boxes above their lowest half block against the world. */
    private boolean partsBlocked(Vec3 center, float yaw) {
        for (int i = 0; i < parts.length; i++) {
            AABB box = partBox(center, yaw, i);
            // The slice starts half a block up, so shallow ledges under the keel don't block. Its
            // top is at least 0.1 above its bottom: with height 0.4, maxY is below minY + 0.5, so
            // minY + 0.6 is used.
            AABB slice = new AABB(box.minX + 0.05, box.minY + 0.5, box.minZ + 0.05,
                    box.maxX - 0.05, Math.max(box.minY + 0.6, box.maxY), box.maxZ - 0.05);
            if (!level().noCollision(this, slice)) {
                return true;
            }
        }
        return false;
    }

    // Ticking

    @Override
    public void tick() {
        // Counts the hurt flash down on the server. Clients see it through the synced field.
        int hurt = hurtTime();
        if (hurt > 0 && !level().isClientSide) {
            entityData.set(DATA_HURT, hurt - 1);
        }

        super.tick();
        // Interpolation runs before simulation. For locally controlled boats it clears any pending
        // steps first.
        tickLerp();

        if (isControlledByLocalInstance()) {
            simulate();
        } else {
            // Boats controlled elsewhere keep no velocity of their own. Their position comes from
            // lerp targets, but afloat is still computed for the wake effects.
            setDeltaMovement(Vec3.ZERO);
            afloat = waterSurface() != null;
        }
        // Parts follow only after the main body has moved this tick, and pushing uses the final
        // position.
        updateParts();
        pushNeighbours();

        if (level().isClientSide) {
            clientTick();
        } else {
            serverTick((ServerLevel) level());
        }
    }

    /** Average water level under the hull, sampled on a 3x3 grid; null unless at least three samples find water. */
    private @Nullable Double waterSurface() {
        Vec3 forward = forward();
        double sideX = forward.z;
        double sideZ = -forward.x;
        double halfLength = vesselClass.length() * 0.4;
        double halfWidth = vesselClass.width() * 0.35;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Columns are scanned from 1.5 above the draft line down to one block below the boat. The
        // first water found from the top counts, so the highest water surface in the column is
        // used.
        int top = Mth.floor(getY() + vesselClass.draft() + 1.5);
        int bottom = Mth.floor(getY() - 1);
        double sum = 0;
        int hits = 0;
        for (int lengthStep = -1; lengthStep <= 1; lengthStep++) {
            for (int widthStep = -1; widthStep <= 1; widthStep++) {
                // sideX and sideZ are forward rotated a quarter turn. The nine samples cover 80%
                // of the length and 70% of the width.
                double x = getX() + forward.x * halfLength * lengthStep + sideX * halfWidth * widthStep;
                double z = getZ() + forward.z * halfLength * lengthStep + sideZ * halfWidth * widthStep;
                int bx = Mth.floor(x);
                int bz = Mth.floor(z);
                for (int y = top; y >= bottom; y--) {
                    cursor.set(bx, y, bz);
                    FluidState fluid = level().getFluidState(cursor);
                    if (fluid.is(FluidTags.WATER)) {
                        // Block y plus the fluid's height within that block gives the surface
                        // level at that column.
                        sum += y + fluid.getHeight(level(), cursor);
                        hits++;
                        break;
                    }
                }
            }
        }
        // Example: three columns at 63.9, 63.9 and 63.8 average to 63.87. Two water columns alone
        // count as not afloat.
        return hits >= 3 ? sum / hits : null;
    }

    private void simulate() {
        Double surface = waterSurface();
        afloat = surface != null;

        Vec3 motion = getDeltaMovement();
        double vy = motion.y;
        Vec3 forward = forward();
        // Splits the velocity into a component along the bow and a lateral rest, so each can be
        // damped differently.
        double along = motion.x * forward.x + motion.z * forward.z;
        double latX = motion.x - forward.x * along;
        double latZ = motion.z - forward.z * along;
        boolean netOut = netDeployment().outOfBoat();

        if (afloat) {
            // Pulls the boat toward floating with its draft below the surface. Example: surface
            // 63.9, draft 0.4, y 63.0 gives dy 0.5, adding 0.09 to the damped vertical speed.
            // Clamping at 0.6 limits the pull after a large drop.
            double dy = surface - vesselClass.draft() - getY();
            vy = vy * 0.65 + Mth.clamp(dy, -0.6, 0.6) * 0.18;
            // A net out of the boat adds drag along the bow. Strong lateral damping stops the hull
            // from sliding sideways.
            along *= netOut ? 0.975 : 0.99;
            latX *= 0.8;
            latZ *= 0.8;
        } else {
            // Off water the boat falls with gravity 0.04 and uses ground friction when landed, air
            // drag otherwise.
            vy = (vy - 0.04) * 0.98;
            double friction = onGround() ? 0.5 : 0.98;
            along *= friction;
            latX *= friction;
            latZ *= friction;
        }

        float input = 0;
        float turn = 0;
        // Only a permitted player in the first seat gives input, since getControllingPassenger
        // returns null for anyone else.
        if (getControllingPassenger() instanceof Player driver) {
            input = driver.zza;
            turn = driver.xxa;
        }
        updateThrottle(input);

        if (afloat) {
            // Thrust applies only afloat and scales with throttle and propulsion. Propulsion is 0
            // without engine or fuel.
            along += vesselClass.acceleration() * throttle * propulsion();
            double max = maxSpeed();
            // Reverse is capped at 40% of top speed.
            along = Mth.clamp(along, -max * 0.4, max);
        }

        // Steering grows with speed; at standstill only the class's low-speed share remains.
        float speedRatio = (float) Math.min(1, Math.abs(along) / vesselClass.maxSpeed());
        // Example: lowSpeedSteering 0.3 at half of class max speed gives 0.3 + 0.7 * 0.5 = 0.65.
        // Aground the boat keeps a fixed 0.1 share.
        float steering = afloat ? vesselClass.lowSpeedSteering() + (1 - vesselClass.lowSpeedSteering()) * speedRatio : 0.1f;
        // Sideways input is negated because positive strafe input means left, and a left turn
        // lowers the yaw in this rotation convention.
        float target = -turn * vesselClass.turnRate() * steering;
        // Eases a quarter of the way to the target each tick. Values below 0.001 snap to zero so
        // the boat stops turning exactly.
        deltaRotation += (target - deltaRotation) * 0.25f;
        if (Math.abs(deltaRotation) < 0.001f) {
            deltaRotation = 0;
        }
        // Cancels a turn only when the new yaw would push a part into a block and the current yaw
        // does not. A hull that is already wedged can still turn to free itself.
        if (deltaRotation != 0 && parts.length > 0 && partsBlocked(position(), getYRot() + deltaRotation)
                && !partsBlocked(position(), getYRot())) {
            deltaRotation = 0;
        }
        setYRot(getYRot() + deltaRotation);

        double vx = forward.x * along + latX;
        double vz = forward.z * along + latZ;
        // Bounce back when a hull part would run into a block.
        if (parts.length > 0 && (vx != 0 || vz != 0)) {
            // Same rule for motion: a move that would wedge a currently free part reverses at a
            // fifth of the speed and halves the throttle.
            Vec3 next = position().add(vx, 0, vz);
            if (partsBlocked(next, getYRot()) && !partsBlocked(position(), getYRot())) {
                vx *= -0.2;
                vz *= -0.2;
                throttle *= 0.5f;
            }
        }
        setDeltaMovement(vx, vy, vz);
        move(MoverType.SELF, getDeltaMovement());
    }

    private void updateThrottle(float input) {
        if (vesselClass.rowed()) {
            // Rowing has no ramp: input past 0.1 either way maps straight to full ahead or 0.6
            // astern.
            throttle = input > 0.1f ? 1 : input < -0.1f ? -0.6f : 0;
            return;
        }
        if (engineType() == null || fuel() <= 0) {
            // Without engine or fuel the throttle winds down by 0.05 per tick, and cruise control
            // switches off.
            throttle = approach(throttle, 0, 0.05f);
            cruise = false;
            return;
        }
        float target;
        if (cruise) {
            // In cruise the held level drifts by 0.015 per tick of input. Full forward input takes
            // about 67 ticks to go from 0 to 1.
            cruiseLevel = Mth.clamp(cruiseLevel + input * 0.015f, -0.4f, 1);
            target = cruiseLevel;
        } else {
            target = input > 0.1f ? 1 : input < -0.1f ? -0.4f : 0;
        }
        // Throttle moves at most 0.05 per tick, so going from 0 to full takes 20 ticks.
        throttle = approach(throttle, target, 0.05f);
    }

    private static float approach(float value, float target, float step) {
        // Moves value toward target by step without overshooting. approach(0.98, 1, 0.05) gives 1,
        // not 1.03.
        return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
    }

    private float propulsion() {
        // Less than a quarter hull (integer division) costs a quarter of the power. With 100 health
        // the cut begins below 25.
        float damage = health() < vesselClass.health() / 4 ? 0.75f : 1;
        if (vesselClass.rowed()) {
            return damage;
        }
        EngineType engine = engineType();
        if (engine == null || fuel() <= 0) {
            return 0;
        }
        return engine.powerOn(vesselClass) * damage;
    }

    public double maxSpeed() {
        EngineType engine = engineType();
        double speed = vesselClass.maxSpeed();
        if (!vesselClass.rowed()) {
            // Engine power scales top speed for engine classes. Without an engine the class speed
            // stays as it is, though propulsion will then give no thrust.
            speed *= engine == null ? 1 : engine.powerOn(vesselClass);
        }
        if (health() < vesselClass.health() / 4) {
            speed *= 0.75;
        }
        if (netDeployment().outOfBoat()) {
            // While the net is out, the towing cap limits top speed no matter what engine is
            // fitted.
            speed = Math.min(speed, TrawlNet.TOWING_SPEED_CAP);
        }
        return speed;
    }

    public void toggleCruise() {
        if (!hasModule(VesselModule.AUTOPILOT) || vesselClass.rowed()) {
            cruise = false;
            return;
        }
        cruise = !cruise;
        // Cruise starts at the current forward throttle. Reverse throttle becomes 0. Without the
        // autopilot module, or on a rowed boat, the call only turns cruise off.
        cruiseLevel = Math.max(0, throttle);
    }

    // Neighbours

    private void pushNeighbours() {
        // The query box is widened 0.2 sideways so entities brushing the hull are found, and
        // trimmed by 0.01 vertically.
        List<Entity> nearby = level().getEntities(this, getBoundingBox().inflate(0.2, -0.01, 0.2),
                EntitySelector.pushableBy(this));
        for (Entity entity : nearby) {
            // Skips the vehicle this boat rides in and its own hull parts.
            if (entity.hasPassenger(this) || entity instanceof VesselPart part && part.getParent() == this) {
                continue;
            }
            push(entity);
        }
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int interpolationSteps) {
        // Stores the latest server position as the target and restarts a fixed six-step
        // interpolation.
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYRot = yRot;
        lerpSteps = LERP_STEPS;
    }

    @Override
    public double lerpTargetX() {
        // While steps remain these report the pending target, otherwise the current position.
        return lerpSteps > 0 ? lerpX : getX();
    }

    @Override
    public double lerpTargetY() {
        return lerpSteps > 0 ? lerpY : getY();
    }

    @Override
    public double lerpTargetZ() {
        return lerpSteps > 0 ? lerpZ : getZ();
    }

    @Override
    public float lerpTargetYRot() {
        return lerpSteps > 0 ? lerpYRot : getYRot();
    }

    private void tickLerp() {
        if (isControlledByLocalInstance()) {
            // The controlling side owns the position. Pending server targets are dropped, and the
            // packet position codec is synced to the local position.
            lerpSteps = 0;
            syncPacketPositionCodec(getX(), getY(), getZ());
        }
        if (lerpSteps > 0) {
            lerpPositionAndRotationStep(lerpSteps, lerpX, lerpY, lerpZ, lerpYRot, getXRot());
            lerpSteps--;
        }
    }

    // Riding

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Seats are the limit, so a class with two seats never takes a third passenger.
        return getPassengers().size() < vesselClass.seats().size();
    }

    public @Nullable LivingEntity getControllingPassenger() {
        // Only the first passenger can steer, and only as a player that mayUse allows. Other
        // riders travel without control.
        return getFirstPassenger() instanceof Player player && mayUse(player) ? player : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        // A rider not in the list (-1) maps to seat 0. Indices past the seat list share the last
        // seat.
        int index = Math.max(0, getPassengers().indexOf(entity));
        List<Vec3> seats = vesselClass.seats();
        Vec3 seat = seats.get(Math.min(index, seats.size() - 1));
        // Seat offsets are given in boat space and rotated to the boat's current yaw.
        return seat.yRot(-getYRot() * Mth.DEG_TO_RAD);
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        super.positionRider(passenger, callback);
        // Riders turn with the hull unless their type is tagged as able to turn in boats. The
        // driver's body is also aligned with the bow.
        if (!passenger.getType().is(EntityTypeTags.CAN_TURN_IN_BOATS)) {
            passenger.setYRot(passenger.getYRot() + deltaRotation);
            passenger.setYHeadRot(passenger.getYHeadRot() + deltaRotation);
            if (passenger instanceof LivingEntity living && getFirstPassenger() == passenger) {
                living.setYBodyRot(getYRot());
            }
        }
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Uses the same seat lookup as getPassengerAttachmentPoint.
        int index = Math.max(0, getPassengers().indexOf(passenger));
        Vec3 seat = vesselClass.seats().get(Math.min(index, vesselClass.seats().size() - 1));
        boolean openBoat = vesselClass == VesselClass.ROWBOAT || vesselClass == VesselClass.SMALL_TRAWLER;
        if (openBoat) {
            // Open boats put riders ashore first when land is next to them.
            Vec3 ashore = dismountAshore(passenger);
            if (ashore != null) {
                return ashore;
            }
        }
        Vec3 deck = toWorld(seat.x, vesselClass.height(), seat.z);
        // Otherwise the rider stands on deck above their seat, in the first pose that fits.
        for (Pose pose : passenger.getDismountPoses()) {
            if (DismountHelper.canDismountTo(level(), deck, passenger, pose)) {
                passenger.setPose(pose);
                return deck;
            }
        }
        Vec3 ashore = dismountAshore(passenger);
        // Shore is the last option before the default dismount spot.
        return ashore != null ? ashore : super.getDismountLocationForPassenger(passenger);
    }

    private @Nullable Vec3 dismountAshore(LivingEntity passenger) {
        // Looks for a spot just outside the hull in the direction the rider faces, at a distance
        // of the hull width times root two.
        Vec3 escape = getCollisionHorizontalEscapeVector(vesselClass.width() * Mth.SQRT_OF_TWO,
                passenger.getBbWidth(), passenger.getYRot());
        double x = getX() + escape.x;
        double z = getZ() + escape.z;
        BlockPos pos = BlockPos.containing(x, getBoundingBox().maxY, z);
        BlockPos below = pos.below();
        // Water under the spot means there is no shore there.
        if (level().isWaterAt(below)) {
            return null;
        }
        // Tries the block level at the hull top and the one below it, returning the first valid
        // floor where some dismount pose fits.
        for (BlockPos candidate : new BlockPos[]{pos, below}) {
            double floor = level().getBlockFloorHeight(candidate);
            if (DismountHelper.isBlockFloorValid(floor)) {
                Vec3 spot = new Vec3(x, candidate.getY() + floor, z);
                for (Pose pose : passenger.getDismountPoses()) {
                    if (DismountHelper.canDismountTo(level(), spot, passenger, pose)) {
                        passenger.setPose(pose);
                        return spot;
                    }
                }
            }
        }
        return null;
    }

    // Ownership and interaction

    public void setOwner(Player player) {
        // Stores the player's UUID and profile name. The name is kept for team checks and
        // messages.
        entityData.set(DATA_OWNER, Optional.of(player.getUUID()));
        entityData.set(DATA_OWNER_NAME, player.getGameProfile().getName());
    }

    public @Nullable UUID owner() {
        return entityData.get(DATA_OWNER).orElse(null);
    }

    public @Nullable ServerPlayer ownerPlayer() {
        UUID owner = owner();
        if (owner == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        // Returns null while the owner is offline or when called on a client.
        return serverLevel.getServer().getPlayerList().getPlayer(owner);
    }

    public boolean mayUse(Player player) {
        UUID owner = owner();
        // An unowned boat is open to everyone.
        if (owner == null || owner.equals(player.getUUID())) {
            return true;
        }
        String ownerName = ownerName();
        // Teammates of the owner count as crew. An empty owner name skips this check.
        if (!ownerName.isEmpty() && player.getTeam() != null && player.getTeam().getPlayers().contains(ownerName)) {
            return true;
        }
        // Players with permission level 2 or higher can use any boat.
        return player.hasPermissions(2);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Interaction order matters: hull patch, then fuel (not while sneaking), then the
        // inventory screen (sneaking), then boarding.
        if (stack.is(ModItems.HULL_PATCH.get())) {
            if (health() >= vesselClass.health()) {
                return InteractionResult.PASS;
            }
            if (!level().isClientSide) {
                // Repairs a quarter of maximum health, at least 10. Example: max 100 restores 25,
                // clamped to 100. The client only reports success.
                setHealth(health() + Math.max(10, vesselClass.health() / 4));
                stack.consume(1, player);
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.6f, 1.4f);
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.repaired",
                        health(), vesselClass.health()), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        if (!vesselClass.rowed() && VesselFuel.boatValue(stack) > 0 && !player.isSecondaryUseActive()) {
            // An item is never split. Example: fuel 900, capacity 1000, item value 200 is refused
            // with a full-tank message while still consuming the click.
            if (fuel() + VesselFuel.boatValue(stack) > fuelCapacity()) {
                if (!level().isClientSide) {
                    player.displayClientMessage(Component.translatable("message.deepcatch.vessel.tank_full"), true);
                }
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            if (!level().isClientSide) {
                setFuel(fuel() + VesselFuel.boatValue(stack));
                // The remainder is computed before consuming one item from the stack. It goes to
                // the inventory, or is dropped when the inventory has no room.
                ItemStack remainder = VesselFuel.boatRemainder(stack);
                stack.consume(1, player);
                if (!remainder.isEmpty() && !player.getInventory().add(remainder)) {
                    player.drop(remainder, false);
                }
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.BUCKET_EMPTY, SoundSource.NEUTRAL, 0.8f, 1.2f);
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.refuelled",
                        fuel(), fuelCapacity()), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        // Sneaking opens the screen. Permission is checked in openCustomInventoryScreen.
        if (player.isSecondaryUseActive()) {
            if (!level().isClientSide) {
                openCustomInventoryScreen(player);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        // Clicking a boat you already ride does nothing.
        if (hasPassenger(player)) {
            return InteractionResult.PASS;
        }
        if (!level().isClientSide) {
            // The seat check is done on the server, which is the side that reports a full boat.
            if (!canAddPassenger(player)) {
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.full"), true);
                return InteractionResult.PASS;
            }
            return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        // The client answers success without knowing whether boarding will succeed.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void openCustomInventoryScreen(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Riders who are not crew may still open the screen. crew is passed to the menu and into
        // the extra data.
        boolean crew = mayUse(player);
        if (!crew && !hasPassenger(player)) {
            player.displayClientMessage(Component.translatable("message.deepcatch.vessel.not_yours", ownerName()), true);
            return;
        }
        // The extra data carries the entity id and crew flag in this order.
        serverPlayer.openMenu(new SimpleMenuProvider(
                        (id, inventory, p) -> new VesselMenu(id, inventory, this, crew),
                        getDisplayName()),
                buf -> {
                    buf.writeVarInt(getId());
                    buf.writeBoolean(crew);
                });
    }

    // Damage

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage is decided on the server only. The client never reports a hit.
        if (level().isClientSide || isRemoved() || isInvulnerableTo(source)) {
            return false;
        }
        // A player hitting directly (not through a projectile) goes into the pack-up logic rather
        // than hull damage.
        if (source.getEntity() instanceof Player player && source.getDirectEntity() == player) {
            return punchedBy(player);
        }
        // Only explosions and hostile mobs hurt the hull. Other damage is ignored and returns
        // false. Amounts round to at least 1.
        if (source.is(DamageTypeTags.IS_EXPLOSION) || source.getEntity() instanceof Enemy) {
            damageHull(Math.max(1, Math.round(amount)));
            return true;
        }
        return false;
    }

    /** Hitting a boat you may use three times in quick succession (once in creative) packs her up into an item. */
    private boolean punchedBy(Player player) {
        // Hits from players who may not use the boat are refused with the owner's name.
        if (!mayUse(player)) {
            player.displayClientMessage(Component.translatable("message.deepcatch.vessel.not_yours", ownerName()), true);
            return false;
        }
        // Every allowed hit starts a 10-tick hurt flash, even if packing up is blocked.
        entityData.set(DATA_HURT, 10);
        String problem = packUpProblem();
        if (problem != null) {
            player.displayClientMessage(Component.translatable(problem), true);
            return true;
        }
        long now = level().getGameTime();
        // Hits more than 40 ticks apart restart the count. Example: hits at ticks 100, 130 and 160
        // count 1, 2, 3 and pack the boat up. Hits at 100 and 150 count 1 and then 1 again.
        hits = now - lastHitTick > 40 ? 1 : hits + 1;
        lastHitTick = now;
        // Creative players pack up on the first hit.
        if (!player.getAbilities().instabuild && hits < PACK_UP_HITS) {
            player.displayClientMessage(Component.translatable("message.deepcatch.vessel.pack_hint", PACK_UP_HITS - hits), true);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_HIT, SoundSource.NEUTRAL, 0.8f, 0.9f);
        } else {
            packUp(player);
        }
        return true;
    }

    private @Nullable String packUpProblem() {
        // Passengers and a net that is not stowed each block packing up.
        if (isVehicle()) {
            return "message.deepcatch.vessel.pack_passengers";
        }
        if (trawl.state() != NetDeployment.STOWED) {
            return "message.deepcatch.vessel.pack_net";
        }
        return null;
    }

    public void packUp(Player player) {
        ItemStack item = new ItemStack(ModItems.vessel(vesselClass).get());
        // The whole cargo tag goes into the item, so placing it can restore hold, equipment, fuel,
        // health and net.
        item.set(ModDataComponents.VESSEL_CARGO.get(), CustomData.of(saveCargo(registryAccess())));
        if (hasCustomName()) {
            item.set(DataComponents.CUSTOM_NAME, getCustomName());
        }
        if (!player.getInventory().add(item)) {
            player.drop(item, false);
        }
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_BREAK, SoundSource.NEUTRAL, 1, 0.8f);
        // discard removes the boat without the KILLED reason, so remove does not drop the cargo a
        // second time beside the packed item.
        discard();
    }

    public void damageHull(int amount) {
        if (amount <= 0) {
            return;
        }
        // Health cannot fall below 1 here because setHealth clamps.
        setHealth(health() - amount);
        entityData.set(DATA_HURT, 10);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.NEUTRAL, 0.6f, 0.7f);
        // The warning is sent on every hit at or below a quarter of maximum health.
        if (health() <= vesselClass.health() / 4) {
            notifyCrew(Component.translatable("message.deepcatch.vessel.hull_critical"));
        }
    }

    // Server side

    private void serverTick(ServerLevel level) {
        // Speed is measured from the actual change in position per tick, so it covers driving,
        // drifting and pushing alike.
        double dx = hasLast ? getX() - lastX : 0;
        double dz = hasLast ? getZ() - lastZ : 0;
        lastX = getX();
        lastZ = getZ();
        hasLast = true;
        float speed = (float) Math.sqrt(dx * dx + dz * dz);
        if (speed > 2) {
            speed = 0; // Jumps this large are teleports, not speed.
        }
        // Exponential smoothing keeps 70% of the old value. A sudden stop from 0.5 reads 0.35,
        // then 0.245.
        observedSpeed = observedSpeed * 0.7f + speed * 0.3f;
        // Rounding to steps of 1/200 leaves the synced value unchanged for tiny fluctuations, so
        // it is not resent every tick.
        entityData.set(DATA_SPEED, Math.round(observedSpeed * 200) / 200f);

        // Fuel burns before refuelling from the slot, and the trawl ticks with this tick's
        // smoothed speed.
        burnFuel();
        refuelFromSlot();
        trawl.tick(level, observedSpeed);
        systems.tick(level);

        if (collisionCooldown > 0) {
            collisionCooldown--;
        } else if (horizontalCollision && observedSpeed > 0.25f) {
            damageHull(Math.round((observedSpeed - 0.2f) * 40));
            collisionCooldown = 20;
            level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + vesselClass.height(), getZ(), 6, 0.5, 0.2, 0.5, 0.02);
        }

        // A damaged hull smokes every 10 ticks from a point a quarter length behind the centre.
        if (health() <= vesselClass.health() / 4 && tickCount % 10 == 0) {
            Vec3 stack = toWorld(0, vesselClass.height() + 0.5, -vesselClass.length() * 0.25);
            level.sendParticles(ParticleTypes.SMOKE, stack.x, stack.y, stack.z, 2, 0.2, 0.1, 0.2, 0.01);
        }
    }

    private void burnFuel() {
        if (vesselClass.rowed()) {
            return;
        }
        EngineType engine = engineType();
        // Empty, rowed and unmanned boats burn nothing, so drifting costs no fuel.
        if (engine == null || fuel() <= 0 || getControllingPassenger() == null) {
            return; // No fuel is burned with nobody at the wheel.
        }
        // Load is the measured share of class top speed. Idling burns 10% of the engine's rate.
        // Example: half speed gives 0.1 + 0.9 * 0.25 = 0.325. Towing a net adds half again.
        float load = (float) Math.min(1, observedSpeed / Math.max(0.05, vesselClass.maxSpeed()));
        float rate = engine.consumption() * (0.1f + 0.9f * load * load);
        if (netDeployment().outOfBoat()) {
            rate *= 1.5f;
        }
        // Example: a rate of 0.3 per tick adds 0.3 each tick, so one unit is taken about every
        // fourth tick and the fraction carries on.
        fuelDebt += rate * DeepCatchConfig.fuelConsumption();
        if (fuelDebt >= 1) {
            int whole = (int) fuelDebt;
            fuelDebt -= whole;
            setFuel(fuel() - whole);
            if (fuel() <= 0) {
                notifyCrew(Component.translatable("message.deepcatch.vessel.out_of_fuel"));
            } else if (fuel() == fuelCapacity() / 10) {
                notifyCrew(Component.translatable("message.deepcatch.vessel.low_fuel"));
            }
        }
    }

    private void refuelFromSlot() {
        // Runs every 10 ticks and takes one item each time, only when the whole value fits.
        if (tickCount % 10 != 0 || vesselClass.rowed()) {
            return;
        }
        ItemStack input = equipment.getStackInSlot(VesselEquipment.FUEL_IN);
        int value = VesselFuel.boatValue(input);
        // Example: fuel 950, capacity 1000, item value 100 waits until fuel drops to 900 or less.
        if (value <= 0 || fuel() + value > fuelCapacity()) {
            return;
        }
        ItemStack remainder = VesselFuel.boatRemainder(input);
        // Refuel only if the emptied container fits into the output slot, which refuses inserts,
        // so its room is checked directly.
        ItemStack out = equipment.getStackInSlot(VesselEquipment.FUEL_OUT);
        if (!remainder.isEmpty() && !out.isEmpty() && (!ItemStack.isSameItemSameComponents(out, remainder)
                || out.getCount() + remainder.getCount() > Math.min(out.getMaxStackSize(), equipment.getSlotLimit(VesselEquipment.FUEL_OUT)))) {
            return;
        }
        // Fuel is added before the input is extracted, and the remainder is merged into the output
        // slot directly, past the slot's insert refusal.
        setFuel(fuel() + value);
        equipment.extractItem(VesselEquipment.FUEL_IN, 1, false);
        if (!remainder.isEmpty()) {
            equipment.setStackInSlot(VesselEquipment.FUEL_OUT, mergeInto(equipment.getStackInSlot(VesselEquipment.FUEL_OUT), remainder));
        }
    }

    private static ItemStack mergeInto(ItemStack existing, ItemStack adding) {
        if (existing.isEmpty()) {
            // An empty output slot simply takes a copy of the remainder.
            return adding.copy();
        }
        ItemStack merged = existing.copy();
        // The stacks are assumed to match, since the room check above has already accepted this
        // remainder.
        merged.grow(adding.getCount());
        return merged;
    }

    void wearNet(int amount) {
        ItemStack stack = equipment.getStackInSlot(VesselEquipment.NET);
        if (stack.isEmpty() || amount <= 0) {
            return;
        }
        // Wear adds to the net item's damage. Reaching the item's maximum tears the trawl and
        // empties the net slot.
        int damage = stack.getDamageValue() + amount;
        if (damage >= stack.getMaxDamage()) {
            trawl.tear((ServerLevel) level());
            equipment.setStackInSlot(VesselEquipment.NET, ItemStack.EMPTY);
        } else {
            // The worn stack is a copy set back through the handler, so slot-change handling runs
            // for the new value.
            ItemStack worn = stack.copy();
            worn.setDamageValue(damage);
            equipment.setStackInSlot(VesselEquipment.NET, worn);
        }
    }

    public void notifyCrew(Component message) {
        // Messages go to the action bar of player passengers only.
        for (Entity passenger : getPassengers()) {
            if (passenger instanceof ServerPlayer player) {
                player.displayClientMessage(message, true);
            }
        }
    }

    /** Fits a newly built craft with her class's stock engine, a quarter tank and a full hull. */
    public void prepareNew() {
        // Each class maps to its stock engine. The rowboat gets none.
        @Nullable EngineType engine = switch (vesselClass) {
            case ROWBOAT -> null;
            case SMALL_TRAWLER -> EngineType.OUTBOARD;
            case MEDIUM_TRAWLER -> EngineType.INBOARD;
            case LARGE_TRAWLER -> EngineType.DIESEL;
            case INDUSTRIAL_TRAWLER -> EngineType.TURBO_DIESEL;
            case FACTORY_SHIP -> EngineType.MARINE_TURBINE;
        };
        if (engine != null) {
            equipment.setStackInSlot(VesselEquipment.ENGINE, new ItemStack(ModItems.engine(engine).get()));
        }
        // Equipment data is refreshed before fuel is set, so the capacity used in the clamp
        // reflects the fitted modules.
        refreshEquipmentData();
        // A quarter of capacity, rounded down by integer division.
        setFuel(fuelCapacity() / 4);
        setHealth(vesselClass.health());
    }

    public void handleAction(ServerPlayer player, VesselAction action) {
        boolean aboard = hasPassenger(player);
        boolean crew = mayUse(player);
        switch (action) {
            case TOGGLE_NET -> {
                // Non-crew are always refused. Crew not aboard must be within the square root of
                // 64 + length squared. Example: length 10 allows about 12.8 blocks.
                if (!crew || !aboard && player.distanceToSqr(this) > 64 + vesselClass.length() * vesselClass.length()) {
                    return;
                }
                Component problem = trawl.toggle(player);
                if (problem != null) {
                    player.displayClientMessage(problem, true);
                }
            }
            case HORN -> {
                // Only riders can sound the horn, at most once every 30 ticks.
                if (aboard && tickCount - systems.lastHorn() > 30) {
                    systems.markHorn(tickCount);
                    // Bigger hulls get a deeper, louder horn.
                    float pitch = 1.3f - vesselClass.ordinal() * 0.12f;
                    level().playSound(null, getX(), getY() + vesselClass.height(), getZ(),
                            ModSounds.BOAT_HORN.get(), SoundSource.NEUTRAL, 2.5f + vesselClass.ordinal() * 0.5f, pitch);
                }
            }
            case EMPTY_BAG -> {
                // The bag can only be emptied into the hold while the net is stowed.
                if (crew && trawl.state() == NetDeployment.STOWED && trawl.bagCount() > 0) {
                    trawl.emptyBagInto(hold);
                }
            }
        }
    }

    // Client side

    private void clientTick() {
        paddlePhaseO = paddlePhase;
        // The driver's client uses its own motion. Other clients rely on the synced server speed,
        // since their local motion is zeroed.
        float speed = (float) getDeltaMovement().horizontalDistance();
        if (!isControlledByLocalInstance()) {
            speed = syncedSpeed();
        }
        if (vesselClass.rowed() && (speed > 0.02f || Math.abs(deltaRotation) > 0.5f)) {
            // Paddles move while rowing forward or turning noticeably.
            paddlePhase += 0.35f;
        }
        if (engineRunning()) {
            // The propeller idles at 20 degrees per tick plus 400 per unit of speed.
            propellerAngle += 20 + speed * 400;
        }

        trackTrail();
        spawnWake(speed);
        ClientBridge.get().vesselTick(this);
    }

    private void trackTrail() {
        if (!netDeployment().outOfBoat()) {
            trail.clear();
            return;
        }
        Vec3 stern = toWorld(0, 0, -vesselClass.length() * 0.5);
        // A new stern point is added only after moving more than 0.2 blocks (0.04 squared). Newest
        // points sit at the front.
        if (trail.isEmpty() || trail.peekFirst().distanceToSqr(stern) > 0.04) {
            trail.addFirst(stern);
        }
        // The oldest points are dropped past 400.
        while (trail.size() > 400) {
            trail.removeLast();
        }
    }

    public Deque<Vec3> trail() {
        return trail;
    }

    private void spawnWake(float speed) {
        // No wake when not afloat or below 0.06 speed.
        if (!afloat || speed < 0.06f) {
            return;
        }
        double waterY = getY() + vesselClass.draft() + 0.05;
        // Up to three tries per tick by speed band. Each try succeeds with chance 0.3 + speed, so
        // fast boats almost always splash.
        int count = speed > 0.3f ? 3 : speed > 0.15f ? 2 : 1;
        for (int i = 0; i < count; i++) {
            if (random.nextFloat() > 0.3f + speed) {
                continue;
            }
            // Each try picks a random side and splashes at the bow, with bubbles and a splash just
            // aft of the stern.
            double side = (random.nextBoolean() ? 1 : -1) * vesselClass.width() * 0.5;
            Vec3 bow = toWorld(side * 0.6, 0, vesselClass.length() * 0.35);
            level().addParticle(ParticleTypes.SPLASH, bow.x, waterY, bow.z, 0, 0.1, 0);
            Vec3 stern = toWorld(side * 0.3, 0, -vesselClass.length() * 0.5);
            level().addParticle(ParticleTypes.BUBBLE, stern.x, waterY - 0.3, stern.z, 0, 0.05, 0);
            level().addParticle(ParticleTypes.SPLASH, stern.x, waterY, stern.z, 0, 0.05, 0);
        }
        // Medium and larger classes smoke from the funnel every 4 ticks while the engine runs,
        // when the layout defines a funnel.
        if (engineRunning() && vesselClass.ordinal() >= VesselClass.MEDIUM_TRAWLER.ordinal() && tickCount % 4 == 0) {
            Vec3 funnel = VesselLayout.funnel(vesselClass);
            if (funnel != null) {
                Vec3 top = toWorld(funnel.x, funnel.y, funnel.z);
                level().addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, top.x, top.y, top.z, 0, 0.04 + speed * 0.1, 0);
            }
        }
    }

    public float paddlePhase(float partialTick) {
        // Blends the previous and current phase by the frame's partial tick.
        return Mth.lerp(partialTick, paddlePhaseO, paddlePhase);
    }

    public float propellerAngle() {
        return propellerAngle;
    }

    public float deltaRotation() {
        return deltaRotation;
    }

    // Save data

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Loads cargo first, then the owner fields. A missing owner UUID clears ownership.
        loadCargo(tag, registryAccess());
        entityData.set(DATA_OWNER, tag.hasUUID("Owner") ? Optional.of(tag.getUUID("Owner")) : Optional.empty());
        entityData.set(DATA_OWNER_NAME, tag.getString("OwnerName"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The cargo keys are merged straight into the entity tag, next to the owner fields.
        tag.merge(saveCargo(registryAccess()));
        UUID owner = owner();
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putString("OwnerName", ownerName());
    }

    /**
     * The boat's contents in a single tag: hold, equipment, fuel, health and net. Used both for the
     * entity's save data and for the item a packed-up boat turns into.
     */
    public CompoundTag saveCargo(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Hold and equipment use the handlers' own serialization. Fuel and health are read from
        // synced data.
        tag.put(TAG_HOLD, hold.serializeNBT(registries));
        tag.put(TAG_EQUIPMENT, equipment.serializeNBT(registries));
        tag.putInt(TAG_FUEL, fuel());
        tag.putInt(TAG_HEALTH, health());
        tag.put(TAG_NET, trawl.save(registries));
        return tag;
    }

    public void loadCargo(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains(TAG_HOLD)) {
            CompoundTag holdTag = tag.getCompound(TAG_HOLD);
            // Forces the stored size to the current class storage, so the hold keeps this class's
            // slot count whatever the tag says. Equipment does the same with its own slot count.
            holdTag.putInt("Size", vesselClass.storage());
            hold.deserializeNBT(registries, holdTag);
        }
        if (tag.contains(TAG_EQUIPMENT)) {
            CompoundTag equipmentTag = tag.getCompound(TAG_EQUIPMENT);
            equipmentTag.putInt("Size", equipment.getSlots());
            equipment.deserializeNBT(registries, equipmentTag);
        }
        if (tag.contains(TAG_NET)) {
            trawl.load(tag.getCompound(TAG_NET), registries);
        }
        // Equipment data is refreshed before fuel, so the fuel clamp uses the loaded modules. A
        // missing fuel key reads as 0, while a missing health key means full health.
        refreshEquipmentData();
        setFuel(tag.getInt(TAG_FUEL));
        setHealth(tag.contains(TAG_HEALTH) ? tag.getInt(TAG_HEALTH) : vesselClass.health());
        // Copies the loaded trawl state into the synced net fields.
        syncNet();
    }

    /** Number of stored item entries in a packed boat's hold and net bag. */
    public static int countCargoItems(CompoundTag cargo) {
        // Counts list entries, not item totals: one entry of 64 fish counts as 1. Missing tags
        // give empty lists and a count of 0.
        int count = cargo.getCompound(TAG_HOLD).getList("Items", Tag.TAG_COMPOUND).size();
        count += cargo.getCompound(TAG_NET).getList("Bag", Tag.TAG_COMPOUND).size();
        return count;
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        // Only a killed boat on the server drops its hold, equipment, net bag and a bare vessel
        // item. discard and other reasons drop nothing.
        if (reason == RemovalReason.KILLED && !level().isClientSide) {
            for (int i = 0; i < hold.getSlots(); i++) {
                spawnAtLocation(hold.getStackInSlot(i));
            }
            for (int i = 0; i < equipment.getSlots(); i++) {
                spawnAtLocation(equipment.getStackInSlot(i));
            }
            for (ItemStack stack : trawl.bag()) {
                spawnAtLocation(stack);
            }
            // The dropped vessel item carries no cargo component, unlike the item made by packUp.
            spawnAtLocation(new ItemStack(ModItems.vessel(vesselClass).get()));
        }
    }
}
