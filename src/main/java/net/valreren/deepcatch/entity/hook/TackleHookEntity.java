/*
 * Runs a cast fishing hook: it flies under gravity from the player, then settles into water, where
 * a float rig or sinking rig moves it, or onto ground. It also mirrors a FishingSession's fight
 * and bait values into synced entity data for clients to read. Each server tick discards the hook
 * if its owner or session is gone, runs the handler for the current state, and then ticks the
 * session. On clients, ticking only registers the hook with HookTracker and advances a dip clock
 * that the byte events reset. The owner and the hooked fish are stored as entity id plus one, so 0
 * means none, and nothing is written to disk.
 */
package net.valreren.deepcatch.entity.hook;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselPart;
import net.valreren.deepcatch.fishing.FightModel;
import net.valreren.deepcatch.fishing.FishingSession;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * The cast bobber. The custom {@link #handleEntityEvent byte events} drive the
 * nibble/bite dip animation locally on the client.
 */
public class TackleHookEntity extends Entity {

    /**
     * The ordinal is what DATA_STATE stores, so the order of these constants is the synced value.
     * FIGHT has no branch in tick, so in that state the hook's own movement code does not run and
     * only the session ticks.
     */
    public enum State {
        FLYING,
        IN_WATER,
        BITE,
        FIGHT,
        GROUNDED;

        /**
         * Wraps any id with floorMod instead of throwing, so -1 maps to GROUNDED (floorMod(-1, 5)
         * = 4) and 5 maps back to FLYING.
         */
        public static State byId(int id) {
            State[] values = values();
            return values[Math.floorMod(id, values.length)];
        }
    }

    // Entity events - handled by every tracking client's handleEntityEvent.
    public static final byte EVENT_NIBBLE = 70;
    /**
     * These ids are handled in handleEntityEvent, and any other id falls through to the
     * superclass.
     */
    public static final byte EVENT_BITE = 71;
    public static final byte EVENT_SNAP = 72;
    public static final byte EVENT_SPLASH = 73; // landing splash, server-triggered

    /**
     * Holds the owner's entity id plus one, so the default 0 means no owner.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Byte> DATA_STATE = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_PHASE = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_FLOAT_STYLE = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.BYTE);
    /**
     * Tension, stamina, line out, overload, phase and hook hold are written together by syncFight.
     */
    private static final EntityDataAccessor<Float> DATA_TENSION = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Set at cast to the tackle's drag divided by its line strength, and 1 until then.
     */
    private static final EntityDataAccessor<Float> DATA_DRAG = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_STAMINA = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LINE_OUT = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LINE_CAPACITY = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_OVERLOAD = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Set to 1 at cast when bait is present and -1 when it is not, then replaced through syncBait.
     */
    private static final EntityDataAccessor<Float> DATA_BAIT = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BAIT_DEPTH = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_HOOK_HOLD = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);
    /** fish entity id + 1 (0 = nothing hooked). */
    private static final EntityDataAccessor<Integer> DATA_FISH = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.INT);
    /**
     * An empty string means no species, and hookedSpecies turns it into null.
     */
    private static final EntityDataAccessor<String> DATA_SPECIES = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> DATA_REELING = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_FISH_WEIGHT = SynchedEntityData.defineId(TackleHookEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Only set by cast on the server, so a hook without a session is discarded on its first server
     * tick.
     */
    @Nullable
    private FishingSession session;
    @Nullable
    private Player cachedOwner;
    /**
     * Stops the hook from being registered with HookTracker more than once until it is removed
     * from the level.
     */
    private boolean tracked;
    private int groundedTicks;

    /**
     * Starts at 100 so bobberDip takes its past-12-ticks branch until a nibble or bite event
     * resets it to 0.
     */
    private int dipTicks = 100;
    private float dipStrength;

    public TackleHookEntity(EntityType<? extends TackleHookEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
    }

    /**
     * Builds a hook 0.6 blocks ahead of and 0.15 below the player's eye, and returns it without
     * adding it to the level. Charge is clamped to 0..1 and mapped to 0.35..1.0 of castPower; for
     * example, a charge of 0.5 gives 0.35 + 0.325 = 0.675 times castPower.
     */
    public static TackleHookEntity cast(ServerPlayer player, InteractionHand hand, TackleStats tackle, float chargeRatio) {
        TackleHookEntity hook = new TackleHookEntity(ModEntities.TACKLE_HOOK.get(), player.level());
        hook.setOwner(player);

        Vec3 look = player.getLookAngle();
        Vec3 eye = player.getEyePosition().add(look.scale(0.6)).add(0.0, -0.15, 0.0);
        hook.moveTo(eye.x, eye.y, eye.z, player.getYRot(), player.getXRot());

        float power = (0.35f + 0.65f * Mth.clamp(chargeRatio, 0f, 1f)) * tackle.castPower();
        // The look vector is tilted up by 0.18 and then normalized, so power alone sets the speed.
        // The player's horizontal motion is added on top, with its vertical part zeroed.
        Vec3 velocity = look.add(0.0, 0.18, 0.0).normalize().scale(power)
                .add(player.getDeltaMovement().multiply(1.0, 0.0, 1.0));
        hook.setDeltaMovement(velocity);

        hook.entityData.set(DATA_FLOAT_STYLE, (byte) tackle.floatStyle());
        hook.entityData.set(DATA_LINE_CAPACITY, tackle.lineCapacity());
        hook.entityData.set(DATA_DRAG, tackle.drag() / tackle.lineStrength());
        hook.entityData.set(DATA_BAIT, tackle.bait().isPresent() ? 1f : -1f);
        // The session is created last, after the synced tackle values are set.
        hook.session = new FishingSession(hook, player, hand, tackle);
        return hook;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults are what clients see until the server sends real values, for example a
        // line capacity of 24.
        builder.define(DATA_OWNER, 0);
        builder.define(DATA_STATE, (byte) State.FLYING.ordinal());
        builder.define(DATA_PHASE, (byte) 0);
        builder.define(DATA_FLOAT_STYLE, (byte) 0);
        builder.define(DATA_TENSION, 0f);
        builder.define(DATA_DRAG, 1f);
        builder.define(DATA_STAMINA, 1f);
        builder.define(DATA_LINE_OUT, 0f);
        builder.define(DATA_LINE_CAPACITY, 24f);
        builder.define(DATA_OVERLOAD, 0f);
        builder.define(DATA_BAIT, -1f);
        builder.define(DATA_BAIT_DEPTH, 0f);
        builder.define(DATA_HOOK_HOLD, 1f);
        builder.define(DATA_FISH, 0);
        builder.define(DATA_SPECIES, "");
        builder.define(DATA_REELING, false);
        builder.define(DATA_FISH_WEIGHT, 0f);
    }

    /**
     * Keeps the player for fast lookups and syncs id plus one so clients can resolve the owner.
     */
    public void setOwner(Player owner) {
        this.cachedOwner = owner;
        this.entityData.set(DATA_OWNER, owner.getId() + 1);
    }

    /**
     * Uses the cached player while it is not removed. Otherwise it resolves the synced id in this
     * level, which is how clients find the owner, and returns null when the id is 0 or the entity
     * is not a loaded player.
     */
    @Nullable
    public Player getOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.isRemoved()) {
            return this.cachedOwner;
        }
        int id = this.entityData.get(DATA_OWNER) - 1;
        if (id >= 0 && this.level().getEntity(id) instanceof Player player) {
            this.cachedOwner = player;
            return player;
        }
        return null;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // On clients, an owner change drops the cache and tries to register again. An already
        // tracked hook stays as it is.
        if (DATA_OWNER.equals(accessor) && this.level().isClientSide) {
            this.cachedOwner = null;
            this.trackOwner();
        }
    }

    /**
     * Does nothing while the owner cannot be resolved, so callers retry later.
     */
    private void trackOwner() {
        Player owner = getOwner();
        if (owner != null && !this.tracked) {
            HookTracker.track(owner.getUUID(), this);
            this.tracked = true;
        }
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        this.trackOwner();
    }

    /**
     * Unregisters from HookTracker and clears the flag, then tells the session that its hook is
     * gone.
     */
    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        Player owner = getOwner();
        if (owner != null) {
            HookTracker.untrack(owner.getUUID(), this);
        }
        this.tracked = false;
        if (this.session != null) {
            this.session.onHookRemoved();
        }
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) {
            // The owner may only resolve after the hook arrives on the client, so tracking is
            // retried every client tick.
            if (!this.tracked) {
                this.trackOwner();
            }
            this.dipTicks++;
            return;
        }

        Player owner = getOwner();
        // A missing owner or session ends the hook on the server.
        if (owner == null || this.session == null) {
            this.discard();
            return;
        }

        switch (state()) {
            case FLYING -> tickFlying();
            case IN_WATER, BITE -> tickInWater();
            case GROUNDED -> tickGrounded();
            default -> {
            }
        }

        // A state handler can discard the hook, for example on the grounded timeout, and then the
        // session is not ticked.
        if (!this.isRemoved()) {
            this.session.tick();
        }
    }

    private void tickFlying() {
        // Each tick applies 0.03 of gravity and then a 0.99 drag factor.
        Vec3 next = this.getDeltaMovement().add(0.0, -0.03, 0.0).scale(0.99);

        // Once the hook outruns the line it derails from the arc and falls straight down.
        Player owner = getOwner();
        // Beyond line capacity minus one (23 blocks for a capacity of 24), horizontal motion is
        // dropped and only downward vertical speed is kept.
        if (owner != null && this.session != null
                && this.distanceTo(owner) > this.session.tackle().lineCapacity() - 1.0f) {
            next = new Vec3(0.0, Math.min(0.0, next.y), 0.0);
        }

        this.setDeltaMovement(next);
        this.move(MoverType.SELF, next);
        this.updateRotationFromMotion();

        // Water is checked before ground, so a hook landing in water becomes IN_WATER. Its speed
        // is cut to 0.3 horizontally and 0.2 vertically, and the splash event is broadcast to
        // clients.
        if (this.isInWaterBlock()) {
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.3, 0.2, 0.3));
            this.setState(State.IN_WATER);
            this.playSound(ModSounds.BOBBER_SPLASH.get(), 0.4f, 0.9f + this.random.nextFloat() * 0.3f);
            this.level().broadcastEntityEvent(this, EVENT_SPLASH);
            if (this.session != null) {
                this.session.onEnteredWater();
            }
        } else if (this.onGround() || this.horizontalCollision) {
            // Touching ground or a wall stops the hook where it is.
            this.setDeltaMovement(Vec3.ZERO);
            this.setState(State.GROUNDED);
        }
    }

    /**
     * Serves both IN_WATER and BITE, and BITE only lowers the float's target depth.
     */
    private void tickInWater() {
        if (this.session == null) {
            return;
        }

        Vec3 motion = this.getDeltaMovement();
        if (this.hasFloatRig()) {
            // The float rig lifts the hook back toward just below the surface;
            // during a bite it is pulled deeper.
            BlockPos cell = this.blockPosition();
            FluidState fluid = this.level().getFluidState(cell);
            float height = fluid.is(FluidTags.WATER) ? fluid.getHeight(this.level(), cell) : 0f;
            // When the hook's own cell has no water height, as when it sits in the block above the
            // surface, the water block below gives the surface height.
            if (height <= 0f && this.level().getFluidState(cell.below()).is(FluidTags.WATER)) {
                cell = cell.below();
                height = this.level().getFluidState(cell).getHeight(this.level(), cell);
            }
            double surface = cell.getY() + height;
            // The target sits 0.1 below the surface, or 0.55 below it during BITE. For a surface
            // at 63.9, a hook at 64.3 gets lift = (64.3 − 63.8) × 0.15 = 0.075, which is
            // subtracted so it springs down toward the target.
            double target = surface - 0.25 * 0.4 - (this.state() == State.BITE ? 0.45 : 0.0);
            double lift = (this.getY() - target) * 0.15;
            motion = new Vec3(motion.x * 0.9, motion.y * 0.8 - lift, motion.z * 0.9);
        } else {
            // Without a float the rig sinks, capped at the tackle's sink speed.
            double sink = this.session.tackle().sinkSpeed();
            // Vertical speed is damped by 0.8 and lowered by half the sink speed, and it never
            // falls faster than sinkSpeed. With a sinkSpeed of 0.1, a still hook goes to −0.05,
            // then −0.09, then stays capped at −0.1.
            motion = new Vec3(motion.x * 0.8, Math.max(-sink, motion.y * 0.8 - sink * 0.5), motion.z * 0.8);
            if (!this.isInWaterBlock()) {
                // Outside a water block an extra 0.04 of gravity is applied.
                motion = motion.add(0.0, -0.04, 0.0);
            }
        }

        // The session's pull is added after either rig's motion, so reeling acts on top of
        // floating or sinking.
        motion = motion.add(this.session.pullVector());
        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);
    }

    /**
     * groundedTicks is never reset, so time spent grounded adds up across each visit, and the hook
     * is discarded after 1200 ticks in total (60 seconds at 20 ticks per second).
     */
    private void tickGrounded() {
        this.groundedTicks++;
        Vec3 pull = this.session == null ? Vec3.ZERO : this.session.pullVector();
        // A pull from the session drags the hook along with slight gravity, and reaching water
        // switches it back to IN_WATER.
        if (pull.lengthSqr() > 0.0) {
            this.setDeltaMovement(pull.add(0.0, -0.03, 0.0));
            this.move(MoverType.SELF, this.getDeltaMovement());
            if (this.isInWaterBlock()) {
                this.setState(State.IN_WATER);
                if (this.session != null) {
                    this.session.onEnteredWater();
                }
            }
        } else {
            // With no pull, the hook only falls and halves its horizontal speed each tick.
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.03, 0.0).multiply(0.5, 1.0, 0.5));
            this.move(MoverType.SELF, this.getDeltaMovement());
        }

        if (this.groundedTicks > 20 * 60) {
            this.discard();
        }
    }

    private void updateRotationFromMotion() {
        Vec3 movement = this.getDeltaMovement();
        // Yaw is only set for movement above a tiny threshold, so a near-still hook keeps its
        // previous heading.
        if (movement.lengthSqr() > 1.0e-6) {
            this.setYRot((float) (Mth.atan2(movement.x, movement.z) * (180.0 / Math.PI)));
        }
    }

    /**
     * Checks only the fluid tag at the block position, not how high the water reaches inside that
     * block.
     */
    public boolean isInWaterBlock() {
        return this.level().getFluidState(this.blockPosition()).is(FluidTags.WATER);
    }

    // ---------------------------------------------------------------------------------
    // Client feedback.

    @Override
    public void handleEntityEvent(byte eventId) {
        // A nibble starts a shallow dip of 0.35 and a bite a full dip of 1.0, and both restart the
        // 12-tick dip clock.
        switch (eventId) {
            case EVENT_NIBBLE -> {
                this.dipTicks = 0;
                this.dipStrength = 0.35f;
                spawnRing(ParticleTypes.BUBBLE, 3);
            }
            case EVENT_BITE -> {
                this.dipTicks = 0;
                this.dipStrength = 1.0f;
                spawnRing(ParticleTypes.SPLASH, 12);
                spawnRing(ParticleTypes.BUBBLE, 6);
            }
            case EVENT_SNAP -> spawnRing(ParticleTypes.CRIT, 8);
            case EVENT_SPLASH -> spawnRing(ParticleTypes.SPLASH, 8);
            default -> super.handleEntityEvent(eventId);
        }
    }

    /**
     * Places count particles at random angles 0.2 to 0.5 blocks from the hook, each moving outward
     * at 0.05 and upward at 0.08.
     */
    private void spawnRing(SimpleParticleType type, int count) {
        for (int i = 0; i < count; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0;
            double radius = 0.2 + this.random.nextDouble() * 0.3;
            this.level().addParticle(type, this.getX() + Math.cos(angle) * radius, this.getY() + 0.1,
                    this.getZ() + Math.sin(angle) * radius, Math.cos(angle) * 0.05, 0.08, Math.sin(angle) * 0.05);
        }
    }

    /** Bite dip offset for the renderers' bob, from the local animation clock. */
    public float bobberDip(float partialTick) {
        // Traces half a sine wave over 12 ticks; with strength 1.0 at t = 6 the dip is sin(π/2) =
        // 1. After 12 ticks it holds 0.8 while in BITE and 0 otherwise.
        float t = this.dipTicks + partialTick;
        if (t > 12f) {
            return this.state() == State.BITE ? 0.8f : 0f;
        }
        return this.dipStrength * Mth.sin(t / 12f * Mth.PI);
    }

    // ---------------------------------------------------------------------------------
    // Synced state readers.

    public State state() {
        return State.byId(this.entityData.get(DATA_STATE));
    }

    public void setState(State state) {
        this.entityData.set(DATA_STATE, (byte) state.ordinal());
    }

    public FightModel.Phase fightPhase() {
        return FightModel.Phase.byId(this.entityData.get(DATA_PHASE));
    }

    public int floatStyle() {
        return this.entityData.get(DATA_FLOAT_STYLE);
    }

    public boolean hasFloatRig() {
        // A style of 0, or any negative byte, means the hook has no float and sinks instead.
        return this.floatStyle() > 0;
    }

    public float tension() {
        return this.entityData.get(DATA_TENSION);
    }

    public float dragMarker() {
        return this.entityData.get(DATA_DRAG);
    }

    public float fishStamina() {
        return this.entityData.get(DATA_STAMINA);
    }

    public float lineOut() {
        return this.entityData.get(DATA_LINE_OUT);
    }

    public float lineCapacity() {
        return this.entityData.get(DATA_LINE_CAPACITY);
    }

    public float overload() {
        return this.entityData.get(DATA_OVERLOAD);
    }

    public float baitState() {
        return this.entityData.get(DATA_BAIT);
    }

    public float baitDepth() {
        return this.entityData.get(DATA_BAIT_DEPTH);
    }

    public float hookHold() {
        return this.entityData.get(DATA_HOOK_HOLD);
    }

    public boolean isReeling() {
        return this.entityData.get(DATA_REELING);
    }

    public float hookedWeight() {
        return this.entityData.get(DATA_FISH_WEIGHT);
    }

    @Nullable
    public ResourceLocation hookedSpecies() {
        String raw = this.entityData.get(DATA_SPECIES);
        // Returns null both for the empty default and for a string that tryParse rejects.
        return raw.isEmpty() ? null : ResourceLocation.tryParse(raw);
    }

    /** The hooked fish entity, if it is loaded in this level. */
    @Nullable
    public Entity hookedFishEntity() {
        // An id of 0 gives −1 and so null, and an id for an entity that is not loaded also returns
        // null.
        int id = this.entityData.get(DATA_FISH) - 1;
        return id >= 0 ? this.level().getEntity(id) : null;
    }

    // ---------------------------------------------------------------------------------
    // Fight sync.

    public void syncFight(FightModel fight, float hookHold) {
        // Only overload is clamped to 0..1 before syncing, and the other values are copied as they
        // are.
        this.entityData.set(DATA_TENSION, fight.tensionRatio());
        this.entityData.set(DATA_STAMINA, fight.stamina());
        this.entityData.set(DATA_LINE_OUT, fight.lineOut());
        this.entityData.set(DATA_OVERLOAD, Mth.clamp(fight.overload(), 0f, 1f));
        this.entityData.set(DATA_PHASE, (byte) fight.phase().ordinal());
        this.entityData.set(DATA_HOOK_HOLD, hookHold);
    }

    public void syncLineOut(float lineOut) {
        this.entityData.set(DATA_LINE_OUT, lineOut);
    }

    public void syncBait(float baitState) {
        this.entityData.set(DATA_BAIT, baitState);
    }

    public void syncBaitDepth(float depth) {
        this.entityData.set(DATA_BAIT_DEPTH, depth);
    }

    public void syncReeling(boolean reeling) {
        // Writes only when the value changes.
        if (this.entityData.get(DATA_REELING) != reeling) {
            this.entityData.set(DATA_REELING, reeling);
        }
    }

    public void syncHooked(@Nullable ResourceLocation species, float weight, @Nullable Entity fish) {
        // A null species or fish is stored as the empty string or 0, which the readers treat as
        // nothing hooked.
        this.entityData.set(DATA_SPECIES, species == null ? "" : species.toString());
        this.entityData.set(DATA_FISH_WEIGHT, weight);
        this.entityData.set(DATA_FISH, fish == null ? 0 : fish.getId() + 1);
    }

    @Nullable
    public FishingSession session() {
        return this.session;
    }

    // ---------------------------------------------------------------------------------

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The hook renders up to 96 blocks away, compared as a squared distance.
        return distance < 96.0 * 96.0;
    }

    @Override
    public boolean canCollideWith(Entity other) {
        // The hook never collides with a fishing vessel or its parts, so a cast from a boat is not
        // stopped by the boat itself.
        return !(other instanceof FishingVesselEntity) && !(other instanceof VesselPart)
                && super.canCollideWith(other);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level oldLevel, Level newLevel) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // Hooks are transient - they never survive a world reload.
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
    }

    /**
     * The cast fails with ClassCastException when called on a client level.
     */
    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }
}
