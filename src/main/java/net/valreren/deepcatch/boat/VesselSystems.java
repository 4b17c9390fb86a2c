package net.valreren.deepcatch.boat;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.electronics.SonarScanner;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fishing.ChumZones;
import net.valreren.deepcatch.item.fish.FishItem;
import net.valreren.deepcatch.net.NetCatchLogic;
import net.valreren.deepcatch.network.DeepCatchNetwork;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.processing.FishProcessing;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * The vessel's module-driven behaviours, ticked on the server: the sonar sweep reporting contacts to
 * the crew, the auto rig hauling fish into the hold, the processing line cleaning the hold, the cold
 * hold keeping the catch fresh, and the floodlights drawing fish at night. Kept apart from
 * {@link FishingVesselEntity} so that class stays about the boat itself.
 */
final class VesselSystems {
    /** Sonar sweep cadence (60 ticks = 3 s). */
    private static final int SONAR_INTERVAL = 60;

    private final FishingVesselEntity vessel;

    /**
     * Counts only the once-a-second auto-rig calls, so the first haul comes after about 400 s of
     * lying still. After that the gap is 20 to 59 calls.
     */
    private int autoRigTimer = 400;
    /**
     * Starts at -100 so that the first horn check against the tick count sees a gap already
     * elapsed.
     */
    private int lastHorn = -100;
    /**
     * Contact ids from the previous sweep. A contact counts as new if it is missing from this set.
     */
    private Set<Long> lastContacts = Set.of();

    VesselSystems(FishingVesselEntity vessel) {
        this.vessel = vessel;
    }

    int lastHorn() {
        return this.lastHorn;
    }

    void markHorn(int tick) {
        this.lastHorn = tick;
    }

    /**
     * Runs once per vessel tick, with work staggered by offset. Sonar fires at ticks 7, 67, 127…;
     * everything else happens only on ticks where time % 20 == 3, so it never shares a tick with
     * the sonar sweep.
     */
    void tick(ServerLevel level) {
        int time = this.vessel.tickCount;

        if (time % SONAR_INTERVAL == 7) {
            this.sonar(level);
        }
        if (time % 20 != 3) {
            return;
        }
        if (this.vessel.hasModule(VesselModule.FLOODLIGHTS) && isDark(level)) {
            // At night the floodlights draw fish to the water just below the hull, like chum.
            ChumZones.add(level, this.vessel.position().add(0, this.vessel.vesselClass().draft() - 1, 0), 30, 1f);
        }
        if (this.vessel.hasModule(VesselModule.AUTO_RIG)) {
            this.autoRig(level);
        }
        // 100 and 600 are multiples of 20 and keep the same offset of 3, so these checks can pass
        // only on ticks that got past the % 20 gate: one cleaned item every 5 s, a cold-hold pass
        // every 30 s.
        if (this.vessel.hasModule(VesselModule.PROCESSING_LINE) && time % 100 == 3) {
            this.processOne(level);
        }
        if (this.vessel.hasModule(VesselModule.COLD_HOLD) && time % 600 == 3) {
            this.keepCold(level);
        }
    }

    private static boolean isDark(ServerLevel level) {
        // Day time keeps counting past 24000, so the modulo gives the time within the current day.
        // Night counts as 12500 to 23500, both ends excluded.
        long time = level.getDayTime() % 24000;
        return time > 12500 && time < 23500;
    }

    //region Sonar

    /** Sweeps the water and sends the contacts to the crew — the Sonar module scans far, the Fish Finder only close by. */
    private void sonar(ServerLevel level) {
        boolean sonar = this.vessel.hasModule(VesselModule.SONAR);
        boolean finder = this.vessel.hasModule(VesselModule.FISH_FINDER);
        if (!DeepCatchConfig.sonar() || (!sonar && !finder)) {
            return;
        }

        // Only passengers who are players get the report. Without one the sweep is skipped
        // entirely, and lastContacts is left as it was.
        List<ServerPlayer> crew = this.vessel.getPassengers().stream()
                .filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
        if (crew.isEmpty()) {
            return;
        }

        // With both modules fitted, the Sonar figures win: range 96 and 8 (otherwise 32 and 3).
        int range = sonar ? 96 : 32;
        SonarReportPayload report = SonarScanner.scan(level,
                this.vessel.position().add(0, this.vessel.vesselClass().draft(), 0), this.vessel.getId(),
                range, sonar ? 8 : 3, sonar);

        // A contact the hull hadn't heard from until now gets a ping worth watching the radar for.
        Set<Long> ids = SonarScanner.ids(report);
        // Contacts that were lost do not make this true. Only an id absent from the last sweep
        // does, and an empty sweep never does.
        boolean newContact = !this.lastContacts.containsAll(ids) && !ids.isEmpty();
        this.lastContacts = ids;

        for (ServerPlayer player : crew) {
            DeepCatchNetwork.send(player, report);
            SonarScanner.markDetected(player, level, report);
        }

        Vec3 pos = this.vessel.position();
        level.playSound(null, pos.x, pos.y, pos.z,
                newContact ? ModSounds.SONAR_CONTACT.get() : ModSounds.SONAR_PING.get(), SoundSource.NEUTRAL,
                newContact ? 0.8f : 0.35f, 1f);
    }

    //endregion
    //region Nautical systems

    /** Hauls a catch into the hold every so often while the vessel lies still on the water. */
    private void autoRig(ServerLevel level) {
        // Only fishes while afloat and nearly stopped.
        if (this.vessel.syncedSpeed() > 0.05f || !this.vessel.isAfloat()) {
            return;
        }
        // The timer counts down only while the vessel is afloat and stopped, so moving pauses the
        // countdown without resetting it.
        if (--this.autoRigTimer > 0) {
            return;
        }
        this.autoRigTimer = 20 + level.random.nextInt(40);

        BlockPos below = BlockPos.containing(this.vessel.getX(), this.vessel.getY() - 1, this.vessel.getZ());
        // Rolls against the block one below the hull's origin.
        NetCatchLogic.Haul haul = NetCatchLogic.roll(level, below, CatchMethod.OTHER, 20f, 1f, null, this.vessel.ownerPlayer());
        for (ItemStack stack : haul.fish()) {
            ItemStack rest = ItemHandlerHelper.insertItemStacked(this.vessel.hold(), stack, false);
            if (!rest.isEmpty()) {
                // What doesn't fit in the hold is dropped at deck height.
                this.vessel.spawnAtLocation(rest, this.vessel.vesselClass().height());
            }
        }
        if (haul.count() > 0) {
            level.playSound(null, this.vessel.getX(), this.vessel.getY(), this.vessel.getZ(),
                    ModSounds.FISH_SPLASH.get(), SoundSource.NEUTRAL, 0.6f, 1.1f);
        }
    }

    private void processOne(ServerLevel level) {
        ItemStackHandler hold = this.vessel.hold();
        // Cleans at most one item per call: the first cleanable stack in slot order. If that
        // stack's outputs don't fit, the call stops without trying later slots, so one blocked
        // stack holds up the whole line.
        for (int i = 0; i < hold.getSlots(); i++) {
            ItemStack stack = hold.getStackInSlot(i);
            if (!FishProcessing.canClean(stack)) {
                continue;
            }
            // The outputs are rolled once and then used both for the fit test and for the real
            // insert. Rolling a second time could produce results that were never checked.
            List<ItemStack> outputs = FishProcessing.clean(stack.copyWithCount(1), level.registryAccess(), level.random);
            if (!fits(hold, i, outputs)) {
                return;
            }
            hold.extractItem(i, 1, false);
            for (ItemStack out : outputs) {
                ItemHandlerHelper.insertItemStacked(hold, out, false);
            }
            return;
        }
    }

    /** Would the hold still have room once {@code outputs} replace one item from {@code freedSlot}? */
    private static boolean fits(ItemStackHandler hold, int freedSlot, List<ItemStack> outputs) {
        // Runs the removal and inserts on a deep copy, so the real hold is changed only once the
        // full set of outputs is known to fit.
        ItemStackHandler copy = new ItemStackHandler(hold.getSlots());
        for (int i = 0; i < hold.getSlots(); i++) {
            copy.setStackInSlot(i, hold.getStackInSlot(i).copy());
        }
        copy.extractItem(freedSlot, 1, false);
        for (ItemStack out : outputs) {
            if (!ItemHandlerHelper.insertItemStacked(copy, out.copy(), false).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Re-stamps every fish in the hold with today's date so it never crosses into spoiling. */
    private void keepCold(ServerLevel level) {
        // Whole-day index, e.g. day time 50000 gives day 2.
        long today = level.getDayTime() / 24_000L;
        ItemStackHandler hold = this.vessel.hold();
        for (int i = 0; i < hold.getSlots(); i++) {
            ItemStack stack = hold.getStackInSlot(i);
            if (!(stack.getItem() instanceof FishItem)) {
                continue;
            }
            FishCatch catchData = FishStacks.get(stack);
            // Dates are only moved forward, and fish with no catch data are left alone. The stack
            // is copied and set back into the handler instead of being edited in place, so the
            // handler registers the change.
            if (catchData != null && catchData.day() < today) {
                ItemStack fresh = stack.copy();
                fresh.set(ModDataComponents.FISH_CATCH.get(), catchData.withDay(today));
                hold.setStackInSlot(i, fresh);
            }
        }
    }

    //endregion

    static boolean isCrew(FishingVesselEntity vessel, Entity entity) {
        return vessel.hasPassenger(entity);
    }
}
