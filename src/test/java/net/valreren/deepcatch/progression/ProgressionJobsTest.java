/*
 * Runs the angler progression the way a player meets it: net hauls, a rod catch, the journal
 * screen and the field guide. Each test builds a fresh named player through TestGame. It then acts
 * through the client game mode or the event bus, and reads back the player's progression profile,
 * chat messages and the strings drawn by a rendered frame. The shared helpers put the item in hand
 * at slot 0, post a ready-made rod catch event, or play a full cast-bite-fight loop tick by tick
 * until a catch event for that player arrives.
 */
package net.valreren.deepcatch.progression;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.client.CatchToast;
import net.valreren.deepcatch.client.screen.GuideScreen;
import net.valreren.deepcatch.client.screen.JournalScreen;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.fishing.FishingSession;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The four jobs of the angler progression, each as a player runs it. */
class ProgressionJobsTest {

    @Test
    void netCatchesGiveXpLevelsAndNewSpeciesLinesAndTheProfileSurvivesLeavingAndDeath() {
        ServerPlayer player = TestGame.player("netter");
        Minecraft mc = Minecraft.getInstance();
        // The pool call returns a position, and the offset picks the block that the net is placed
        // on; the net's block entity ends up one block above that floor.
        BlockPos floor = TestGame.pool(0, 40, 5, 4).offset(2, -4, 2);
        player.setPos(2.5, 63, 38.5);
        hold(player, new ItemStack(ModItems.MEDIUM_FISH_NET.get()));
        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
        FishNetBlockEntity net = (FishNetBlockEntity) TestGame.level().getBlockEntity(floor.above());

        AnglerProfile profile = ProgressionEvents.profile(player);
        // Hauls are forced one at a time, up to 60, and stop as soon as level 2 is reached, so the
        // assertions run on the first profile state that counts as level 2.
        for (int i = 0; i < 60 && profile.level() < 2; i++) net.forceAttempt();
        assertTrue(profile.level() >= 2, "60 hauls did not reach level 2: " + profile.xp() + " XP");
        assertEquals(AnglerLevels.levelForXp(profile.xp()), profile.level());
        // Every catch here comes from the net, so the total catch count, the net catch count and
        // the sum of the journal's per-species counts must all agree.
        assertEquals(profile.totalCaught(), profile.netCatches());
        assertEquals(profile.totalCaught(), profile.journal().values().stream().mapToInt(AnglerProfile.SpeciesRecord::caught).sum());
        List<String> chat = player.messages.stream().map(c -> c.getString()).toList();
        assertTrue(chat.contains("Angler level 2 reached!"), chat::toString);
        for (var id : profile.journal().keySet()) {
            String name = SpeciesLookup.get(player.registryAccess(), id).orElseThrow().name().getString();
            // Each species in the journal must have been announced exactly once, on its first
            // catch.
            assertEquals(1, chat.stream().filter(("New species in your journal: " + name)::equals).count(), name);
        }

        // Leaving saves the profile through its codec; joining again loads it into the new player.
        int xp = profile.xp();
        // The journal is snapshotted so that the comparisons after leaving do not read the old
        // player's live map.
        var journal = Map.copyOf(profile.journal());
        TestGame.game().server.getPlayerList().remove(player);
        ServerPlayer back = TestGame.player("netter");
        // A different player object holding the same XP and journal shows that the profile was
        // saved on leaving and loaded on joining again.
        assertNotSame(player, back);
        assertEquals(xp, ProgressionEvents.profile(back).xp());
        assertEquals(journal, ProgressionEvents.profile(back).journal());

        // Death and respawn keep it too.
        back.hurt(back.damageSources().drown(), 1000f);
        assertTrue(back.isDeadOrDying());
        ServerPlayer respawned = TestGame.game().respawnPlayer(back);
        // The respawned server player must also be the client's player, otherwise later
        // client-side reads would reach a stale entity.
        assertSame(respawned, mc.player);
        assertEquals(xp, ProgressionEvents.profile(respawned).xp());
        assertEquals(journal, ProgressionEvents.profile(respawned).journal());
        assertEquals(profile.netCatches(), ProgressionEvents.profile(respawned).netCatches());
    }

    @Test
    void aRodCatchShowsTheCatchToastWithTheSpeciesAndItsWeight() {
        ServerPlayer player = TestGame.player("rodder");
        Minecraft mc = Minecraft.getInstance();
        // Clearing the toasts first means the single toast counted below can only come from this
        // catch.
        mc.getToasts().clear();
        FishCaughtEvent caught = rodCatch(player, mc);

        List<CatchToast> toasts = mc.getToasts().queuedToasts().stream().map(CatchToast.class::cast).toList();
        assertEquals(1, toasts.size());
        // Renders at time 1000 so that the toast is drawn and visible.
        List<String> drawn = mc.render(0, 0, 1_000L).texts;
        String weight = FishCatch.formatWeight(caught.getCatch().weight());
        assertTrue(drawn.contains(caught.getSpecies().value().name().getString()), drawn::toString);
        // The weight text is followed by two spaces and further text on the same line.
        assertTrue(drawn.stream().anyMatch(t -> t.startsWith(weight + "  ")), drawn::toString);
        assertTrue(drawn.contains("NEW!"), drawn::toString);
        // The shown gain equals the profile's whole XP, which holds because this catch is the new
        // player's only source of XP.
        assertTrue(drawn.contains("+" + ProgressionEvents.profile(player).xp() + " XP"), drawn::toString);
        assertEquals(1, mc.getToasts().visibleToasts().size());
        // The toast hides once its time is up.
        mc.render(0, 0, 1_000L + 6_000L);
        assertTrue(mc.getToasts().visibleToasts().isEmpty());
    }

    @Test
    void theJournalShowsTheLevelTheCountsAndTheRecordOfAClickedSpecies() {
        ServerPlayer player = TestGame.player("writer");
        Minecraft mc = Minecraft.getInstance();
        // Two perch catches, at size fractions 0.9 and 0.3, give one species with 2 fish; the
        // larger catch is kept as the expected record.
        FishCatch best = rodEvent(player, "perch", 0.9f);
        rodEvent(player, "perch", 0.3f);
        AnglerProfile profile = ProgressionEvents.profile(player);

        hold(player, new ItemStack(ModItems.ANGLER_JOURNAL.get()));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        JournalScreen screen = assertInstanceOf(JournalScreen.class, mc.screen);
        List<String> drawn = mc.render(0, 0, 0L).texts;
        assertTrue(drawn.contains("Angler level " + profile.level()), drawn::toString);
        int total = SpeciesLookup.allList(player.registryAccess()).size();
        assertTrue(drawn.contains("Species: 1 / " + total + " · Fish caught: 2"), drawn::toString);
        // The record line is missing until a species row is clicked.
        assertFalse(drawn.contains("Caught 2 · Record " + FishCatch.formatWeight(best.weight())));

        // The roster follows the header lines; a click on the Perch row shows its record.
        int row = drawn.subList(3, 12).indexOf("Perch");
        assertTrue(row >= 0, drawn::toString);
        // The 320 by 206 panel is centred, and its rows are 18 pixels tall starting 36 below the
        // top; the click hits the middle of the row, for example row 1 at top + 63.
        mc.mouseClick((screen.width - 320) / 2 + 20, (screen.height - 206) / 2 + 36 + row * 18 + 9, 0);
        drawn = mc.render(0, 0, 0L).texts;
        assertTrue(drawn.contains("Caught 2 · Record " + FishCatch.formatWeight(best.weight())), drawn::toString);
        // Closing the screen keeps it from leaking into later tests, which read the current
        // screen.
        mc.setScreen(null);
    }

    @Test
    void theFieldGuideListsItsChaptersAndAClickOrTheArrowsShowAChapterWithItsScene() {
        ServerPlayer player = TestGame.player("reader");
        Minecraft mc = Minecraft.getInstance();
        hold(player, new ItemStack(ModItems.FIELD_GUIDE.get()));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        GuideScreen screen = assertInstanceOf(GuideScreen.class, mc.screen);
        List<String> drawn = mc.render(0, 0, 0L).texts;
        for (String chapter : List.of("First casts", "The fight", "Tackle", "Boats", "Trawling", "Progress")) {
            assertTrue(drawn.contains(chapter), chapter);
        }
        assertTrue(drawn.contains("Craft a basic rod from sticks and"), drawn::toString);

        // A click on "Boats" (seventh row): its text and its vessel model.
        long vertices = mc.renderBuffers().bufferSource().drawnVertices();
        // The 356 by 212 panel is centred; the seventh row (index 6) starts 24 + 6 * 18 = 132
        // below the top, and the click lands 9 pixels lower, mid-row.
        mc.mouseClick((screen.width - 356) / 2 + 20, (screen.height - 212) / 2 + 24 + 6 * 18 + 9, 0);
        drawn = mc.render(0, 0, 0L).texts;
        // "Boats" appears twice once selected: as the list entry and as the open chapter's
        // heading.
        assertEquals(2, drawn.stream().filter("Boats"::equals).count(), drawn::toString);
        assertTrue(mc.renderBuffers().bufferSource().drawnVertices() > vertices);

        // Right arrow: the next chapter, with its hull drawn too; left twice: the one before Boats.
        vertices = mc.renderBuffers().bufferSource().drawnVertices();
        mc.keyPress(GLFW.GLFW_KEY_RIGHT);
        drawn = mc.render(0, 0, 0L).texts;
        assertEquals(2, drawn.stream().filter("Trawling"::equals).count(), drawn::toString);
        assertTrue(mc.renderBuffers().bufferSource().drawnVertices() > vertices);
        // Two left arrows from Trawling go back past Boats to the chapter before it, whose text
        // includes "Processing and market".
        mc.keyPress(GLFW.GLFW_KEY_LEFT);
        mc.keyPress(GLFW.GLFW_KEY_LEFT);
        drawn = mc.render(0, 0, 0L).texts;
        assertTrue(drawn.contains("Processing and market"), drawn::toString);
        mc.setScreen(null);
    }

    // --- helpers ---------------------------------------------------------------------------------------

    static void hold(ServerPlayer player, ItemStack stack) {
        // Selecting slot 0 makes the stack placed there the main-hand item used by the calls that
        // follow.
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, stack);
    }

    /** A rod catch posted exactly as FishingSession.land makes it, at the given size fraction. */
    static FishCatch rodEvent(ServerPlayer player, String name, float size) {
        Holder.Reference<FishSpecies> species = SpeciesLookup.holder(player.registryAccess(), DeepCatch.id(name)).orElseThrow();
        // The fixed seed 7 makes the rolled catch the same on every run; the size fraction sets
        // how large the fish is.
        FishCatch fishCatch = FishCatchRoller.measured(DeepCatch.id(name), species.value(), size, RandomSource.create(7),
                0.8f, 0f, 0, CatchMethod.ROD, player.getGameProfile().getName());
        ItemStack stack = FishStacks.create(species.value(), fishCatch, 1);
        // The event is posted directly on the bus, so the progression handlers run without a real
        // fishing session.
        NeoForge.EVENT_BUS.post(new FishCaughtEvent(player, species, fishCatch, stack, 1));
        return fishCatch;
    }

    /** Casts the rod into a pool, strikes the bite and reels while the line allows, until a fish is landed. */
    static FishCaughtEvent rodCatch(ServerPlayer player, Minecraft mc) {
        TestGame.pool(0, 0, 12, 5);
        // The dirt block lies under the player's position at x 6, z -1, giving the player solid
        // ground at the pool's edge.
        TestGame.level().setBlockAndUpdate(new BlockPos(6, 62, -1), Blocks.DIRT.defaultBlockState());
        AtomicReference<FishCaughtEvent> caught = new AtomicReference<>();
        NeoForge.EVENT_BUS.addListener(FishCaughtEvent.class, e -> { if (e.getPlayer() == player) caught.set(e); });
        player.setPos(6.5, 63, -0.5);
        // A yaw of 0 faces south and a pitch of 30 looks down, which aims the cast into the pool.
        player.setYRot(0);
        player.setXRot(30);
        hold(player, new ItemStack(ModItems.BASIC_ROD.get()));
        boolean reeling = false;
        // The loop is capped at 12,000 ticks and ends as soon as the listener has seen a catch by
        // this player.
        for (int t = 0; t < 12_000 && caught.get() == null; t++) {
            TackleHookEntity hook = HookTracker.get(player);
            if (hook == null) {
                mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
                // Holding use for 12 ticks before releasing charges the cast.
                TestGame.tick(12);
                mc.gameMode.releaseUsingItem(player);
                reeling = false;
            } else if (hook.session() != null && hook.session().stage() == FishingSession.Stage.BITE) {
                mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
                // A quick press and release during the bite stage strikes the fish.
                mc.gameMode.releaseUsingItem(player);
            } else if (hook.session() != null && hook.session().stage() == FishingSession.Stage.FIGHT
                    && reeling != hook.tension() < 0.75f) {
                reeling = !reeling;
                if (reeling) mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
                else mc.gameMode.releaseUsingItem(player);
            }
            TestGame.tick(1);
        }
        // The assertion fails if the loop ran out of ticks without any catch event.
        return assertInstanceOf(FishCaughtEvent.class, caught.get());
    }
}
