/*
 * Runs one vessel's towed net through its cycle and holds the fish it collects. toggle either
 * starts a deploy, after a run of checks, or starts hauling. tick, fed the boat's water speed each
 * tick, moves progressTicks through DEPLOYING, FISHING and HAULING back to STOWED. While fishing,
 * fish runs every 20 ticks: it scales the net's catch rate by tow speed and water depth, rolls
 * resting stock at the mouth, draws from nearby schools, fills the bag up to capacity and reports
 * wear to the vessel. finishHaul empties the bag into the hold, while tear halves it; bag and
 * bagCount are changed together, and save/load persist state, progress and bag, with bagCount
 * rebuilt on load.
 */
package net.valreren.deepcatch.boat;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.net.NetCatchLogic;
import net.valreren.deepcatch.registry.ModSounds;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;

/**
 * The towed trawl: its cycle, the fish it scoops, its bag, and tearing.
 * Owned by {@link FishingVesselEntity}. Catches come from resting stock under
 * the mouth and from moving schools that the mouth crosses.
 */
public final class TrawlNet {
    /** Water speed (blocks/tick) below which nothing is scooped. */
    public static final float MIN_SPEED = 0.04F;
    /** Water speed at which the catch reaches its full rate. */
    public static final float IDEAL_SPEED = 0.12F;
    /** Water speed above which the catch falls off again. */
    public static final float FAST_SPEED = 0.30F;
    /** Speed cap while towing (blocks/tick). */
    public static final float TOWING_SPEED_CAP = 0.28F;

    /**
     * Owning vessel; it supplies the fitted net and winch, hull geometry, position, hold, crew
     * messages and net syncing.
     */
    private final FishingVesselEntity vessel;

    private NetDeployment state = NetDeployment.STOWED;
    /**
     * Ticks of winch travel in the current DEPLOYING or HAULING phase, counted up toward
     * travelTicks; zeroed on entering FISHING or STOWED.
     */
    private int progressTicks;
    /**
     * Countdown to the next fish call while FISHING; reset to 20 each time, so catching happens
     * once per 20 ticks.
     */
    private int catchTimer;

    private final List<ItemStack> bag = new ArrayList<>();
    /**
     * Running total of items across all bag stacks, compared against the net's capacity.
     */
    private int bagCount;
    /**
     * Ticks before the bag-full warning may repeat.
     */
    private int fullWarnCooldown;

    TrawlNet(FishingVesselEntity vessel) {
        this.vessel = vessel;
    }

    public NetDeployment state() {
        return state;
    }

    public int bagCount() {
        return bagCount;
    }

    /**
     * Returns the live list; changing it directly does not update bagCount.
     */
    public List<ItemStack> bag() {
        return bag;
    }

    /** Winch travel time in ticks — bigger nets take longer to lower and raise. */
    public static int travelTicks(BoatNetType net) {
        // 60, 100 and 160 ticks are 3, 5 and 8 seconds at 20 ticks per second.
        return switch (net) {
            case TRAWL -> 60;
            case INDUSTRIAL -> 100;
            case GIANT -> 160;
        };
    }

    /** 0 = stowed, 1 = fully out. */
    public float deployedFraction() {
        BoatNetType net = vessel.equipment().net();
        // With no net fitted the fraction is 0 whatever the state.
        if (net == null) return 0.0F;
        return switch (state) {
            case STOWED -> 0.0F;
            case FISHING -> 1.0F;
            case DEPLOYING -> (float) progressTicks / travelTicks(net);
            // Hauling runs the fraction down: INDUSTRIAL at progress 25 gives 1 − 25/100 = 0.75.
            case HAULING -> 1.0F - (float) progressTicks / travelTicks(net);
        };
    }

    /** Cycles the net: out if stowed, haul in if out. Returns a refusal message, or null. */
    @Nullable
    public Component toggle(ServerPlayer actor) {
        // A net still deploying can be pulled back in; only a stowed net reaches deploy, and a
        // hauling one is refused.
        if (state == NetDeployment.FISHING || state == NetDeployment.DEPLOYING) {
            startHauling();
            return null;
        }
        if (state == NetDeployment.HAULING) return Component.translatable("message.deepcatch.vessel.net_busy");
        return deploy();
    }

    @Nullable
    private Component deploy() {
        BoatNetType net = vessel.equipment().net();
        // Checks run in order (config, hull can tow, net fitted, winch tier, bag room, water
        // depth); the first failure returns its message and the net stays STOWED.
        if (!DeepCatchConfig.industrialFishing()) return Component.translatable("message.deepcatch.vessel.nets_disabled");
        if (vessel.vesselClass().nets().isEmpty()) return Component.translatable("message.deepcatch.vessel.cannot_tow");
        if (net == null) return Component.translatable("message.deepcatch.vessel.no_net");
        if (vessel.equipment().winchTier() < net.winchTier()) {
            return Component.translatable("message.deepcatch.vessel.needs_winch", net.displayName());
        }
        // The bag can already be full from an earlier haul that didn't fit into the hold.
        if (bagCount >= net.capacity()) return Component.translatable("message.deepcatch.vessel.bag_full");

        ServerLevel level = (ServerLevel) vessel.level();
        Vec3 stern = vessel.sternPosition();
        // Finds the surface from the stern at the waterline (hull Y plus draft), then measures
        // water depth down from it; under 3 blocks is refused.
        int surfaceY = EnvironmentScanner.findSurface(level,
                BlockPos.containing(stern.x, vessel.getY() + vessel.vesselClass().draft(), stern.z));
        int depth = EnvironmentScanner.measureDepth(level, Mth.floor(stern.x), surfaceY, Mth.floor(stern.z));
        if (depth < 3) return Component.translatable("message.deepcatch.vessel.too_shallow");

        state = NetDeployment.DEPLOYING;
        progressTicks = 0;
        level.playSound(null, stern.x, stern.y, stern.z, ModSounds.NET_DEPLOY.get(), SoundSource.NEUTRAL, 1.2F, 0.8F);
        vessel.syncNet();
        return null;
    }

    private void startHauling() {
        BoatNetType net = vessel.equipment().net();
        // 60 matches the TRAWL travel time and is used when the net has been removed.
        int travel = net == null ? 60 : travelTicks(net);
        // Haul back up from where the net currently hangs.
        float out = deployedFraction();
        state = NetDeployment.HAULING;
        // Start the haul from the current position: INDUSTRIAL deploying at 40/100 gives out = 0.4
        // and progress round(0.6 × 100) = 60, so it needs 40 more ticks, the same distance it went
        // out. From FISHING, out = 1 and the full travel is needed.
        progressTicks = Math.round((1.0F - out) * travel);
        Vec3 stern = vessel.sternPosition();
        vessel.level().playSound(null, stern.x, stern.y, stern.z, ModSounds.NET_RETRIEVE.get(),
                SoundSource.NEUTRAL, 1.2F, 0.8F);
        vessel.syncNet();
    }

    // ---- ticking ----

    void tick(ServerLevel level, float waterSpeed) {
        BoatNetType net = vessel.equipment().net();
        // Counts down before the stowed check, so the cooldown also expires while the net is
        // stowed.
        if (fullWarnCooldown > 0) fullWarnCooldown--;

        if (state == NetDeployment.STOWED) return;
        // Stows without landing anything; the bag is kept.
        if (net == null) { // net removed from the stern mid-cycle
            reset();
            return;
        }
        int travel = travelTicks(net);
        switch (state) {
            case DEPLOYING -> {
                progressTicks++;
                if (progressTicks >= travel) {
                    state = NetDeployment.FISHING;
                    progressTicks = 0;
                    // The first catch comes 20 ticks after the net finishes deploying.
                    catchTimer = 20;
                    vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.net_fishing"));
                }
                // Synced on every deploying tick so clients can follow the net's progress.
                vessel.syncNet();
            }
            case FISHING -> {
                catchTimer--;
                if (catchTimer <= 0) {
                    catchTimer = 20;
                    fish(level, net, waterSpeed);
                }
                // Bubbles every 5 game ticks, and only while moving faster than MIN_SPEED.
                if (level.getGameTime() % 5 == 0L && waterSpeed > MIN_SPEED) {
                    Vec3 mouth = mouthPosition(net);
                    level.sendParticles(ParticleTypes.BUBBLE, mouth.x, mouth.y + 1.0, mouth.z,
                            4, net.width() * 0.3, 0.5, 0.5, 0.02);
                }
            }
            case HAULING -> {
                progressTicks++;
                // finishHaul zeroes progressTicks, so the spray check below also fires on the
                // finishing tick because 0 % 10 == 0.
                if (progressTicks >= travel) finishHaul(level);
                vessel.syncNet();
                // Spray at the stern while hauling.
                if (progressTicks % 10 == 0) {
                    Vec3 stern = vessel.sternPosition();
                    level.sendParticles(ParticleTypes.SPLASH, stern.x,
                            vessel.getY() + vessel.vesselClass().draft(), stern.z, 12, 0.8, 0.1, 0.8, 0.1);
                }
            }
            default -> { }
        }
    }

    /** Centre of the net's mouth in world space, behind the stern and below the waterline. */
    public Vec3 mouthPosition(BoatNetType net) {
        Vec3 forward = vessel.forward();
        // The mouth trails half the hull length plus 45% of the net length behind the centre; a
        // hull of length 10 with TRAWL (length 12) gives 5 + 5.4 = 10.4 blocks, with the mouth 4
        // blocks below the waterline.
        double gap = vessel.vesselClass().length() * 0.5 + net.length() * 0.45;
        double waterline = vessel.getY() + vessel.vesselClass().draft();
        // Only the horizontal parts of forward are used; the mouth's height comes only from the
        // waterline and the net depth.
        return new Vec3(vessel.getX() - forward.x * gap, waterline - net.depth(), vessel.getZ() - forward.z * gap);
    }

    // ---- fishing ----

    /**
     * Scoops its share on this 1-second interval: resting stock under the
     * mouth plus moving schools passing through it. Both scale with net size
     * and tow speed; dragging on the bottom adds wear.
     */
    private void fish(ServerLevel level, BoatNetType net, float waterSpeed) {
        // A full bag scoops nothing and adds no wear; the warning repeats at most once per 200
        // ticks.
        if (bagCount >= net.capacity()) {
            if (fullWarnCooldown <= 0) {
                vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.bag_full"));
                fullWarnCooldown = 200;
            }
            return;
        }
        boolean fast = waterSpeed > FAST_SPEED;
        float speedFactor; // 0..1
        // Examples: 0.08 ramps to (0.08 − 0.04)/0.08 = 0.5; 0.40 gives 1 − 0.1 × 3 = 0.7; 0.60
        // would give 0.1, which is held at the 0.3 floor.
        if (waterSpeed < MIN_SPEED) {
            speedFactor = 0.0F;
        } else if (waterSpeed < IDEAL_SPEED) {
            speedFactor = (waterSpeed - MIN_SPEED) / (IDEAL_SPEED - MIN_SPEED);
        } else if (!fast) {
            speedFactor = 1.0F;
        } else {
            speedFactor = Math.max(0.3F, 1.0F - (waterSpeed - FAST_SPEED) * 3.0F);
        }
        // Below MIN_SPEED the method returns before any catch or wear.
        if (speedFactor <= 0.0F) return;

        Vec3 mouth = mouthPosition(net);
        BlockPos mouthBlock = BlockPos.containing(mouth);
        int waterY = EnvironmentScanner.findSurface(level,
                BlockPos.containing(mouth.x, vessel.getY() + vessel.vesselClass().draft(), mouth.z));
        // groundUnder is the water depth below the mouth's column; when it is less than the net's
        // depth, the net is dragging on the bottom.
        int groundUnder = EnvironmentScanner.measureDepth(level, mouthBlock.getX(), waterY, mouthBlock.getZ());
        boolean bottomDrag = groundUnder < net.depth();
        // The depth factor is 0.25 in water under 3 blocks deep, 0.7 when dragging, and 1
        // otherwise.
        float depthFactor = groundUnder < 3 ? 0.25F : bottomDrag ? 0.7F : 1.0F;
        // Example: INDUSTRIAL (2.4) × speed 0.5 × drag 0.7 × multiplier 1 = 0.84.
        float effective = net.catchRate() * speedFactor * depthFactor * DeepCatchConfig.industrialCatchMultiplier();

        ServerPlayer owner = vessel.ownerPlayer();
        // Base wear is 1, plus 2 when dragging and 1 when towing faster than FAST_SPEED.
        int wear = 1 + (bottomDrag ? 2 : 0) + (fast ? 1 : 0);

        // Resting stock within reach of the mouth.
        if (groundUnder > 0) {
            // Samples at most the net's depth below the surface and one block above the floor:
            // waterY 62, groundUnder 5 and GIANT depth 8 give y = 62 − min(4, 8) = 58.
            BlockPos sample = new BlockPos(mouthBlock.getX(), waterY - Math.min(groundUnder - 1, (int) net.depth()),
                    mouthBlock.getZ());
            NetCatchLogic.Haul haul = NetCatchLogic.roll(level, sample, CatchMethod.TRAWL,
                    net.maxFishWeight(), effective, null, owner);
            for (ItemStack stack : haul.fish()) addToBag(stack, net);
            // Only half the roll's wear counts, rounded down by integer division.
            wear += haul.wear() / 2;
        }

        // Moving schools crossing the mouth.
        wear += sweepSchools(level, net, mouth, speedFactor, owner);

        // Reported once per catch interval, covering both the stock roll and the school sweep.
        vessel.wearNet(wear);
    }

    /** Takes a share of each school near the mouth into the bag; returns the wear those scoops add. */
    private int sweepSchools(ServerLevel level, BoatNetType net, Vec3 mouth, float speedFactor,
                             @Nullable ServerPlayer owner) {
        FishSchoolManager schools = FishSchoolManager.get(level);
        HolderLookup.Provider registries = level.registryAccess();
        // Day index (24000 ticks per day), passed to the catch roller.
        long day = level.getDayTime() / 24000L;
        int wear = 0;
        // The coarse search uses half the width plus 10; each school is then checked against its
        // own radius plus half the width plus 2.
        for (FishSchool school : schools.schoolsNear(mouth, net.width() * 0.5 + 10.0)) {
            double reach = school.radius() + net.width() * 0.5 + 2.0;
            if (school.center().distanceTo(mouth) > reach) continue;
            Holder.Reference<FishSpecies> species = SpeciesLookup.holder(registries, school.species()).orElse(null);
            // Schools whose species can't be resolved are skipped too.
            if (species == null || species.value().averageWeight() > net.maxFishWeight()) continue; // too big — slips through

            int room = net.capacity() - bagCount;
            // At least 1 and at most the room left: TRAWL at speed 0.5 asks for round(1.0 × 4 ×
            // 0.5) = 2, and GIANT at full speed asks for 20.
            int wanted = Math.min(room, Math.max(1, Math.round(
                    net.catchRate() * 4.0F * speedFactor * DeepCatchConfig.industrialCatchMultiplier())));
            // take reports how many fish actually left the school, which can be fewer than asked
            // for; 0 skips the school.
            int taken = schools.take(school.id(), wanted);
            if (taken <= 0) continue;

            ResourceLocation fishId = school.species();
            for (int i = 0; i < taken; i++) {
                // Each fish is rolled on its own, so each one gets its own catch data and its own
                // stack and event; the event is posted only when an owner is online.
                FishCatch fish = FishCatchRoller.rollBulk(fishId, level.random, day, CatchMethod.TRAWL);
                ItemStack stack = FishStacks.create(species.value(), fish, 1);
                addToBag(stack, net);
                if (owner != null) NeoForge.EVENT_BUS.post(new FishCaughtEvent(owner, species, fish, stack, 1));
            }
            // Each school adds 1 wear plus 1 per 8 fish: 20 fish add 1 + 2 = 3.
            wear += 1 + taken / 8;
            level.sendParticles(ParticleTypes.SPLASH, mouth.x,
                    vessel.getY() + vessel.vesselClass().draft(), mouth.z,
                    20, net.width() * 0.4, 0.2, 1.5, 0.2);
            level.playSound(null, mouth.x, mouth.y + net.depth(), mouth.z,
                    ModSounds.FISH_SPLASH.get(), SoundSource.NEUTRAL, 1.0F, 0.9F);
            // Stops sweeping further schools once the bag is full.
            if (bagCount >= net.capacity()) break;
        }
        return wear;
    }

    private void addToBag(ItemStack stack, BoatNetType net) {
        if (bagCount >= net.capacity()) return; // mesh takes only what fits
        int space = net.capacity() - bagCount;
        // Any excess is dropped, not kept: capacity 64, bagCount 60 and a stack of 10 takes 4 and
        // discards 6.
        int take = Math.min(stack.getCount(), space);
        ItemStack counted = stack.copyWithCount(take);
        bagCount += take;
        // Tops up matching stacks (same item and components) that are below their max size before
        // starting a new entry.
        for (ItemStack existing : bag) {
            if (ItemStack.isSameItemSameComponents(existing, counted)
                    && existing.getCount() < existing.getMaxStackSize()) {
                int move = Math.min(counted.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(move);
                counted.shrink(move);
                if (counted.isEmpty()) {
                    vessel.syncNet();
                    return;
                }
            }
        }
        // Whatever the partial merges left over becomes a new bag entry.
        bag.add(counted);
        vessel.syncNet();
    }

    // ---- landing & tearing ----

    private void finishHaul(ServerLevel level) {
        state = NetDeployment.STOWED;
        progressTicks = 0;
        int landed = bagCount;
        emptyBagInto(vessel.hold());
        // landed is the count before emptying minus the count the hold could not take.
        landed -= bagCount; // anything that didn't fit stays in the net
        Vec3 stern = vessel.sternPosition();
        level.sendParticles(ParticleTypes.SPLASH, stern.x, vessel.getY() + vessel.vesselClass().height(),
                stern.z, 30, 1.0, 0.3, 1.0, 0.3);
        if (landed > 0) {
            level.playSound(null, stern.x, stern.y, stern.z, ModSounds.FISH_FLOP.get(),
                    SoundSource.NEUTRAL, 1.0F, 1.0F);
            vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.hauled", landed));
        } else {
            vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.hauled_empty"));
        }
        // Leftovers stay in the bag and block deploy until there is room.
        if (bagCount > 0) {
            vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.hold_full", bagCount));
        }
        level.playSound(null, stern.x, stern.y, stern.z, SoundEvents.CHAIN_PLACE, SoundSource.NEUTRAL, 1.0F, 0.6F);
    }

    /** Dumps the bag into the hold; whatever doesn't fit stays in the net. */
    public void emptyBagInto(IItemHandler hold) {
        List<ItemStack> left = new ArrayList<>();
        int left_count = 0;
        for (ItemStack stack : bag) {
            // insertItemStacked with simulate false really inserts, filling matching hold stacks
            // first; it returns what did not fit.
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(hold, stack, false);
            if (!remainder.isEmpty()) {
                left.add(remainder);
                left_count += remainder.getCount();
            }
        }
        bag.clear();
        bag.addAll(left);
        // bagCount is rebuilt from the remainders, not adjusted.
        bagCount = left_count;
        vessel.syncNet();
    }

    /** The net tore: half of each stack in the bag is lost and the net is stowed. */
    void tear(ServerLevel level) {
        List<ItemStack> saved = new ArrayList<>();
        int savedCount = 0;
        for (ItemStack stack : bag) {
            // Integer halving: a stack of 5 keeps 2, and a single fish is lost.
            int keep = stack.getCount() / 2;
            if (keep > 0) {
                saved.add(stack.copyWithCount(keep));
                savedCount += keep;
            }
        }
        bag.clear();
        bag.addAll(saved);
        bagCount = savedCount;
        // Stows at once with no haul, so nothing reaches the hold.
        state = NetDeployment.STOWED;
        progressTicks = 0;
        Vec3 stern = vessel.sternPosition();
        level.playSound(null, stern.x, stern.y, stern.z, ModSounds.LINE_SNAP.get(),
                SoundSource.NEUTRAL, 1.5F, 0.5F);
        vessel.notifyCrew(Component.translatable("message.deepcatch.vessel.net_torn"));
        vessel.syncNet();
    }

    /** Stows the net without a haul; the bag is kept. */
    void reset() {
        // Bag, bagCount and catchTimer are left as they are.
        state = NetDeployment.STOWED;
        progressTicks = 0;
        vessel.syncNet();
    }

    // ---- persistence ----

    CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Stored by ordinal, so reordering NetDeployment changes what saved values mean.
        tag.putByte("State", (byte) state.ordinal());
        tag.putInt("Progress", progressTicks);
        ListTag items = new ListTag();
        for (ItemStack stack : bag) {
            // Empty stacks are left out of the saved list.
            if (!stack.isEmpty()) items.add(stack.save(registries));
        }
        tag.put("Bag", items);
        return tag;
    }

    void load(CompoundTag tag, HolderLookup.Provider registries) {
        // byId wraps with floorMod, so an out-of-range byte maps to some state instead of
        // throwing.
        state = NetDeployment.byId(tag.getByte("State"));
        progressTicks = tag.getInt("Progress");
        bag.clear();
        // bagCount is not saved; it is summed from the loaded stacks.
        bagCount = 0;
        ListTag items = tag.getList("Bag", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            // Entries that parse to an empty stack are skipped and don't count.
            ItemStack stack = ItemStack.parseOptional(registries, items.getCompound(i));
            if (!stack.isEmpty()) {
                bag.add(stack);
                bagCount += stack.getCount();
            }
        }
    }
}
