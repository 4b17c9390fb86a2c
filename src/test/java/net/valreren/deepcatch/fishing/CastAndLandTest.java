/*
 * Runs fishing from cast to catch through the client's game mode. A shared cast helper builds a
 * pool with a bank, baits a rod and casts, and the tests then tick the game until the fishing
 * session reaches a stage. It covers a landed catch with its event, bait use and wear, weather
 * read at the water, a biome with no suitable species, a missed bite, and using the rod while the
 * hook is out.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.api.fish.WeatherState;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.item.fish.FishItem;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

class CastAndLandTest {

    /** A player on a bank at the west edge of a fresh pool, holding a rod baited with the given bait, casts fully charged. */
    static TackleHookEntity cast(String name, int x, int width, ItemStack rod, ItemStack bait) {
        TestGame.pool(x, 0, width, 3);
        ServerPlayer player = TestGame.player(name);
        // The dirt at X x-2, centred on the pool's Z, is the bank the player stands on, one block
        // west of the water.
        TestGame.level().setBlockAndUpdate(new BlockPos(x - 2, 62, width / 2), Blocks.DIRT.defaultBlockState());
        player.setPos(x - 1.5, 63, width / 2 + 0.5);
        // A yaw of -90 faces east over the water, and a pitch of 10 looks slightly down.
        player.setYRot(-90);
        player.setXRot(10);
        RodLoadout.set(rod, TackleSlot.BAIT, bait);
        // The rod goes into hotbar slot 0 and that slot is selected, which makes the rod the
        // main-hand item.
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, rod);
        Minecraft mc = Minecraft.getInstance();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        TestGame.tick(16);
        mc.gameMode.releaseUsingItem(player);
        // A non-null hook from the tracker shows that the cast launched one.
        TackleHookEntity hook = HookTracker.get(player);
        assertNotNull(hook);
        return hook;
    }

    static void tickUntil(FishingSession session, FishingSession.Stage stage, int max) {
        // Stops as soon as the stage is reached, and fails if max ticks pass first.
        for (int i = 0; i < max && session.stage() != stage; i++) TestGame.tick(1);
        assertEquals(stage, session.stage());
    }

    static boolean said(ServerPlayer player, String key) {
        // Compares translation keys rather than text.
        return player.messages.stream().map(Component::key).anyMatch(key::equals);
    }

    @Test
    void castBiteStrikeAndReelLandsAFishAndPostsTheCatch() {
        TestGame.game();
        List<FishCaughtEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener((FishCaughtEvent e) -> events.add(e));
        // Steel line and a barbed hook: whatever bites is landed rather than lost.
        ItemStack rigged = new ItemStack(ModItems.REINFORCED_ROD.get());
        RodLoadout.set(rigged, TackleSlot.LINE, new ItemStack(ModItems.STEEL_LINE.get()));
        RodLoadout.set(rigged, TackleSlot.HOOK, new ItemStack(ModItems.BARBED_HOOK.get(), 4));
        TackleHookEntity hook = cast("angler", 0, 24, rigged, new ItemStack(ModItems.WORM.get(), 5));
        ServerPlayer player = hook.session().player();
        FishingSession session = hook.session();
        // Allows up to 100 ticks for the hook to settle in the water, then up to 6000 for a bite.
        tickUntil(session, FishingSession.Stage.WAITING, 100);
        tickUntil(session, FishingSession.Stage.BITE, 6000);
        float dip = hook.bobberDip(0);
        TestGame.tick(4);
        assertTrue(hook.bobberDip(0) > dip, "the client's tick moves the float's dip through its frames");

        Minecraft mc = Minecraft.getInstance();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND); // strike, then keep holding use to reel
        TestGame.tick(1);
        // One tick after the strike the session is fighting.
        assertEquals(FishingSession.Stage.FIGHT, session.stage());
        // Use stays held, and reeling carries the session to FINISHED within 3000 ticks.
        tickUntil(session, FishingSession.Stage.FINISHED, 3000);
        mc.gameMode.releaseUsingItem(player);
        TestGame.tick(40);

        assertTrue(hook.isRemoved());
        ItemStack fish = player.getInventory().items.stream().filter(s -> s.getItem() instanceof FishItem).findFirst().orElseThrow();
        FishCatch fishCatch = FishStacks.get(fish);
        assertTrue(SpeciesLookup.get(player.level().registryAccess(), fishCatch.species()).isPresent());
        assertTrue(fishCatch.weight() > 0 && fishCatch.length() > 0);
        assertEquals(CatchMethod.ROD, fishCatch.method());
        assertEquals("angler", fishCatch.angler());
        ItemStack rod = player.getMainHandItem();
        // One of the five worms was used.
        assertEquals(4, RodLoadout.get(rod, TackleSlot.BAIT).getCount());
        // The rod takes at least one point of wear and the steel line exactly one.
        assertTrue(rod.getDamageValue() >= 1);
        assertEquals(1, RodLoadout.get(rod, TackleSlot.LINE).getDamageValue());
        assertTrue(said(player, "message.deepcatch.caught"));
        assertEquals(1, events.size());
        assertEquals(fishCatch, events.get(0).getCatch());
        assertSame(player, events.get(0).getPlayer());

        // Rain and thunder reach the water's weather, and pass with their time.
        BlockPos water = new BlockPos(12, 62, 12);
        // Sets no clear time and 20 ticks of rain, first without and then with thunder, so after
        // 20 ticks the water reads clear again.
        TestGame.level().setWeatherParameters(0, 20, true, false);
        assertEquals(WeatherState.RAIN, EnvironmentScanner.scan(TestGame.level(), water).weather());
        TestGame.level().setWeatherParameters(0, 20, true, true);
        assertEquals(WeatherState.THUNDER, EnvironmentScanner.scan(TestGame.level(), water).weather());
        TestGame.tick(20);
        assertEquals(WeatherState.CLEAR, EnvironmentScanner.scan(TestGame.level(), water).weather());
    }

    @Test
    void castingWhereNoSpeciesSuitsGetsNoInterest() {
        // Cave water holds only the cavefish, which dough bait does not draw, and no common fish to fall back on.
        TestGame.game();
        // Restored in finally so later tests keep plains as the default even if this one fails.
        TestGame.level().setDefaultBiome(Biomes.LUSH_CAVES);
        try {
            TackleHookEntity hook = cast("idler", 100, 24, new ItemStack(ModItems.WOODEN_ROD.get()), new ItemStack(ModItems.DOUGH_BAIT.get(), 5));
            ServerPlayer player = hook.session().player();
            // Runs up to 8000 ticks and stops at the no-interest message, and no tick may reach a
            // bite.
            for (int i = 0; i < 8000 && !said(player, "message.deepcatch.no_interest"); i++) {
                TestGame.tick(1);
                assertTrue(hook.session().stage() == FishingSession.Stage.WAITING || hook.session().stage() == FishingSession.Stage.CASTING);
            }
            assertTrue(said(player, "message.deepcatch.no_interest"));
        } finally {
            TestGame.level().setDefaultBiome(Biomes.PLAINS);
        }
    }

    @Test
    void aBiteLeftUnstruckIsMissedAndTheWaitStartsOver() {
        TestGame.game();
        TackleHookEntity hook = cast("dozer", 200, 24, new ItemStack(ModItems.WOODEN_ROD.get()), new ItemStack(ModItems.WORM.get(), 5));
        FishingSession session = hook.session();
        tickUntil(session, FishingSession.Stage.BITE, 6000);
        assertEquals(TackleHookEntity.State.BITE, hook.state());
        // The bite is left unstruck for at most 100 ticks.
        for (int i = 0; i < 100 && session.stage() == FishingSession.Stage.BITE; i++) TestGame.tick(1);

        assertEquals(FishingSession.Stage.WAITING, session.stage());
        assertEquals(TackleHookEntity.State.IN_WATER, hook.state());
        assertTrue(said(session.player(), "message.deepcatch.missed_bite"));
        // The bait's state has dropped below full.
        assertTrue(hook.baitState() < 1f);
        assertFalse(hook.isRemoved());
    }

    @Test
    void withTheHookOutUseCastsNoSecondHookAndSneakUseReelsStraightIn() {
        TestGame.game();
        TackleHookEntity hook = cast("reeler", 300, 24, new ItemStack(ModItems.WOODEN_ROD.get()), new ItemStack(ModItems.WORM.get(), 5));
        ServerPlayer player = hook.session().player();
        tickUntil(hook.session(), FishingSession.Stage.WAITING, 100);
        Minecraft mc = Minecraft.getInstance();
        // Using the rod with the hook out does not start charging a cast.
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(DeepRodItem.isCharging(player));
        TestGame.tick(2);
        mc.gameMode.releaseUsingItem(player);
        // Releasing after two ticks launched nothing, since the tracker still holds the same hook.
        assertSame(hook, HookTracker.get(player));

        player.setShiftKeyDown(true);
        // Sneak-use reels the hook in within this one call.
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertEquals(FishingSession.Stage.FINISHED, hook.session().stage());
        assertTrue(hook.isRemoved());
        assertNull(HookTracker.get(player));
        assertNull(mc.screen);
        // Reeling in a hook that nothing took uses no bait.
        assertEquals(5, RodLoadout.get(player.getMainHandItem(), TackleSlot.BAIT).getCount());
    }
}
