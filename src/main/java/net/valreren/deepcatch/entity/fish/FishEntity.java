package net.valreren.deepcatch.entity.fish;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.FishVariant;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * The renderable, behaving fish: a server-driven mode state machine that wanders, schools, reacts
 * to the bait (approach, investigate, bite), flees threats and becomes the fish on the hook.
 *
 * <p>Notes:
 * <ul>
 *   <li>It's a {@link WaterAnimal} with no goals; movement is driven manually in
 *       {@link #travel} from the desired velocity set by the current mode.</li>
 *   <li>Population is capped per {@link net.minecraft.world.level.Level} (see
 *       {@link FishPopulation}); ambient fish leave when their lifetime runs out and despawn
 *       when no player is near.</li>
 * </ul>
 */
public class FishEntity extends WaterAnimal {

    // =====================================================================
    // Mode
    // =====================================================================

    public enum Mode {
        /**
         * Declaration order is the wire format: DATA_MODE carries the ordinal, so reordering or
         * inserting constants changes what clients decode for a synced mode.
         */
        WANDER, SCHOOL, APPROACH, INVESTIGATE, BITE, HOOKED, FLEE, LEAVE, LANDING;

        /** Resolves a synced ordinal to a mode, wrapping out-of-range ordinals. */
        public static Mode byId(int id) {
            Mode[] all = values();
            // floorMod keeps negative ids in range too, e.g. byId(-1) gives LANDING and byId(9)
            // gives WANDER, so a corrupt byte never throws.
            return all[Math.floorMod(id, all.length)];
        }
    }

    // =====================================================================
    // Synced state (mode + what to draw)
    // =====================================================================

    private static final EntityDataAccessor<String> DATA_SPECIES = SynchedEntityData.defineId(FishEntity.class,
                                                                                              EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Float> DATA_SIZE     = SynchedEntityData.defineId(FishEntity.class,
                                                                                              EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<String> DATA_VARIANT = SynchedEntityData.defineId(FishEntity.class,
                                                                                              EntityDataSerializers.STRING);
    /**
     * Stored as a byte, so the enum must stay under 128 constants to round-trip through the cast
     * in setMode.
     */
    private static final EntityDataAccessor<Byte> DATA_MODE      = SynchedEntityData.defineId(FishEntity.class,
                                                                                              EntityDataSerializers.BYTE);

    // =====================================================================
    // Server-side state (not synced)
    // =====================================================================

    @Nullable private FishSpecies species;           // resolved from DATA_SPECIES, lazily
    /**
     * Cache key for species(): holds the DATA_SPECIES string last resolved, so a changed synced
     * value triggers a fresh lookup.
     */
    private String resolvedSpecies = "";
    private float visualLength = 0.5F;               // relative model size, from species length + size

    private Vec3 home = Vec3.ZERO;                   // where wandering happens
    private Vec3 target = Vec3.ZERO;                 // current wander target
    @Nullable private Vec3 baitTarget;               // the lure the bite steers toward
    @Nullable private Vec3 threat;                   // what's scaring us (flee origin)
    @Nullable private Player landingPlayer;          // the angler we're launched toward to despawn at
    private int retargetTicks;                       // ticks until a fresh wander target
    private int modeTicks;                           // ticks in the current mode (timeouts)
    /**
     * 2400 ticks is two minutes at 20 ticks per second; only WANDER and SCHOOL count it down, via
     * ageOut.
     */
    private int lifetime = 2400;                     // ticks before an ambient fish leaves
    private float orbitAngle;
    /**
     * Negative means no school; SchoolFish.targetFor returns null for it and the fish drops back
     * to WANDER.
     */
    private long schoolId = -1L;                     // id of the school flocked with (-1 = none)
    private int schoolSlot;                          // this fish's formation slot in that school

    // =====================================================================
    // Construction & attributes
    // =====================================================================

    public FishEntity(EntityType<? extends FishEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                  .add(Attributes.MAX_HEALTH, 6.0D)
                  .add(Attributes.MOVEMENT_SPEED, 1.0D);
    }

    /**
     * Factory for population spawning. Returns null if spawning isn't allowed in the level.
     *
     * @param species the species to render
     * @param size    normalised 0..1 size
     * @param variant variant key
     * @param pos     spawn position (and initial home)
     * @param mode    starting behaviour
     */
    @Nullable
    public static FishEntity spawn(ServerLevel level, Holder<FishSpecies> species, float size, String variant,
                                   Vec3 pos, Mode mode) {
        // Checked before the entity exists, so a refused spawn allocates nothing and the caller
        // must handle null.
        if (!FishPopulation.canSpawn(level)) return null;
        FishEntity fish = new FishEntity(ModEntities.FISH.get(), level);
        fish.setSpecies(SpeciesLookup.idOf(species), size, variant);
        fish.moveTo(pos.x, pos.y, pos.z, level.random.nextFloat() * 360.0F, 0.0F);
        // Home and target start at the spawn point so the first WANDER tick picks a target around
        // it instead of around the origin.
        fish.home = pos;
        fish.target = pos;
        // Set before addFreshEntity so the entity enters the level already in its starting mode.
        fish.setMode(mode);
        level.addFreshEntity(fish);
        return fish;
    }

    // =====================================================================
    // Synced data
    // =====================================================================

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Empty means no species: speciesId() returns null and rendering falls back to STANDARD
        // shape and 20 cm length.
        builder.define(DATA_SPECIES, "");
        builder.define(DATA_SIZE, 0.5F);
        builder.define(DATA_VARIANT, "");
        builder.define(DATA_MODE, (byte) Mode.WANDER.ordinal());
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("Species", this.entityData.get(DATA_SPECIES));
        tag.putFloat("Size", size());
        tag.putString("Variant", variant());
        tag.putDouble("HomeX", home.x);
        tag.putDouble("HomeY", home.y);
        tag.putDouble("HomeZ", home.z);
        tag.putInt("Lifetime", lifetime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Setting the synced values re-resolves the species through onSyncedDataUpdated.
        if (tag.contains("Species")) this.entityData.set(DATA_SPECIES, tag.getString("Species"));
        if (tag.contains("Size")) this.entityData.set(DATA_SIZE, Mth.clamp(tag.getFloat("Size"), 0.0F, 1.0F));
        if (tag.contains("Variant")) this.entityData.set(DATA_VARIANT, tag.getString("Variant"));
        if (tag.contains("HomeX")) {
            this.home = new Vec3(tag.getDouble("HomeX"), tag.getDouble("HomeY"), tag.getDouble("HomeZ"));
            this.target = this.home;
        }
        if (tag.contains("Lifetime")) this.lifetime = tag.getInt("Lifetime");
    }

    @Override
    protected void registerGoals() {
        // Goals are not used; behaviour comes from the mode state machine in customServerAiStep.
    }

    // =====================================================================
    // Identity & geometry
    // =====================================================================

    /** Sets which species this fish renders/means, its normalised size and its variant key. */
    public void setSpecies(ResourceLocation id, float size, String variant) {
        this.entityData.set(DATA_SPECIES, id.toString());
        // Clamped so every later length lerp stays inside the species range.
        this.entityData.set(DATA_SIZE, Mth.clamp(size, 0.0F, 1.0F));
        this.entityData.set(DATA_VARIANT, variant == null ? "" : variant);
        // Resolves immediately so visualLength and the hitbox match the new species before the
        // next tick.
        resolveSpecies();
    }

    @Nullable
    public ResourceLocation speciesId() {
        String raw = this.entityData.get(DATA_SPECIES);
        return raw.isEmpty() ? null : ResourceLocation.tryParse(raw);
    }

    @Nullable
    public FishSpecies species() {
        // Compares against the synced string, so a client that receives the species later
        // re-resolves on first access.
        if (!resolvedSpecies.equals(this.entityData.get(DATA_SPECIES))) resolveSpecies();
        return species;
    }

    private void resolveSpecies() {
        resolvedSpecies = this.entityData.get(DATA_SPECIES);
        ResourceLocation id = speciesId();
        this.species = id == null ? null
                : SpeciesLookup.get(level().registryAccess(), id).orElse(null);
        // Must run after species is assigned, because computeVisualLength reads this.species and
        // lengthCm().
        this.visualLength = computeVisualLength();
        // Hitbox depends on visualLength, so dimensions are refreshed whenever it changes.
        refreshDimensions();
    }

    public float size() {return this.entityData.get(DATA_SIZE);}
    public String variant() {return this.entityData.get(DATA_VARIANT);}

    /** The species' authored variant for this fish's variant key, or null if there is none. */
    @Nullable
    public FishVariant variantData() {
        FishSpecies s = species();
        return s == null ? null : s.variant(variant()).orElse(null);
    }

    /** The silhouette this fish renders: the species' shape, or {@code STANDARD} if the species is unresolved. */
    public FishShape shape() {
        FishSpecies s = species();
        return s == null ? FishShape.STANDARD : s.render().shape();
    }

    /** The length in cm derived from the species range and this fish's size. */
    public float lengthCm() {
        FishSpecies s = species();
        // Without a species the fish is treated as 20 cm long.
        return s == null ? 20.0F : s.length().lerp(FishCatchRoller.lengthFraction(s, size()));
    }

    /** Relative drawn length, used to size both the model and the hitbox. */
    public float visualLength() {return visualLength;}

    private float computeVisualLength() {
        FishSpecies s = this.species;
        float scale = s == null ? 1.0F : s.render().scale();
        // Maps length to model size: a 100 cm fish at scale 1 gives 1.0, a 20 cm fish gives 0.25 +
        // 0.15 = 0.4.
        return (0.25F + 0.75F * lengthCm() / 100.0F) * scale;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Size also feeds lengthCm, so a size change must recompute visualLength and the hitbox on
        // the client as well.
        if (DATA_SPECIES.equals(key) || DATA_SIZE.equals(key)) resolveSpecies();
    }

    // The hitbox scales with the drawn length, clamped to a sane range.
    @SuppressWarnings("null")
    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        float len = this.visualLength;
        // With visualLength 0.4 the box is 0.25 wide (0.22 clamped up) and 0.2 tall (0.16 clamped
        // up).
        return EntityDimensions.scalable(Mth.clamp(len * 0.55F, 0.25F, 2.5F), Mth.clamp(len * 0.4F, 0.2F, 1.6F));
    }

    // =====================================================================
    // Mode & external control
    // =====================================================================

    public Mode mode() {return Mode.byId(this.entityData.get(DATA_MODE));}

    public void setMode(Mode mode) {
        // modeTicks resets only on a real change, so re-setting the same mode keeps its timeouts
        // running.
        if (mode() != mode) modeTicks = 0;
        this.entityData.set(DATA_MODE, (byte) mode.ordinal());
    }

    /** Where an approaching/investigating/biting fish navigates toward. */
    public void setBaitTarget(@Nullable Vec3 bait) {this.baitTarget = bait;}

    /** Set while the fishing code controls this fish. */
    private boolean managedByFishing;

    /**
     * Cleared by flee, leave and launchTo and set by holdAt.
     */
    public void setManagedByFishing(boolean managed) {this.managedByFishing = managed;}
    public boolean isManagedByFishing() {return managedByFishing;}

    /** Overrides the lifetime before the fish swims off (ticks). */
    public void setLifetime(int ticks) {this.lifetime = ticks;}

    public void setHome(Vec3 home) {this.home = home;}

    /** Adopts this fish into a school and switches it to schooling. */
    public void joinSchool(long id, int slot) {
        this.schoolId = id;
        this.schoolSlot = slot;
        setMode(Mode.SCHOOL);
    }

    /** The id of the school this fish flocks with, or {@code -1}. */
    public long schoolId() {return schoolId;}

    /** This fish's formation slot within its school. */
    public int schoolSlot() {return schoolSlot;}

    /** Scatters away from a threat and drops out of fishing management. Ignored while hooked or landing. */
    public void flee(Vec3 from) {
        Mode mode = mode();
        // A fish on the line or in flight ignores scares so the fishing code keeps control.
        if (mode == Mode.HOOKED || mode == Mode.LANDING) return;
        this.threat = from;
        this.managedByFishing = false;
        setMode(Mode.FLEE);
    }

    /** Gives up and swims off. Ignored while hooked or landing. */
    public void leave() {
        Mode mode = mode();
        if (mode == Mode.HOOKED || mode == Mode.LANDING) return;
        this.managedByFishing = false;
        setMode(Mode.LEAVE);
    }

    /**
     * Launches this fish in an arc toward the angler who reeled it in. It tumbles and flops in
     * flight and despawns with a splash once it reaches the player or after a timeout.
     */
    public void launchTo(Player player) {
        this.landingPlayer = player;
        this.managedByFishing = false;
        setMode(Mode.LANDING);
        Vec3 toPlayer = player.getEyePosition().subtract(position());
        double horizontal = toPlayer.horizontalDistance();
        // Horizontal speed is a tenth of the gap per tick; lift is 0.35 plus 0.05 per block,
        // capped at 0.95 from 12 blocks on.
        setDeltaMovement(toPlayer.x * 0.1, 0.35 + Math.min(0.6, horizontal * 0.05), toPlayer.z * 0.1);
        // Lets tickLanding move the fish through blocks with setPos without collisions.
        this.noPhysics = true;
    }

    /** Pins a hooked fish at the given position, facing roughly along the bearing. */
    public void holdAt(Vec3 position, float bearingRadians) {
        // Set first so travel() stops moving the fish and only this external position applies.
        setMode(Mode.HOOKED);
        this.managedByFishing = true;
        setPos(position.x, position.y, position.z);
        // atan2 of sin and cos normalises the bearing; minus 90 matches faceMotion's yaw
        // convention, with ±15 degrees of jitter added below.
        float yaw = (float) (Mth.atan2(Math.sin(bearingRadians), Math.cos(bearingRadians)) * (180.0 / Math.PI)) - 90.0F;
        setYRot(yaw + (random.nextFloat() - 0.5F) * 30.0F);
        this.yBodyRot = getYRot();
        this.yHeadRot = getYRot();
        setDeltaMovement(Vec3.ZERO);
    }

    // =====================================================================
    // AI (server)
    // =====================================================================

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Counted before the switch, so timeouts compare against ticks including this one.
        this.modeTicks++;
        FishSpecies s = species();
        float speed = s == null ? 0.5F : s.behavior().speed();

        switch (mode()) {
            case WANDER -> {
                // Retargets on timer expiry or on arriving within 1 block of the target.
                if (--retargetTicks <= 0 || position().distanceToSqr(target) < 1.0) {
                    target = pickWanderTarget();
                    retargetTicks = 40 + random.nextInt(80);
                }
                steer(target, 0.025F + 0.035F * speed, 0.08F);
                watchForThreats();
                ageOut();
            }
            case SCHOOL -> {
                Vec3 slot = SchoolFish.targetFor(this);
                if (slot == null) setMode(Mode.WANDER);
                else steer(slot, (0.025F + 0.035F * speed) * 1.2F, 0.10F);
                watchForThreats();
                ageOut();
            }
            case APPROACH -> {
                if (baitTarget != null) steer(baitTarget, (0.025F + 0.035F * speed) * 1.5F, 0.12F);
                // 400 ticks in APPROACH without progressing means the fish gives up.
                if (modeTicks > 400) leave(); // bite window passed
            }
            case INVESTIGATE -> {
                // Orbit the lure at a small radius, then (if no bite came) give up and leave.
                if (baitTarget != null) {
                    orbitAngle += 0.07F + 0.05F * speed;
                    // Orbit radius breathes between 0.4 and 1.0 blocks.
                    double radius = 0.7 + 0.3 * Math.sin(modeTicks * 0.05);
                    Vec3 orbit = baitTarget.add(Math.cos(orbitAngle) * radius,
                            Math.sin(modeTicks * 0.10) * 0.20,
                            Math.sin(orbitAngle) * radius);
                    steer(orbit, 0.025F + 0.035F * speed, 0.15F);
                }
                // Only leaves after 600 ticks; a bite must come from the fishing code switching
                // the mode.
                if (modeTicks > 600) leave();
            }
            // BITE has no timeout here; the fishing code must move the fish on.
            case BITE -> {
                // Darts at the bait.
                if (baitTarget != null) steer(baitTarget, 0.12F + 0.10F * speed, 0.30F);
            }
            case FLEE -> {
                Vec3 away = threat == null ? position().add(getLookAngle()) : threat;
                // Flattens the vertical part so the escape runs mostly horizontal.
                Vec3 dir = position().subtract(away).multiply(1, 0.3, 1);
                // Random direction when the threat sits on the fish, since normalizing a zero
                // vector would give NaN.
                if (dir.lengthSqr() < 1.0E-4) dir = new Vec3(random.nextDouble() - 0.5, 0, random.nextDouble() - 0.5);
                steer(position().add(dir.normalize().scale(6.0)).add(0, -1, 0), 0.14F + 0.10F * speed, 0.25F);
                // After 3 seconds of fleeing the fish swims off via LEAVE.
                if (modeTicks > 60) setMode(Mode.LEAVE);
            }
            case LEAVE -> {
                Vec3 away = getLookAngle().multiply(1, 0, 1);
                steer(position().add(away.scale(4.0)).add(0, -2.0, 0), (0.025F + 0.035F * speed) * 1.5F, 0.10F);
                // LEAVE always ends in removal 50 ticks later.
                if (modeTicks > 50) discard();
            }
            default -> {
                // LANDING and HOOKED are handled in travel(), not steered here.
            }
        }
    }

    private void ageOut() {
        if (--lifetime <= 0) setMode(Mode.LEAVE);
        // Despawn when no player is within 80 blocks (checked every 40 ticks).
        if (tickCount % 40 == 0 && level().getNearestPlayer(this, 80.0) == null) discard();
    }

    /** Flees players who move fast or come in close, moving boats, then any registered threats. */
    private void watchForThreats() {
        // Scanned every 10 ticks to bound entity queries per fish.
        if (tickCount % 10 != 0) return;
        List<Player> near = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(4.5),
                p -> !p.isSpectator());
        for (Player p : near) {
            boolean moving = p.getDeltaMovement().horizontalDistanceSqr() > 0.02 || p.isSprinting() || p.isSwimming();
            // Under 2 squared, about 1.4 blocks, even a still player scares the fish.
            if (moving || p.distanceToSqr(this) < 2.0) {
                flee(p.position());
                return;
            }
        }
        // A moving boat within a few blocks scatters fish just like a moving player.
        List<Boat> boats = level().getEntitiesOfClass(Boat.class, getBoundingBox().inflate(6.0),
                b -> b.getDeltaMovement().horizontalDistanceSqr() > 0.02);
        if (!boats.isEmpty()) {
            flee(boats.get(0).position());
            return;
        }
        // Registered checks run only when no player or boat already triggered a flee.
        FishThreats.check(this);
    }

    private Vec3 pickWanderTarget() {
        for (int i = 0; i < 6; i++) {
            Vec3 candidate = home.add((random.nextDouble() - 0.5) * 12.0,
                    (random.nextDouble() - 0.5) * 4.0,
                    (random.nextDouble() - 0.5) * 12.0);
            // Requires water at the candidate and the block above, so the target has headroom.
            if (EnvironmentScanner.isWater(level(), BlockPos.containing(candidate))
                    && EnvironmentScanner.isWater(level(), BlockPos.containing(candidate).above())) {
                return candidate;
            }
        }
        // After six failed tries the fish stays put until the next retarget.
        return position();
    }

    /** Sets a capped, eased desired swim vector toward {@code goal} (consumed in {@link #travel}). */
    private void steer(Vec3 goal, float maxSpeed, float agility) {
        Vec3 toGoal = goal.subtract(position());
        double dist = toGoal.length();
        this.desiredVelocity = dist < 0.05 ? Vec3.ZERO
                : toGoal.scale(Math.min(maxSpeed, dist * 0.5) / dist);
        this.steerAgility = agility;
    }

    /**
     * Written by steer on the server tick and read by travel.
     */
    private Vec3 desiredVelocity = Vec3.ZERO;
    private Vec3 swimVelocity = Vec3.ZERO;
    private float steerAgility = 0.1F;

    // =====================================================================
    // Movement
    // =====================================================================

    @Override
    public void travel(Vec3 input) {
        // Without effective AI, e.g. client-side prediction, vanilla movement applies.
        if (!isEffectiveAi()) {
            super.travel(input);
            return;
        }
        Mode mode = mode();
        if (mode == Mode.HOOKED) return; // position is set externally via holdAt
        if (mode == Mode.LANDING) {
            tickLanding();
            return;
        }

        if (isInWater()) {
            // Eases current velocity toward the desired one by steerAgility per tick; 0.30 for
            // BITE turns far faster than 0.08 for WANDER.
            Vec3 v = swimVelocity.add(desiredVelocity.subtract(swimVelocity).scale(steerAgility));
            // Sink slightly when the top of the body is out of the water.
            if (!EnvironmentScanner.isWater(level(), BlockPos.containing(getX(), getY() + getBbHeight(), getZ())))
                v = v.add(0, -0.01, 0);

            move(MoverType.SELF, v);
            // Bounces back at half speed and forces a new wander target next tick.
            if (horizontalCollision) { // don't grind into walls
                v = v.multiply(-0.5, 1.0, -0.5);
                retargetTicks = 0;
            }
            // 3% drag per tick so the fish coasts down when steering stops.
            this.swimVelocity = v.scale(0.97);
            setDeltaMovement(swimVelocity);
            faceMotion(v);
        } else {
            // Out of water: vanilla movement only (no steering).
            this.swimVelocity = Vec3.ZERO;
            super.travel(input);
        }
    }

    /** Turns the body toward the direction of travel so it reads as swimming, not sliding sideways. */
    private void faceMotion(Vec3 motion) {
        if (motion.horizontalDistanceSqr() > 1.0E-5) {
            float targetYaw = (float) (Mth.atan2(motion.z, motion.x) * (180.0 / Math.PI)) - 90.0F;
            setYRot(Mth.approachDegrees(getYRot(), targetYaw, 12.0F));
            this.yBodyRot = getYRot();
            this.yHeadRot = getYRot();
            float pitch = (float) -(Mth.atan2(motion.y, motion.horizontalDistance()) * (180.0 / Math.PI));
            // Pitch eases at 6 degrees per tick and never exceeds 45 either way.
            setXRot(Mth.approachDegrees(getXRot(), Mth.clamp(pitch, -45.0F, 45.0F), 6.0F));
        }
    }

    /**
     * Launch arc: a gravity-affected flight homing gently toward the angler, with the body
     * spinning, until it gets close or times out — then it splashes and is gone. Despawns after
     * a shorter timeout if the player is gone.
     */
    @SuppressWarnings("null")
    private void tickLanding() {
        Vec3 motion = getDeltaMovement().add(0, -0.05, 0); // gravity
        if (landingPlayer != null && !landingPlayer.isRemoved()) {
            Vec3 pull = landingPlayer.getEyePosition().subtract(position());
            motion = motion.add(pull.x * 0.02, 0, pull.z * 0.02); // gentle homing
            // 1.6 squared is about 1.26 blocks from the eyes; 50 ticks is the fallback.
            if (pull.lengthSqr() < 1.6 || modeTicks > 50) {
                // Arrived (or timed out): splash and despawn.
                if (level() instanceof ServerLevel sl)
                    sl.sendParticles(ParticleTypes.SPLASH, getX(), getY(), getZ(), 12, 0.2, 0.2, 0.2, 0.1);
                discard();
                return;
            }
        } else if (modeTicks > 40) {
            discard(); // no one to receive it
            return;
        }
        setDeltaMovement(motion);
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z); // noPhysics → no collision
        // Spins 25 degrees per tick while flying.
        setYRot(getYRot() + 25.0F); // tumble in flight
        if (modeTicks % 6 == 0) playSound(ModSounds.FISH_FLOP.get(), 0.4F, 1.0F + random.nextFloat() * 0.3F);
    }

    /**
     * The flop is applied before super.aiStep so the hop is in motion this tick.
     */
    @SuppressWarnings("null")
    @Override
    public void aiStep() {
        // A fish stranded on the ground flops: a small upward hop with a random sideways nudge,
        // releasing the ground so it can hop again. Skipped while hooked/landing, which move
        // via their own physics.
        if (!isInWater() && onGround() && verticalCollision
                && mode() != Mode.HOOKED && mode() != Mode.LANDING) {
            setDeltaMovement(getDeltaMovement().add(
                    (random.nextFloat() * 2f - 1f) * 0.05f, 0.4f, (random.nextFloat() * 2f - 1f) * 0.05f));
            // Clearing onGround lets the next flop wait until it lands again.
            setOnGround(false);
            this.hasImpulse = true;
            playSound(ModSounds.FISH_FLOP.get(), 0.5f, 1.0f);
        }
        super.aiStep();
    }

    /** Fish don't run out of air while hooked or landing: keep it topped up in those modes. */
    @Override
    protected void handleAirSupply(int previousAirSupply) {
        // 300 is the full air value for these modes.
        if (mode() == Mode.HOOKED || mode() == Mode.LANDING) this.setAirSupply(300);
        else super.handleAirSupply(previousAirSupply);
    }

    // =====================================================================
    // Reactions & despawn
    // =====================================================================

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Flees only when the source has an entity and the fish survived.
        if (hurt && source.getEntity() != null && isAlive()) flee(source.getEntity().position());
        return hurt;
    }

    @SuppressWarnings("null")
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        FishSpecies s = species();
        ResourceLocation id = speciesId();
        if (s != null && id != null && source.getEntity() instanceof Player player) {
            FishCatch caught = FishCatchRoller.measured(id, s, size(), random, 0.2F, 0.0F,
                    level.getDayTime() / 24000L, CatchMethod.SPEAR, player.getGameProfile().getName());
            // Compares ordinals, so FishQuality order must run low to high.
            if (caught.quality().ordinal() > FishQuality.NORMAL.ordinal())
                caught = caught.withQuality(FishQuality.NORMAL); // spear catches are capped at normal quality
            ItemStack stack = FishStacks.create(s, caught, 1);
            level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack));
        }
        // otherwise: no fish item drops
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // we manage our own despawn
    }

    @Override
    public boolean isPushable() {
        // A pushable hooked fish would be displaced from the position holdAt sets.
        return mode() != Mode.HOOKED; // a fish pinned on the line must not be shoved off it
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @SuppressWarnings("null")
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.COD_HURT;
    }

    @SuppressWarnings("null")
    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.COD_DEATH;
    }

    // =====================================================================
    // Population bookkeeping
    // =====================================================================

    @SuppressWarnings("null")
    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Counts are server-only; the client never adds to them.
        if (!level().isClientSide) FishPopulation.added(level());
    }

    @SuppressWarnings("null")
    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        // Pairs with onAddedToLevel, so every counted fish is uncounted on removal, discard
        // included.
        if (!level().isClientSide) FishPopulation.removed(level());
    }
}
