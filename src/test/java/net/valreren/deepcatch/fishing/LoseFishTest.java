/*
 * Covers fights that end without a catch, both in the running game and in FightModel alone.
 * hooked() casts a rigged reinforced rod, waits for a bite and strikes, returning a session
 * already in FIGHT. The first two tests then either let the fish run or put the rod away, and
 * check the messages and what the rod's loadout keeps. The third test drives FightModel directly,
 * with one seeded random, through run() to reach a snap, an escape and a landing.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishBehavior;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.util.IntRange;
import org.junit.jupiter.api.Test;

class LoseFishTest {

    /** Casts the rigged rod into a wide pool, strikes the first bite and lets go of use. */
    private static FishingSession hooked(String name, int x, ItemStack rod) {
        TestGame.game();
        TackleHookEntity hook = CastAndLandTest.cast(name, x, 40, rod, new ItemStack(ModItems.WORM.get(), 3));
        FishingSession session = hook.session();
        CastAndLandTest.tickUntil(session, FishingSession.Stage.BITE, 6000);
        Minecraft mc = Minecraft.getInstance();
        // Use followed at once by release is the strike; one tick later the stage must be FIGHT,
        // or the helper fails before returning.
        mc.gameMode.useItem(session.player(), InteractionHand.MAIN_HAND);
        mc.gameMode.releaseUsingItem(session.player());
        TestGame.tick(1);
        assertEquals(FishingSession.Stage.FIGHT, session.stage());
        return session;
    }

    /**
     * Three iron hooks, a fresh cotton line and, from hooked(), three worms: the counts the loss
     * test measures against, such as hooks 3 to 2 and bait 3 to 2.
     */
    private static ItemStack rigged() {
        TestGame.game();
        ItemStack rod = new ItemStack(ModItems.REINFORCED_ROD.get());
        RodLoadout.set(rod, TackleSlot.HOOK, new ItemStack(ModItems.IRON_HOOK.get(), 3));
        RodLoadout.set(rod, TackleSlot.LINE, new ItemStack(ModItems.COTTON_LINE.get()));
        return rod;
    }

    @Test
    void aFishLeftToRunTakesTheLineAndWithItBaitAndHook() {
        FishingSession session = hooked("loser", 0, rigged());
        ServerPlayer player = session.player();
        // With use released, the fish runs unchecked for up to 3000 ticks until the session
        // finishes.
        CastAndLandTest.tickUntil(session, FishingSession.Stage.FINISHED, 3000);

        // Left to run, the fish takes all the line (or, if heavy enough, breaks it): the same losses either way.
        assertTrue(CastAndLandTest.said(player, "message.deepcatch.line_spooled") || CastAndLandTest.said(player, "message.deepcatch.line_snapped"));
        assertTrue(CastAndLandTest.said(player, "message.deepcatch.hook_lost"));
        // Once the fight is over the player has no tracked hook.
        assertNull(HookTracker.get(player));
        ItemStack rod = player.getMainHandItem();
        assertEquals(2, RodLoadout.get(rod, TackleSlot.BAIT).getCount());
        assertEquals(2, RodLoadout.get(rod, TackleSlot.HOOK).getCount());
        // The cotton line starts undamaged, so a value of 6 is all wear from this one lost fight.
        assertEquals(6, RodLoadout.get(rod, TackleSlot.LINE).getDamageValue());
        // The rod itself must also take at least 2 damage.
        assertTrue(rod.getDamageValue() >= 2);
    }

    @Test
    void puttingTheRodAwayMidFightLetsTheFishGoWithTheTackleKept() {
        FishingSession session = hooked("quitter", 100, rigged());
        ServerPlayer player = session.player();
        // Switching to hotbar slot 1 puts the rod away, so the rod is read back from inventory
        // slot 0 rather than the main hand.
        player.getInventory().selected = 1;
        TestGame.tick(1);

        assertEquals(FishingSession.Stage.FINISHED, session.stage());
        assertTrue(CastAndLandTest.said(player, "message.deepcatch.fish_escaped"));
        assertNull(HookTracker.get(player));
        ItemStack rod = player.getInventory().getItem(0);
        // Nothing was spent: all three hooks remain and the line has no damage.
        assertEquals(3, RodLoadout.get(rod, TackleSlot.HOOK).getCount());
        assertEquals(0, RodLoadout.get(rod, TackleSlot.LINE).getDamageValue());
    }

    @Test
    void theFightEndsInASnapAnEscapeOrALandingByTheLineAndHook() {
        // One behaviour is shared by all three fights; they differ in the second FightModel
        // argument (40, 1, 0.3), the tackle, the reel passed to run() and the other numbers.
        FishBehavior fish = new FishBehavior(1f, 0.5f, 0.5f, 0.2f, 0.5f, 0f, false, IntRange.of(1, 1));
        TackleStats.Builder light = TackleStats.builder();
        light.lineStrength = 2f;
        light.hookHold = 0.5f;
        // Seed 8 is shared by all three fights in order, so outcomes repeat from run to run.
        // Reordering the fights changes which draws each one gets.
        RandomSource random = RandomSource.create(8);

        // A heavy fish reeled hard on light line overloads it until it snaps.
        FightModel heavy = new FightModel(fish, 40f, light.build(), 10f, 1f, 1f, 1f, 2f, random);
        assertEquals(FightModel.Outcome.SNAPPED, run(heavy, 1f, random));
        // The snap must come with overload at or above 1.
        assertTrue(heavy.overload() >= 1f);

        // A loose hook on a fish that is neither reeled nor runs far works free.
        TackleStats.Builder strong = TackleStats.builder();
        strong.lineStrength = 50f;
        strong.lineCapacity = 500f;
        strong.hookHold = 0.2f;
        // Reel is 0, so only the hook's low hold of 0.2 can end the fight, as an escape.
        FightModel loose = new FightModel(fish, 1f, strong.build(), 5f, 0f, 1f, 20f, 2f, random);
        assertEquals(FightModel.Outcome.ESCAPED, run(loose, 0f, random));

        // A small fish reeled on strong line comes in and is landed close to the rod.
        strong.hookHold = 1f;
        // The builder is reused, so this build keeps line strength 50 and capacity 500 but now has
        // a hook hold of 1.
        FightModel small = new FightModel(fish, 0.3f, strong.build(), 8f, 1f, 1f, 1f, 2f, random);
        assertEquals(FightModel.Outcome.LANDED, run(small, 1f, random));
        assertTrue(small.lineOut() <= small.landingDistance());
        // Performance must be exactly 1 for this landing.
        assertEquals(1f, small.performance());
    }

    /**
     * Ticks the fight up to 20000 times with a fixed reel and returns the first outcome other than
     * NONE. It returns NONE if none comes, and that fails the caller's assertEquals.
     */
    private static FightModel.Outcome run(FightModel fight, float reel, RandomSource random) {
        for (int i = 0; i < 20000; i++) {
            FightModel.Outcome outcome = fight.tick(reel, random);
            if (outcome != FightModel.Outcome.NONE) return outcome;
        }
        return FightModel.Outcome.NONE;
    }
}
