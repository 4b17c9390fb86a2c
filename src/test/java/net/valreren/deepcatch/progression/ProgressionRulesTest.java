/*
 * Checks the angler progression rules in two ways: directly, by calling AnglerLevels,
 * AnglerProfile and ProgressionEvents, and as a player sees them, by posting catches through the
 * ProgressionJobsTest helpers and reading back chat, toasts and rendered text. The XP test builds
 * each catch through the local xp helper, which wraps it in a FishCatch and hands it to
 * ProgressionEvents.experience. The journal and codec tests work on a fresh AnglerProfile. The
 * tests share the running test game and the one Minecraft client, so those that raise toasts or
 * open screens clear or close them before they finish.
 */
package net.valreren.deepcatch.progression;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules under the progression jobs: the level curve, catch XP, the journal log, the messages and the saved form. */
class ProgressionRulesTest {
    /**
     * Perch is the species most tests log; the xp helper stamps every catch with this id, whatever
     * species it is given.
     */
    private static final ResourceLocation PERCH = DeepCatch.id("perch");

    @Test
    void theLevelCurveRisesByThePowerAndStopsAtTheMaximum() {
        assertEquals(0, AnglerLevels.xpForLevel(1));
        // These points fix the curve: level 1 needs no XP, level 2 needs 40 and level 3 needs 135.
        assertEquals(40, AnglerLevels.xpForLevel(2));
        assertEquals(135, AnglerLevels.xpForLevel(3));
        // A level counts only once its threshold is met in full, so 39 XP stays at level 1 and 134
        // stays at 2.
        assertEquals(1, AnglerLevels.levelForXp(39));
        assertEquals(2, AnglerLevels.levelForXp(134));
        assertEquals(3, AnglerLevels.levelForXp(135));
        // XP far past the top threshold clamps to MAX_LEVEL instead of climbing further.
        assertEquals(AnglerLevels.MAX_LEVEL, AnglerLevels.levelForXp(Integer.MAX_VALUE / 2));
        // Progress is the fraction of the way through the current level: at 87 XP, level 2 spans
        // 40 to 135, so (87 - 40) / (135 - 40) = 47/95.
        assertEquals(47f / 95f, AnglerLevels.progress(87), 1e-4);
        // At the top level there is no next threshold, and progress reads as full.
        assertEquals(1f, AnglerLevels.progress(AnglerLevels.xpForLevel(AnglerLevels.MAX_LEVEL)));

        AnglerProfile profile = new AnglerProfile();
        // addXp returns the change in level: going from 0 to 135 XP moves from level 1 to level 3,
        // so it returns 2.
        assertEquals(2, profile.addXp(135));
        // Taking away more XP than the profile holds drops it back two levels to 1, and the XP
        // floors at zero instead of going negative.
        assertEquals(-2, profile.addXp(-1000));
        assertEquals(0, profile.xp());
    }

    @Test
    void catchXpGrowsWithRaritySizeQualityAndCountAndDiscoveriesAddBounties() {
        // The species lookup below reads the level's registries, so the test game must be running
        // first.
        TestGame.game();
        FishSpecies perch = species(PERCH);
        float avg = perch.averageWeight();
        int base = perch.rarity().experience();
        // A LogResult that is all false adds no discovery bounty.
        AnglerProfile.LogResult none = new AnglerProfile.LogResult(false, false, false);
        // Every expected value is scaled by the configured XP multiplier and then rounded.
        float mult = DeepCatchConfig.xpMultiplier();

        // A single rod catch of average weight and normal quality earns exactly the rarity's base
        // XP.
        assertEquals(Math.round(base * mult), xp(perch, avg, FishQuality.NORMAL, none, 1, false));
        // Seven times the average is three times the XP, and that is the cap.
        assertEquals(Math.round(base * 3 * mult), xp(perch, avg * 7, FishQuality.NORMAL, none, 1, false));
        // A fish a hundred times the average earns no more than the one seven times the average.
        assertEquals(Math.round(base * 3 * mult), xp(perch, avg * 100, FishQuality.NORMAL, none, 1, false));
        // Perfect quality doubles the XP of an average fish.
        assertEquals(Math.round(base * 2 * mult), xp(perch, avg, FishQuality.PERFECT, none, 1, false));
        // A weight of zero, an unmeasured catch, earns 0.4 of the base.
        assertEquals(Math.round(base * 0.4f * mult), xp(perch, 0, FishQuality.NORMAL, none, 1, false));
        // A bulk haul of ten counts as three fish; the bounties are added once, whatever the count.
        assertEquals(Math.round(base * 0.4f * 3 * mult), xp(perch, 0, FishQuality.NORMAL, none, 10, true));
        // The journal test shows that the first LogResult flag marks a new species and the third a
        // new variant. Poor quality takes 0.8 of the unmeasured 0.4. A new species then adds three
        // times the base and a new variant twice the base, all before the multiplier.
        assertEquals(Math.round((base * 0.4f * 0.8f + base * 3 + base * 2) * mult),
                xp(perch, 0, FishQuality.POOR, new AnglerProfile.LogResult(true, false, true), 1, false));
        // A single poor fish caught in bulk still comes out at 1 XP.
        assertEquals(1, xp(perch, 0, FishQuality.POOR, none, 1, true));
        // The first legendary species in the registry shows that the rarity's own experience value
        // sets the base.
        FishSpecies legendary = SpeciesLookup.allList(TestGame.level().registryAccess()).stream().map(Holder::value)
                .filter(s -> s.rarity() == FishRarity.LEGENDARY).findFirst().orElseThrow();
        assertEquals(Math.round(FishRarity.LEGENDARY.experience() * 0.4f * mult), xp(legendary, 0, FishQuality.NORMAL, none, 1, false));
    }

    @Test
    void theJournalKeepsBestsVariantsAndFirstDayAndOnlyAHeavierMeasuredCatchIsARecord() {
        AnglerProfile profile = new AnglerProfile();
        // The arguments are species, weight, quality, variant, count, day and the net flag, as the
        // record asserted below bears out. The first entry for a species reports only that it is
        // new.
        assertEquals(new AnglerProfile.LogResult(true, false, false), profile.log(PERCH, 1.0f, FishQuality.GOOD, "", 1, 3, false));
        // At 0.8 it is lighter than the 1.0 best, so it is no record, but the golden variant is
        // new.
        assertEquals(new AnglerProfile.LogResult(false, false, true), profile.log(PERCH, 0.8f, FishQuality.POOR, "golden", 1, 5, false));
        // A netted, unmeasured catch of four. A weight of zero is never a record and golden is
        // already known, yet its PERFECT quality still becomes the species' best quality.
        assertEquals(new AnglerProfile.LogResult(false, false, false), profile.log(PERCH, 0f, FishQuality.PERFECT, "golden", 4, 6, true));
        // 1.5 beats the 1.0 best, so this is a record, and dark is a new variant.
        assertEquals(new AnglerProfile.LogResult(false, true, true), profile.log(PERCH, 1.5f, FishQuality.NORMAL, "dark", 1, 7, false));
        AnglerProfile.SpeciesRecord record = profile.record(PERCH);
        // The counts add up to 1 + 1 + 4 + 1 = 7. The variants keep the order in which they were
        // first seen. The first day stays 3, the day of the first entry.
        assertEquals(new AnglerProfile.SpeciesRecord(7, 1.5f, FishQuality.PERFECT, List.of("golden", "dark"), 3), record);
        assertEquals(7, profile.totalCaught());
        // Only the netted entry counts toward net catches, and it adds its count of four.
        assertEquals(4, profile.netCatches());
        // A species never logged has no record.
        assertNull(profile.record(DeepCatch.id("pike")));
    }

    @Test
    void aLevelUpAndARecordGetTheirChatLinesAndFlairsAndBulkHaulsToastOnlyNewSpecies() {
        ServerPlayer player = TestGame.player("rules");
        Minecraft mc = Minecraft.getInstance();
        mc.getToasts().clear();
        // This leaves the player one short of the 40 XP that level 2 needs, so the XP from the
        // first catch tips them over.
        ProgressionEvents.profile(player).addXp(39);
        ProgressionJobsTest.rodEvent(player, "perch", 0.3f);
        // Only this second catch is expected to raise a record line, so the third catch must not
        // beat its weight.
        FishCatch record = ProgressionJobsTest.rodEvent(player, "perch", 0.9f);
        ProgressionJobsTest.rodEvent(player, "perch", 0.5f);
        List<String> chat = player.messages.stream().map(c -> c.getString()).toList();
        String line = "New personal record: Perch, " + FishCatch.formatWeight(record.weight()) + "!";
        // The first catch of a species is announced as new but not as a record, so just two lines
        // start with "New".
        assertEquals(List.of("New species in your journal: Perch", line), chat.stream().filter(s -> s.startsWith("New")).toList());
        // Three toasts are queued: the new species, the record and the level-up.
        assertEquals(3, mc.getToasts().queuedToasts().size());
        // Rendering a frame draws the queued toasts, and each badge text must appear exactly once.
        List<String> drawn = mc.render(0, 0, 0L).texts;
        assertEquals(1, drawn.stream().filter("NEW!"::equals).count(), drawn::toString);
        assertEquals(1, drawn.stream().filter("RECORD!"::equals).count(), drawn::toString);
        assertEquals(1, drawn.stream().filter("Angler level 2!"::equals).count(), drawn::toString);
        assertTrue(chat.contains("Angler level 2 reached!"), chat::toString);
        mc.getToasts().clear();

        // A net catch of a species already in the journal queues no toast.
        netEvent(player, PERCH);
        assertTrue(mc.getToasts().queuedToasts().isEmpty());
        // A net catch of a species not yet logged still toasts it.
        netEvent(player, DeepCatch.id("pike"));
        assertEquals(1, mc.getToasts().queuedToasts().size());
        // Three rod catches and two net catches make five.
        assertEquals(5, ProgressionEvents.profile(player).totalCaught());
        assertEquals(2, ProgressionEvents.profile(player).netCatches());
        mc.getToasts().clear();
    }

    @Test
    void theSavedProfileKeepsEveryCounterAndOldEntriesDecodeWithDefaults() {
        TestGame.game();
        AnglerProfile profile = new AnglerProfile();
        profile.log(PERCH, 1.2f, FishQuality.EXCELLENT, "golden", 2, 4, true);
        profile.addXp(300);
        profile.addSchoolFound();
        profile.addCoinsEarned(77);
        // Encodes the profile and decodes it again; the check further down shows that the copy's
        // journal is separate from the original's.
        AnglerProfile copy = AnglerProfile.CODEC.parse(AnglerProfile.CODEC.encodeStart(profile).getOrThrow()).getOrThrow();
        // A netted entry with a count of two gives two catches and two net catches, and the school
        // count and the 77 coins must come through as well.
        assertEquals(List.of(300, 2, 2, 1, 77L, profile.journal()),
                List.of(copy.xp(), copy.totalCaught(), copy.netCatches(), copy.schoolsFound(), copy.coinsEarned(), copy.journal()));
        // Logging into the copy must leave the original's journal untouched.
        copy.log(DeepCatch.id("pike"), 2f, FishQuality.GOOD, "", 1, 5, false);
        assertFalse(profile.hasCaught(DeepCatch.id("pike")));

        // An entry that holds only xp and a caught count still decodes, and defaults fill in the
        // rest.
        AnglerProfile old = AnglerProfile.CODEC.parse(JsonParser.parseString(
                "{\"xp\":50,\"journal\":{\"deepcatch:perch\":{\"caught\":3}}}")).getOrThrow();
        // 50 XP lies between 40 and 135, so the level is 2.
        assertEquals(2, old.level());
        // Missing fields default to a weight of zero, POOR quality, no variants and day zero.
        assertEquals(new AnglerProfile.SpeciesRecord(3, 0f, FishQuality.POOR, List.of(), 0L), old.record(PERCH));
        AnglerProfile empty = AnglerProfile.CODEC.parse(JsonParser.parseString("{}")).getOrThrow();
        // An empty object decodes to a profile with no XP, no species and no catches.
        assertEquals(0, empty.xp() + empty.speciesCount() + empty.totalCaught());
    }

    @Test
    void theGuideArrowsWrapAroundAndTheJournalScrollStopsAtItsEnds() {
        ServerPlayer player = TestGame.player("browser");
        Minecraft mc = Minecraft.getInstance();
        ProgressionJobsTest.hold(player, new ItemStack(ModItems.FIELD_GUIDE.get()));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Going left from the opening page wraps to the last page, whose title "Progress" is drawn
        // twice.
        mc.keyPress(GLFW.GLFW_KEY_LEFT);
        assertEquals(2, mc.render(0, 0, 0L).texts.stream().filter("Progress"::equals).count());
        // Going right from the last page wraps back to "First casts".
        mc.keyPress(GLFW.GLFW_KEY_RIGHT);
        assertEquals(2, mc.render(0, 0, 0L).texts.stream().filter("First casts"::equals).count());

        ProgressionJobsTest.hold(player, new ItemStack(ModItems.ANGLER_JOURNAL.get()));
        // The number of species bounds how far the journal list can scroll.
        int total = SpeciesLookup.allList(player.registryAccess()).size();
        // Logging a perch gives the journal at least one entry before it opens.
        ProgressionJobsTest.rodEvent(player, "perch", 0.5f);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Texts 3 to 11 are taken as the nine list rows shown at the top.
        List<String> top = mc.render(0, 0, 0L).texts.subList(3, 12);
        // Scrolling down once for each species overshoots the end, so the list must stop at its
        // last position.
        for (int i = 0; i < total; i++) mc.mouseScroll(100, 100, -1);
        // If the list stops with nine rows still on screen, total - 9 steps up bring it back
        // exactly to the top.
        for (int i = 0; i < total - 9; i++) mc.mouseScroll(100, 100, 1);
        assertEquals(top, mc.render(0, 0, 0L).texts.subList(3, 12));
        // One more step up past the top must change nothing.
        mc.mouseScroll(100, 100, 1);
        assertEquals(top, mc.render(0, 0, 0L).texts.subList(3, 12));
        mc.setScreen(null);
    }

    private static FishSpecies species(ResourceLocation id) {
        return SpeciesLookup.get(TestGame.level().registryAccess(), id).orElseThrow();
    }

    private static int xp(FishSpecies species, float weight, FishQuality quality, AnglerProfile.LogResult result,
                          int count, boolean bulk) {
        // The catch is always stamped as perch, and only the species argument varies. A zero
        // weight also zeroes the next value. Bulk catches are made by net and all others by rod.
        FishCatch fc = new FishCatch(PERCH, weight, weight > 0 ? 20f : 0f, quality, "", 0, bulk ? CatchMethod.NET : CatchMethod.ROD, "");
        return ProgressionEvents.experience(species, fc, result, count, bulk);
    }

    /** A net's catch posted exactly as NetCatchLogic.roll makes it. */
    private static void netEvent(ServerPlayer player, ResourceLocation id) {
        Holder.Reference<FishSpecies> species = SpeciesLookup.holder(player.registryAccess(), id).orElseThrow();
        // A seeded random keeps the rolled bulk catch the same on every run.
        FishCatch fc = FishCatchRoller.rollBulk(id, RandomSource.create(3), 0, CatchMethod.NET);
        // The stack and the event both carry a count of one.
        NeoForge.EVENT_BUS.post(new FishCaughtEvent(player, species, fc, FishStacks.create(species.value(), fc, 1), 1));
    }
}
