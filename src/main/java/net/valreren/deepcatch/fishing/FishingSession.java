package net.valreren.deepcatch.fishing;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.api.fish.TimeOfDay;
import net.valreren.deepcatch.api.fish.WeatherState;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * The server-side state machine behind a single cast, from the hook entering the water through
 * the bite and the fight to the catch or the loss.
 *
 * <h3>Stages</h3>
 * <ol>
 *   <li>{@link Stage#CASTING} - in flight; a grounded hook can only be reeled back.</li>
 *   <li>{@link Stage#WAITING} - attraction builds toward the next visitor.</li>
 *   <li>{@link Stage#APPROACH} / {@link Stage#INVESTIGATE} - a visitor swims in and toys with
 *       the bait for a few nibbles.</li>
 *   <li>{@link Stage#BITE} - the float dives; a short player reaction window.</li>
 *   <li>{@link Stage#FIGHT} - the quarry is connected; {@link FightModel} drives fish and tackle
 *       health until land, snap, spool or escape.</li>
 * </ol>
 *
 * <p>Visit rates and the bite window are scaled by {@link DeepCatchConfig#biteFrequency()}
 * and {@link DeepCatchConfig#difficulty()}.</p>
 */
public final class FishingSession {

    public enum Stage { CASTING, WAITING, APPROACH, INVESTIGATE, BITE, FIGHT, FINISHED }

    /** Ticks between re-scans of {@link FishingContext}. */
    private static final int CONTEXT_REFRESH_TICKS = 400;

    private final TackleHookEntity hook;
    private final ServerPlayer player;
    private final InteractionHand hand;
    private final TackleStats tackle;
    private final RandomSource random;

    private Stage stage = Stage.CASTING;

    /** Environment scan, refreshed periodically; null while the hook is still in the air. */
    @Nullable
    private FishingContext context;
    private long contextTime;

    /** Attraction clock: builds toward the next visitor. */
    private float attraction;
    private float attractionTarget = 1.0f;
    private int emptyRolls;

    /** Generic countdown reused by APPROACH / INVESTIGATE. */
    private int timer;

    // ---- Species arc -------------------------------------------------------------------------

    @Nullable
    private Holder.Reference<FishSpecies> species;
    private float sizeFraction;
    private float fishWeight;
    private Vec3 approachOrigin = Vec3.ZERO;
    private int approachDuration;
    private int nibblesLeft;

    // ---- Bait --------------------------------------------------------------------------------

    private boolean hasBait;
    private float baitLeft;

    // ---- Bite window -------------------------------------------------------------------------

    private int biteWindow;
    private int biteTicks;
    private boolean strikeRequested;

    // ---- Fight -------------------------------------------------------------------------------

    @Nullable
    private FightModel fight;
    private float bearing;
    private float bearingVelocity;
    private float fishDepth;
    private int jumpTicks;
    private float rodStress;

    // ---- Frame-by-frame flags -----------------------------------------------------------------

    private boolean reeling;
    private boolean lureMoving;
    private Vec3 pull = Vec3.ZERO;
    private int soundCooldown;
    private int tensionSoundCooldown;
    private boolean baitConsumed;

    public FishingSession(TackleHookEntity hook, ServerPlayer player, InteractionHand hand, TackleStats tackle) {
        this.hook = hook;
        this.player = player;
        this.hand = hand;
        this.tackle = tackle;
        this.random = player.getRandom();

        this.hasBait = tackle.bait().isPresent();
        // A full bait is 1; nibbles wear it down toward 0.
        this.baitLeft = hasBait ? 1f : 0f;
    }

    public TackleStats tackle() {
        return tackle;
    }

    public Stage stage() {
        return stage;
    }

    public ServerPlayer player() {
        return player;
    }

    // ---- Queries ------------------------------------------------------------------------------

    /** Pull toward the angler applied to the hook this tick while reeling. */
    public Vec3 pullVector() {
        return pull;
    }

    @Nullable
    public FishingContext context() {
        return context;
    }

    /**
     * Where the bait hangs right now - with a float it hangs below the hook at the bait depth.
     */
    public Vec3 baitPosition() {
        // The float offset applies only after the first water scan; before that the bait is at the
        // hook itself.
        if (tackle.hasFloat() && context != null) {
            return new Vec3(hook.getX(), hook.getY() - hook.baitDepth(), hook.getZ());
        }
        return hook.position();
    }

    // ---- Hook entity callbacks ----------------------------------------------------------------

    /** Called when the hook touches water. Snapshots the habitat and starts the wait. */
    public void onEnteredWater() {
        refreshContext();
        if (stage == Stage.CASTING) {
            stage = Stage.WAITING;
            attraction = 0f;
            // The target falls in [0.6, 1.4), so consecutive waits vary in length.
            attractionTarget = 0.6f + random.nextFloat() * 0.8f;
        }
    }

    /** Hook removed itself. */
    public void onHookRemoved() {
        stage = Stage.FINISHED;
    }

    // ---- Player input -------------------------------------------------------------------------

    /** Use-key press: strikes during BITE/INVESTIGATE. */
    public void onUsePressed() {
        if (stage == Stage.BITE || stage == Stage.INVESTIGATE) {
            strikeRequested = true;
        }
    }

    /** Abandons the cast unless a fish is hooked. */
    public void retrieveNow() {
        if (stage == Stage.FIGHT) {
            return; // can't cancel a connected fish; fight it or let the line decide
        }
        playSound(ModSounds.ROD_REEL.get(), 0.5f, 1.4f);
        finish();
    }

    // ---- Frame --------------------------------------------------------------------------------

    public void tick() {
        if (stage == Stage.FINISHED) {
            return;
        }
        if (!validateAngler()) {
            if (stage == Stage.FIGHT) {
                message("message.deepcatch.fish_escaped");
            }
            finish();
            return;
        }

        ItemStack inUse = player.getUseItem();
        // Using any other item does not count as reeling, even if the rod is still in the casting
        // hand.
        reeling = player.isUsingItem() && inUse.getItem() instanceof DeepRodItem;
        hook.syncReeling(reeling);
        pull = Vec3.ZERO;
        lureMoving = false;

        // Keep the context fresh.
        if (context != null && hook.level().getGameTime() - contextTime > CONTEXT_REFRESH_TICKS) {
            refreshContext();
        }

        switch (stage) {
            case CASTING -> tickCasting();
            case WAITING -> tickWaiting();
            case APPROACH -> tickApproach();
            case INVESTIGATE -> tickInvestigate();
            case BITE -> tickBite();
            case FIGHT -> tickFight();
            default -> { }
        }

        // Line-out is not synced here during FIGHT; tickFight syncs the fight model's state
        // instead.
        if (stage != Stage.FIGHT && stage != Stage.FINISHED) {
            hook.syncLineOut(hook.distanceTo(player));
        }
        if (soundCooldown > 0) {
            soundCooldown--;
        }
        if (tensionSoundCooldown > 0) {
            tensionSoundCooldown--;
        }
    }

    /** True while the angler is alive in the hook's level, holds a rod in the casting hand and is in range. */
    private boolean validateAngler() {
        if (player.isRemoved() || !player.isAlive() || player.level() != hook.level()) {
            return false;
        }
        ItemStack held = player.getItemInHand(hand);
        if (!(held.getItem() instanceof DeepRodItem)) {
            return false;
        }
        // The hook must stay within the line capacity plus a margin.
        double slack = tackle.lineCapacity() + 12.0;
        return hook.distanceToSqr(player) < slack * slack;
    }

    // ---- Casting ------------------------------------------------------------------------------

    private void tickCasting() {
        // A hook that landed on the ground can only be reeled back in.
        if (hook.state() == TackleHookEntity.State.GROUNDED && reeling) {
            retrieveTick(0.6f);
        }
    }

    // ---- Waiting / retrieve ---------------------------------------------------------------------

    private void tickWaiting() {
        if (hook.state() == TackleHookEntity.State.GROUNDED) {
            // Grounded hook: reeling only, the attraction clock does not run.
            if (reeling) {
                retrieveTick(0.6f);
            }
            return;
        }

        if (reeling) {
            // A reeled lure counts as moving.
            lureMoving = tackle.lure().isPresent();
            // A true result means finish() has already run. Returning here stops a visitor from
            // being rolled on a finished session.
            if (retrieveTick(player.isShiftKeyDown() ? 0.5f : 1.0f)) {
                return;
            }
        }

        if (context == null) {
            return;
        }
        // lureMoving has already been set by the reel branch above, so a moving lure's 1.15 bonus
        // applies on this same tick.
        attraction += attractionRate();
        if (attraction >= attractionTarget) {
            attraction = 0f;
            attractionTarget = 0.6f + random.nextFloat() * 0.8f;
            rollVisitor();
        }
    }

    /** Pulls the hook toward the angler. Returns {@code true} when the retrieve completed. */
    private boolean retrieveTick(float speedFactor) {
        Vec3 toPlayer = player.position().subtract(hook.position());
        Vec3 horizontal = new Vec3(toPlayer.x, 0.0, toPlayer.z);
        double distance = horizontal.length();

        // The retrieve also completes when the hook is still flagged IN_WATER but has left the
        // water block without a float rig, which means it has been dragged out onto the bank.
        boolean reachedHand = distance < 2.0
                || (hook.state() == TackleHookEntity.State.IN_WATER
                && !hook.isInWaterBlock()
                && !hook.hasFloatRig());
        if (reachedHand) {
            playSound(ModSounds.ROD_REEL.get(), 0.4f, 1.3f);
            finish();
            return true;
        }

        // The pull is recomputed every tick from the horizontal offset only. Vertical movement
        // comes from the small lift alone.
        if (hook.state() == TackleHookEntity.State.GROUNDED) {
            // A grounded hook is dragged twice as hard and lifted slightly.
            pull = horizontal.normalize().scale(tackle.reelSpeed() * 0.8f * speedFactor);
            pull = pull.scale(2.0);
            pull = pull.add(0.0, 0.05, 0.0);
        } else {
            pull = horizontal.normalize().scale(tackle.reelSpeed() * 0.8f * speedFactor);
        }
        reelSound(speedFactor);
        return false;
    }

    /**
     * Progress added to {@link #attraction} per tick.
     */
    private float attractionRate() {
        final float expectedWait = 260.0f;
        float chance = DeepCatchConfig.biteFrequency() * tackle.attraction();

        if (context != null) {
            if (context.weather() == WeatherState.RAIN) chance *= 1.2f;
            else if (context.weather() == WeatherState.THUNDER) chance *= 1.35f;
            if (context.time() == TimeOfDay.DAWN
                    || context.time() == TimeOfDay.DUSK) chance *= 1.25f;
        }
        if (!hasBait && tackle.lure().isEmpty()) {
            chance *= 0.6f; // a dry hook is an afterthought
        }
        if (lureMoving) {
            chance *= 1.15f;
        }
        // Chum around the bait multiplies the rate.
        chance *= ChumZones.attraction(hook.serverLevel(), baitPosition());
        // With chance 1 and the default target of 1, the wait is about 260 ticks. The random
        // target in [0.6, 1.4) spreads this to roughly 156 to 364 ticks.
        return chance / expectedWait;
    }

    // ---- Visitors ----------------------------------------------------------------------------------

    /** Species boosts active around the bait. */
    private Map<ResourceLocation, Float> boosts() {
        Map<ResourceLocation, Float> boosts = new HashMap<>();
        FishingBoosts.collect(hook.serverLevel(), baitPosition(), boosts);
        return boosts;
    }

    private void rollVisitor() {
        FishingContext ctx = context;
        if (ctx == null) {
            return;
        }
        var picker = SpeciesSelector.candidates(hook.level(), ctx,
                SpeciesSelector.Request.rod(effectiveTackle(), lureMoving, boosts()));
        double total = picker.totalWeight();
        // The larger the total candidate weight, the likelier anything shows interest at all.
        boolean nothingTakesIt = picker.isEmpty() || random.nextDouble() > total / (total + 25.0);
        if (nothingTakesIt) {
            emptyRolls++;
            // Fires only when the streak first reaches exactly three. Later empty rolls keep
            // counting but stay silent until a visitor resets the streak.
            if (emptyRolls == 3) {
                message("message.deepcatch.no_interest");
            }
            return;
        }
        emptyRolls = 0;
        // If the pick comes back empty, the stage stays WAITING and the attraction clock has
        // already been reset.
        species = picker.pick(random).orElse(null);
        if (species == null) {
            return;
        }
        // Clamped so that stacking the tackle bonus with the config multiplier can never exceed a
        // full trophy roll.
        float trophy = Mth.clamp(tackle.trophyBonus() * DeepCatchConfig.trophyMultiplier(), 0f, 1f);
        sizeFraction = FishCatchRoller.rollSizeFraction(random, trophy);
        fishWeight = FishCatchRoller.weightFor(species.value(), sizeFraction);
        startApproach();
    }

    /** The rig the species selector should see: spent bait drops out so dry hooks work. */
    private TackleStats effectiveTackle() {
        // Bait counts only while some of it remains. Once nibbled to zero, the selector sees the
        // same rig with no bait.
        if (hasBait && baitLeft > 0f) {
            return tackle;
        }
        if (tackle.bait().isEmpty()) {
            return tackle;
        }
        // Same rig with the bait removed.
        return new TackleStats(tackle.tier(), tackle.lineStrength(), tackle.lineCapacity(),
                tackle.lineVisibility(), tackle.reelSpeed(), tackle.reelPower(), tackle.drag(),
                tackle.dragSmoothness(), tackle.rodPower(), tackle.castPower(), tackle.sensitivity(),
                tackle.hookSize(), tackle.hookHold(), tackle.floatDepth(), tackle.sinkSpeed(),
                tackle.floatStyle(), Optional.empty(), tackle.lure(), tackle.attraction(),
                tackle.trophyBonus(), tackle.luck(), tackle.escapeResist(), tackle.nightBonus());
    }

    // ---- Approach / investigate ------------------------------------------------------------------

    private void startApproach() {
        stage = Stage.APPROACH;
        double bearing0 = random.nextDouble() * Math.PI * 2.0;
        double distance = 5.0 + random.nextDouble() * 4.0;
        Vec3 bait = baitPosition();
        approachOrigin = bait.add(Math.cos(bearing0) * distance, 0.0, Math.sin(bearing0) * distance);

        // Faster species close the gap sooner.
        final float avgSpeed = species == null ? 0.5f : species.value().behavior().speed();
        // duration = 50 + 50 * (1 - speed) + [0..19] ticks. Speed 0.5 gives 75 to 94 ticks; speed
        // 1 gives 50 to 69.
        approachDuration = (int) (50.0f + 50.0f * (1.0f - avgSpeed)) + random.nextInt(20);
        timer = approachDuration;
        FishApproach.begin(this);
    }

    private void tickApproach() {
        if (species == null) {
            backToWaiting(0f);
            return;
        }
        // Reeling a bare bait can spook the fish, the more so the warier it is; a lure never spooks.
        if (reeling && hasBait && tackle.lure().isEmpty()
                && random.nextFloat() < species.value().behavior().wariness() * 0.05f) {
            FishApproach.flee(this);
            backToWaiting(0.2f);
            return;
        }
        if (reeling) {
            lureMoving = tackle.lure().isPresent();
            if (retrieveTick(player.isShiftKeyDown() ? 0.5f : 1.0f)) {
                return;
            }
        }

        timer--;
        // max(1, ...) avoids dividing by zero. Progress runs from just above 0 to 1 as the timer
        // counts down.
        float progress = 1.0f - (float) timer / Math.max(1, approachDuration);
        // The stage can only advance when FishApproach.tick returns true or the timer runs out.
        // The arrival check below decides which of the two applies.
        if (!FishApproach.tick(this, progress) && timer > 0) {
            return;
        }
        if (timer <= 0 || FishApproach.arrived(this)) {
            stage = Stage.INVESTIGATE;
            final float aggression = species.value().behavior().aggression();
            // nibbles = clamp(1 + [0..3] - round(2 * aggression), 0, 3). Aggression 0 gives 1 to 3
            // nibbles; aggression 1 gives 0 to 2, so aggressive fish reach the strike decision
            // sooner.
            nibblesLeft = Mth.clamp(1 + random.nextInt(4) - Math.round(aggression * 2.0f), 0, 3);
            timer = 10 + random.nextInt(15);
        }
    }

    private void tickInvestigate() {
        if (species == null) {
            backToWaiting(0f);
            return;
        }
        FishSpecies s = species.value();
        FishApproach.investigate(this);

        // Striking before the bite often scares the fish off.
        if (strikeRequested) {
            strikeRequested = false;
            // The spook chance is 0.3 + wariness, so at wariness 0.7 or above an early strike
            // always scares the fish off.
            if (random.nextFloat() < 0.3f + s.behavior().wariness()) {
                message("message.deepcatch.too_early");
                FishApproach.flee(this);
                nibbleBait(0.1f);
                backToWaiting(0f);
                return;
            }
        }

        if (reeling) {
            if (tackle.lure().isPresent()) {
                lureMoving = true; // fish chase the lure instead of bailing
                if (retrieveTick(player.isShiftKeyDown() ? 0.5f : 1.0f)) {
                    return;
                }
            } else if (random.nextFloat() < s.behavior().wariness() * 0.05f) {
                FishApproach.flee(this);
                backToWaiting(0.2f);
                return;
            }
        }

        timer--;
        if (timer > 0) {
            return;
        }
        if (nibblesLeft > 0) {
            nibblesLeft--;
            timer = 12 + random.nextInt(18);
            hook.level().broadcastEntityEvent(hook, TackleHookEntity.EVENT_NIBBLE);
            playSound(ModSounds.FISH_NIBBLE.get(), 0.35f + 0.25f * tackle.sensitivity(),
                    0.9f + random.nextFloat() * 0.3f);
            nibbleBait(0.06f + random.nextFloat() * 0.12f);
            // nibbleBait has already consumed the bait item at zero. hasBait stays true, so
            // effectiveTackle drops the bait for later visitors.
            if (hasBait && baitLeft <= 0f) {
                message("message.deepcatch.bait_gone");
                FishApproach.leave(this);
                backToWaiting(0.3f);
            }
            return;
        }

        // Out of nibbles: strike decision. Aggressive fish commit; timid ones sheer off.
        float chance = 0.5f + 0.5f * s.behavior().aggression();
        if (tackle.bait().map(b -> s.bait().isFavorite(b.item())).orElse(false)) {
            chance += 0.25f;
        }
        if (lureMoving) {
            chance += 0.15f;
        }
        if (random.nextFloat() < chance) {
            startBite();
        } else {
            FishApproach.leave(this);
            backToWaiting(0.4f);
        }
    }

    // ---- Bite window --------------------------------------------------------------------------------

    private void startBite() {
        stage = Stage.BITE;
        hook.setState(TackleHookEntity.State.BITE);
        // Sensitive rigs give a longer window, scaled by the difficulty setting.
        biteWindow = Math.max(8, Math.round((12 + 16 * tackle.sensitivity())
                * DeepCatchConfig.difficulty().reactionWindow));
        biteTicks = 0;
        strikeRequested = false;

        hook.level().broadcastEntityEvent(hook, TackleHookEntity.EVENT_BITE);
        playSound(ModSounds.FISH_BITE.get(), 0.9f, 0.9f + random.nextFloat() * 0.2f);
        FishApproach.bite(this);

        // Already reeling when the fish bites: the hook sets itself at reduced quality.
        if (reeling) {
            // Reeling through the bite sets the hook at once with a flat 0.7 quality, so the
            // player skips the reaction window.
            startFight(0.7f);
        }
    }

    private void tickBite() {
        biteTicks++;
        if (strikeRequested) {
            strikeRequested = false;
            // Window timing is the quality of the set.
            float quality = 1.0f - 0.6f * ((float) biteTicks / (float) biteWindow);
            startFight(quality);
            return;
        }
        if (biteTicks >= biteWindow) {
            message("message.deepcatch.missed_bite");
            nibbleBait(0.5f);
            FishApproach.leave(this);
            hook.setState(TackleHookEntity.State.IN_WATER);
            backToWaiting(0.2f);
        }
    }

    // ---- Fight -----------------------------------------------------------------------------------------

    private void startFight(float strikeQuality) {
        if (species == null) {
            backToWaiting(0f);
            return;
        }
        FishSpecies s = species.value();
        var difficulty = DeepCatchConfig.difficulty();
        // The held rod's length feeds the fight model; 2 blocks if it can't be read.
        float rodLength = 2.0f;
        var held = player.getItemInHand(hand).getItem();
        if (held instanceof DeepRodItem rod) {
            rodLength = rod.stats().length();
        }
        fight = new FightModel(s.behavior(), fishWeight, tackle,
                (float) Math.sqrt(hook.distanceToSqr(player)),
                Mth.clamp(strikeQuality, 0f, 1f),
                difficulty.fishStrength, difficulty.escapeChance, rodLength, random);
        stage = Stage.FIGHT;
        hook.setState(TackleHookEntity.State.FIGHT);

        Vec3 offset = hook.position().subtract(player.position());
        // atan2(z, x) matches the cos/sin use in moveFish, so the fish starts exactly where the
        // hook is.
        bearing = (float) Mth.atan2(offset.z, offset.x);
        bearingVelocity = 0f;
        // Starts at least 0.8 below the surface so the fish does not begin the fight in the air.
        fishDepth = Math.max(0.8f, hook.baitDepth());

        hook.syncHooked(SpeciesLookup.idOf(species), fishWeight, FishApproach.entity(this));
        hook.syncFight(fight, fight.hookHold());

        playSound(ModSounds.FISH_SPLASH.get(), 0.8f, 1.0f);
        FishApproach.hooked(this);
    }

    private void tickFight() {
        FightModel fight = this.fight;
        if (fight == null || species == null) {
            finish();
            return;
        }

        float reelInput = reeling ? (player.isShiftKeyDown() ? 0.5f : 1.0f) : 0f;
        // Captured before the model ticks so that moveFish can undo line growth when it finds no
        // water for the fish.
        float lineBeforeTick = fight.lineOut();
        FightModel.Outcome outcome = fight.tick(reelInput, random);

        moveFish(fight, lineBeforeTick);
        hook.syncFight(fight, fight.hookHold());

        fightEffects(fight, reelInput);

        // Rod stress accumulates; whole points become rod damage, the remainder carries over.
        rodStress += fight.consumeRodStress();
        // Example: 2.7 accumulated stress costs 2 durability and carries 0.7 into later ticks.
        if (rodStress >= 1.0f) {
            int points = (int) rodStress;
            rodStress -= points;
            damageRod(points);
        }

        switch (outcome) {
            case LANDED -> land(fight);
            case SNAPPED -> lineBroken("message.deepcatch.line_snapped");
            case SPOOLED -> lineBroken("message.deepcatch.line_spooled");
            case ESCAPED -> {
                message("message.deepcatch.fish_escaped");
                playSound(ModSounds.FISH_ESCAPE.get(), 0.9f, 1.0f);
                nibbleBait(0.5f);
                FishApproach.escaped(this);
                finish();
            }
            default -> { }
        }
    }

    /**
     * Moves the hooked fish around the angler at line-out distance. Random drift during runs and
     * shakes steers {@link #bearing}, depth eases toward a stamina-based target, and a jump
     * lifts the fish above the surface for a few ticks.
     */
    private void moveFish(FightModel fight, float lineBeforeTick) {
        FishingContext ctx = context;
        if (ctx == null) {
            return;
        }
        ServerLevel level = hook.serverLevel();

        if (fight.phase() == FightModel.Phase.RUN) {
            bearingVelocity += (float) random.triangle(0.0, 0.006);
        } else if (fight.phase() == FightModel.Phase.SHAKE) {
            bearingVelocity += (float) random.triangle(0.0, 0.01);
        }
        // The velocity is damped by 5% per tick and capped at ±0.04 radians per tick.
        bearingVelocity = Mth.clamp(bearingVelocity * 0.95f, -0.04f, 0.04f);

        float lineOutDistance = Math.max(0.6f, fight.lineOut());
        // The angular step shrinks on long lines so the sideways speed stays bounded.
        float step = bearingVelocity / Math.max(1.0f, lineOutDistance / 6.0f);

        // At stamina 1 the target is baitDepth + 1 (clamped to 1.2..6); at stamina 0 it is 0.6, so
        // a tiring fish rises.
        float fightDepth = Mth.lerp(fight.stamina(), 0.6f, Mth.clamp(hook.baitDepth() + 1.0f, 1.2f, 6.0f));
        // Closes 5% of the remaining gap each tick, so depth changes are gradual.
        fishDepth += (fightDepth - fishDepth) * 0.05f;

        // The fish must stay in water: try the drifted bearing first, then widening offsets
        // to either side; a blocked offset bounces the drift back.
        double surfaceY = ctx.surfaceY() + 0.9;
        Vec3 anchor = player.position();
        Vec3 chosen = null;
        // The offsets are in radians and are tried in this order, nearest first and alternating
        // sides.
        for (float offset : new float[] {0f, 0.15f, -0.15f, 0.35f, -0.35f, 0.7f, -0.7f, 1.2f, -1.2f}) {
            float candidate = bearing + step + offset;
            double x = anchor.x + Math.cos(candidate) * lineOutDistance;
            double z = anchor.z + Math.sin(candidate) * lineOutDistance;
            double y = surfaceY - fishDepth;
            if (!EnvironmentScanner.isWater(level, BlockPos.containing(x, y, z))) {
                continue;
            }
            chosen = new Vec3(x, y, z);
            if (offset != 0f) {
                // A sideways detour reverses the drift and halves it, so the fish swings back from
                // the obstacle.
                bearingVelocity = -bearingVelocity * 0.5f;
            }
            bearing = candidate;
            break;
        }
        // In this case the hook is not moved this tick.
        if (chosen == null) {
            // No water found: keep the line from growing this tick.
            fight.setLineOut(Math.min(fight.lineOut(), lineBeforeTick));
            return;
        }

        // Jump arc over 12 ticks; the blend is symmetric (sin π·t).
        if (jumpTicks > 0) {
            jumpTicks--;
            float t = jumpTicks / 12.0f;
            float arc = Mth.sin((1.0f - t) * Mth.PI);
            // Example: a 20-weight fish lifts 0.8 + 0.5 = 1.3 above the surface. Heavy fish are
            // capped at 2.3.
            double lift = 0.8 + Math.min(1.5, fishWeight / 40.0);
            chosen = new Vec3(chosen.x, surfaceY + arc * lift, chosen.z);
        } else if (fight.jumpedThisTick()) {
            jumpTicks = 12;
            level.sendParticles(ParticleTypes.SPLASH, chosen.x, surfaceY, chosen.z,
                    25, 0.5, 0.1, 0.5, 0.2);
            playSound(ModSounds.FISH_SPLASH.get(), 1.0f, 0.8f);
        }

        hook.setPos(chosen.x, chosen.y, chosen.z);
        FishApproach.follow(this, chosen, bearing);
    }

    private void fightEffects(FightModel fight, float reelInput) {
        ServerLevel level = hook.serverLevel();
        if (reelInput > 0f) {
            reelSound(reelInput);
        }
        float tension = fight.tensionRatio();
        if (tension > 0.85f && tensionSoundCooldown <= 0) {
            // Twangs get faster and louder as the line overloads.
            tensionSoundCooldown = Math.max(4, 14 - Math.round(fight.overload() * 10f));
            playSound(ModSounds.LINE_TENSION.get(),
                    0.5f + 0.4f * Math.min(1f, fight.overload() + 0.3f),
                    0.8f + 0.6f * Math.min(1f, fight.overload()));
        }

        boolean fightingNearSurface = fishDepth < 1.3f;
        boolean churning = fight.phase() == FightModel.Phase.RUN
                || fight.phase() == FightModel.Phase.SHAKE;
        // Splashes appear every 4 ticks when a running or shaking fish is near the surface.
        // Otherwise bubbles appear every 6 ticks.
        if (fightingNearSurface && churning && hook.tickCount % 4 == 0 && context != null) {
            level.sendParticles(ParticleTypes.SPLASH, hook.getX(), context.surfaceY() + 1.0, hook.getZ(),
                    4, 0.3, 0.0, 0.3, 0.1);
        } else if (hook.tickCount % 6 == 0) {
            level.sendParticles(ParticleTypes.BUBBLE, hook.getX(), hook.getY(), hook.getZ(),
                    2, 0.2, 0.2, 0.2, 0.02);
        }
    }

    private void reelSound(float reelInput) {
        if (soundCooldown <= 0) {
            // Full-speed reeling clicks every 3 ticks; sneaking clicks every 5.
            soundCooldown = reelInput >= 1.0f ? 3 : 5;
            playSound(ModSounds.ROD_REEL.get(), 0.25f, 0.9f + 0.3f * reelInput + random.nextFloat() * 0.1f);
        }
    }

    // ---- Outcomes -------------------------------------------------------------------------------------------

    private void land(FightModel fight) {
        if (species == null) {
            finish();
            return;
        }
        FishSpecies s = species.value();
        ResourceLocation speciesId = SpeciesLookup.idOf(species);
        // The Minecraft day length is 24000 ticks, so this is the count of whole days elapsed.
        long day = hook.level().getDayTime() / 24000L;

        FishCatch fishCatch = FishCatchRoller.measured(speciesId, s, sizeFraction, random,
                fight.performance(), tackle.luck(), day, CatchMethod.ROD,
                player.getGameProfile().getName());
        ItemStack stack = FishStacks.create(s, fishCatch, 1);
        ServerLevel level = hook.serverLevel();

        // Deliver: hand it over directly when landed, otherwise toss it toward the player.
        if (FishApproach.landed(this)) {
            ItemStack given = stack.copy();
            if (!player.getInventory().add(given)) {
                player.drop(given, false);
            }
        } else {
            ItemEntity itemEntity = new ItemEntity(level,
                    hook.getX(), hook.getY() + 0.3, hook.getZ(), stack.copy());
            double dx = player.getX() - hook.getX();
            double dy = player.getY() - hook.getY();
            double dz = player.getZ() - hook.getZ();
            // The fish is thrown at a tenth of its offset per tick plus an upward boost of 0.08 *
            // sqrt(distance). At 16 blocks away the boost is 0.32.
            itemEntity.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08,
                    dz * 0.1);
            level.addFreshEntity(itemEntity);
        }

        level.addFreshEntity(new ExperienceOrb(level, player.getX(), player.getY() + 0.5, player.getZ() + 0.5,
                1 + random.nextInt(3) + s.rarity().ordinal() * 2));
        level.sendParticles(ParticleTypes.SPLASH, hook.getX(), hook.getY() + 0.5, hook.getZ(),
                30, 0.4, 0.2, 0.4, 0.3);

        SoundEvent cheer = s.rarity() == FishRarity.LEGENDARY ? ModSounds.CATCH_LEGENDARY.get()
                : s.rarity().isAtLeast(FishRarity.RARE) ? ModSounds.CATCH_RARE.get()
                : ModSounds.CATCH.get();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                cheer, SoundSource.PLAYERS, 0.8f, 1.0f);
        player.awardStat(Stats.FISH_CAUGHT);

        consumeBait();
        damageRod(1);
        // A 3% chance to lose a hook on a successful catch, on top of the fixed wear below.
        if (random.nextFloat() < 0.03f) {
            loseHook("message.deepcatch.hook_bent");
        }
        damagePart(TackleSlot.LINE, 1);
        damagePart(TackleSlot.LURE, 1);

        player.displayClientMessage(Component.translatable("message.deepcatch.caught",
                s.name().copy().withStyle(s.rarity().color()),
                Component.literal(FishCatch.formatWeight(fishCatch.weight())),
                fishCatch.quality().displayName()), true);

        // Let other mods react to the catch.
        NeoForge.EVENT_BUS.post(new FishCaughtEvent(player, species, fishCatch, stack, 1));

        finish();
    }

    private void lineBroken(String translationKey) {
        message(translationKey);
        playSound(ModSounds.LINE_SNAP.get(), 1.0f, 1.0f);
        hook.level().broadcastEntityEvent(hook, TackleHookEntity.EVENT_SNAP);
        consumeBait();
        damageRod(2);
        loseHook("message.deepcatch.hook_lost");
        damagePart(TackleSlot.LINE, 6);
        if (random.nextFloat() < 0.5f) {
            // An amount this large breaks any part with at most 1000 durability. It applies on
            // half of all line breaks.
            damagePart(TackleSlot.LURE, 1000); // fully spent
        }
        FishApproach.escaped(this);
        finish();
    }

    // ---- State helpers ---------------------------------------------------------------------------------------

    /** Resets for another wait (no-bite timeouts, missed sets or spooked fish). */
    private void backToWaiting(float attractionHead) {
        stage = Stage.WAITING;
        species = null;
        attraction = attractionHead; // a head start shortens the next wait
        attractionTarget = 0.6f + random.nextFloat() * 0.8f;
        if (hook.state() == TackleHookEntity.State.BITE) {
            hook.setState(TackleHookEntity.State.IN_WATER);
        }
    }

    private void finish() {
        // Several paths can reach this point in the same tick; the guard makes repeat calls
        // no-ops.
        if (stage == Stage.FINISHED) {
            return;
        }
        stage = Stage.FINISHED;
        FishApproach.release(this);
        hook.discard();
    }

    private void refreshContext() {
        Vec3 position = hook.position();
        BlockPos origin = BlockPos.containing(position);
        FishingContext scanned = EnvironmentScanner.scan(hook.level(), origin);

        // Where the float hangs: the configured depth, clamped to the local water column.
        float hangDepth = tackle.hasFloat()
                ? Math.min(tackle.floatDepth(), Math.max(0.5f, scanned.waterDepth() - 0.5f))
                : Math.max(0.5f, scanned.waterDepth() - 0.5f);
        hook.syncBaitDepth(tackle.hasFloat() ? hangDepth : 0f);

        // Samples the block cell at the bait's depth rather than at the hook, so conditions are
        // read where the bait actually hangs.
        BlockPos depthCell = BlockPos.containing(position.x,
                scanned.surfaceY() + 0.5 - hangDepth, position.z);
        context = new FishingContext(depthCell, scanned.biome(), scanned.water(), scanned.waterDepth(),
                hangDepth,
                EnvironmentScanner.waterTemperature(hook.level(), scanned.biome(), scanned.water(),
                        hangDepth, scanned.season()),
                scanned.time(), scanned.weather(), scanned.season(), scanned.moonPhase(),
                scanned.surfaceY(), scanned.shoreDistance(), scanned.day());
        contextTime = hook.level().getGameTime();
    }

    private void nibbleBait(float amount) {
        if (!hasBait) {
            return;
        }
        float toughness = tackle.bait().map(TackleStats.BaitInfo::durability).orElse(1f);
        // Toughness is floored at 0.2, so one nibble costs at most 5 times its raw amount.
        // Toughness 2 halves it, so a 0.1 nibble costs 0.05.
        baitLeft = Math.max(0f, baitLeft - amount / Math.max(0.2f, toughness));
        hook.syncBait(baitLeft);
        if (baitLeft <= 0f) {
            consumeBait();
        }
    }

    private void consumeBait() {
        // Removes at most one bait item per session, however many paths reach this point.
        if (!hasBait || baitConsumed) {
            return;
        }
        baitConsumed = true;
        baitLeft = 0f;
        hook.syncBait(0f);
        ItemStack rod = player.getItemInHand(hand);
        if (rod.getItem() instanceof DeepRodItem) {
            RodLoadout.shrink(rod, TackleSlot.BAIT, 1);
        }
    }

    private void damageRod(int amount) {
        ItemStack rod = player.getItemInHand(hand);
        // Zero and negative amounts are ignored, as are hands no longer holding a rod.
        if (rod.getItem() instanceof DeepRodItem && amount > 0) {
            rod.hurtAndBreak(amount, player, LivingEntity.getSlotForHand(hand));
        }
    }

    private void loseHook(String translationKey) {
        ItemStack rod = player.getItemInHand(hand);
        if (!(rod.getItem() instanceof DeepRodItem) || RodLoadout.get(rod, TackleSlot.HOOK).isEmpty()) {
            return; // no hook fitted to lose
        }
        ItemStack left = RodLoadout.shrink(rod, TackleSlot.HOOK, 1);
        // The message receives the number of hooks left in the slot.
        player.displayClientMessage(Component.translatable(translationKey, left.getCount()), false);
    }

    private void damagePart(TackleSlot slot, int amount) {
        ItemStack rod = player.getItemInHand(hand);
        if (!(rod.getItem() instanceof DeepRodItem)) {
            return;
        }
        ItemStack part = RodLoadout.get(rod, slot);
        if (part.isEmpty() || !part.isDamageableItem()) {
            return;
        }
        int newDamage = part.getDamageValue() + amount;
        // The part breaks at or beyond its maximum damage, which empties the slot.
        if (newDamage >= part.getMaxDamage()) {
            RodLoadout.set(rod, slot, ItemStack.EMPTY);
            player.displayClientMessage(
                    Component.translatable("message.deepcatch.part_broke", part.getHoverName()), false);
            playSound(SoundEvents.ITEM_BREAK, 0.8f, 1.0f);
        } else {
            part.setDamageValue(newDamage);
            // Writes the damaged stack back into its slot on the rod.
            RodLoadout.set(rod, slot, part);
        }
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        hook.level().playSound(null, hook.getX(), hook.getY(), hook.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    private void message(String translationKey) {
        player.displayClientMessage(Component.translatable(translationKey), true);
    }

    // ---- Small accessors for the approach-movement helper ------------------------------------------------------

    TackleHookEntity hook() {
        return hook;
    }

    @Nullable
    Holder.Reference<FishSpecies> species() {
        return species;
    }

    float sizeFraction() {
        return sizeFraction;
    }

    float fishWeight() {
        return fishWeight;
    }

    Vec3 approachOrigin() {
        return approachOrigin;
    }

    RandomSource random() {
        return random;
    }
}
