/*
 * Plays contract scenarios in a running test game. A player opens a contract board, the rolled
 * contracts are overwritten with known values, and they are then advanced by real rod, net, trawl
 * and fish-finder actions or by catch events posted directly, and claimed through the screen or by
 * raw payloads. Contracts are built as type, target, amount, progress, coin reward and XP, which
 * the claim totals confirm. The list from the CONTRACTS attachment is changed in place, so the
 * test's edits are what the server sees. Helpers open the board from the south, click every button
 * with a given label, post a catch, and plant a fish school by reflection.
 */
package net.valreren.deepcatch.economy;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.client.screen.ContractScreen;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.fishing.FishingSession;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.menu.ContractMenu;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModAttachments;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.network.payload.ContractPayload;
import net.valreren.deepcatch.progression.AnglerLevels;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ContractTest {
    static final Minecraft mc = Minecraft.getInstance();
    /**
     * The board is four blocks north of the spot where the tests stand the player, which is close
     * enough to use it.
     */
    static final BlockPos BOARD = new BlockPos(8, 63, 4);

    @Test
    void anAnglerTakesContractsAdvancesThemByRodNetTrawlAndSonarClaimsThemAndRerollsOncePerDay() {
        TestGame.pool(0, 0, 32, 8);
        ServerPlayer player = TestGame.player("Skipper");
        player.setPos(8.5, 63, 8.5);
        TestGame.level().setBlockAndUpdate(BOARD, ModBlocks.CONTRACT_BOARD.get().defaultBlockState());

        useBoard(player);
        assertInstanceOf(ContractScreen.class, mc.screen);
        assertInstanceOf(ContractMenu.class, player.containerMenu);
        List<Contract> open = player.getData(ModAttachments.CONTRACTS).contracts();
        assertEquals(3, open.size());
        // Renders the open screen once and collects its drawn strings. Each offered contract must
        // show its reward in the form "<coins>¢ · <xp> XP".
        List<String> drawn = mc.render(0, 0, 0).texts;
        for (Contract contract : open) {
            // Level 1 offers species and weight contracts only.
            assertTrue(contract.type() == Contract.Type.CATCH_SPECIES || contract.type() == Contract.Type.CATCH_HEAVY, contract::toString);
            assertTrue(drawn.contains(contract.reward() + "¢ · " + contract.xp() + " XP"), drawn::toString);
        }
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE);

        // Fixed contracts make the later steps predictable: a heavy catch with a tiny weight
        // threshold, a net haul of two fish, and one school to find. Claimed together, they pay 30
        // + 25 + 60 = 115 coins and 20 + 15 + 30 = 65 XP.
        open.set(0, new Contract(Contract.Type.CATCH_HEAVY, "0.01", 1, 0, 30, 20));
        open.set(1, new Contract(Contract.Type.NET_HAUL, "", 2, 0, 25, 15));
        open.set(2, new Contract(Contract.Type.FIND_SCHOOL, "", 1, 0, 60, 30));

        // A fish landed on a rod: cast east, strike at the bite and reel it in.
        ItemStack rod = new ItemStack(ModItems.WOODEN_ROD.get());
        RodLoadout.set(rod, TackleSlot.BAIT, new ItemStack(ModItems.WORM.get(), 5));
        player.setItemInHand(InteractionHand.MAIN_HAND, rod);
        // A pitch of 10 aims slightly down. The rod is then held for 16 ticks to charge the cast
        // before it is released.
        player.setYRot(-90);
        player.setXRot(10);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        TestGame.tick(16);
        mc.gameMode.releaseUsingItem(player);
        FishingSession session = HookTracker.get(player).session();
        // Waits at most 6000 ticks for a bite; the second use then strikes, and the fight gets up
        // to 3000 more ticks. These bounds keep the test from hanging if no fish comes.
        for (int i = 0; i < 6000 && session.stage() != FishingSession.Stage.BITE; i++) TestGame.tick(1);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 3000 && session.stage() != FishingSession.Stage.FINISHED; i++) TestGame.tick(1);
        mc.gameMode.releaseUsingItem(player);
        assertTrue(open.get(0).complete(), open.get(0)::toString);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("A contract is complete! Claim it at a contract board.")));
        // A small net placed in the water brings one fish at a time.
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SMALL_FISH_NET.get()));
        mc.startUseItem();
        // Looking straight down places the net below the player. Ticks run in steps of 100, up to
        // 8000 in total, until the net contract reaches 1 of 2.
        for (int i = 0; i < 80 && open.get(1).progress() == 0; i++) TestGame.tick(100);
        assertEquals(1, open.get(1).progress());
        // Puts water back in the block the downward-looking net use targeted, directly below the
        // player's spot.
        TestGame.level().setBlockAndUpdate(new BlockPos(8, 62, 8), Blocks.WATER.defaultBlockState());
        // A trawler shoots its trawl net and steams ahead until the haul finishes the contract.
        TestGame.pool(100, 0, 90, 8);
        // The player moves near the second pool. Yaw 0 faces south and pitch 50 aims down ahead;
        // the placed vessel is then found inside a box around that spot.
        player.setPos(110.5, 63, -1.5);
        player.setYRot(0);
        player.setXRot(50);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.vessel(VesselClass.MEDIUM_TRAWLER).get()));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        FishingVesselEntity boat = TestGame.level().getEntitiesOfClass(FishingVesselEntity.class, new AABB(95, 40, -5, 125, 80, 25)).get(0);
        // The trawl net goes in equipment slot 1 and the trawl winch module in slot 4. Fuel is
        // added so the vessel can move under power.
        boat.equipment().setStackInSlot(1, new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get()));
        boat.equipment().setStackInSlot(4, new ItemStack(ModItems.module(VesselModule.TRAWL_WINCH).get()));
        boat.addFuel(6000);
        mc.gameMode.interact(player, boat, InteractionHand.MAIN_HAND);
        // Holding W drives forward. After 20 ticks under way, tapping N shoots the net, and the
        // haul then has up to 400 ticks to take the contract from 1 to 2.
        mc.keyPress(GLFW.GLFW_KEY_W);
        TestGame.tick(20);
        mc.keyPress(GLFW.GLFW_KEY_N);
        mc.keyRelease(GLFW.GLFW_KEY_N);
        for (int i = 0; i < 400 && !open.get(1).complete(); i++) TestGame.tick(1);
        assertTrue(open.get(1).complete(), open.get(1)::toString);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        player.stopRiding();
        player.setPos(8.5, 63, 8.5);
        // A school found with the fish finder.
        school(1, FishCatalog.PERCH.id().getPath(), 18.5, 59, 8.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.instrument(Instrument.FISH_FINDER).get()));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(open.get(2).complete(), open.get(2)::toString);

        useBoard(player);
        TestGame.tick(1);
        // The balance and XP are read before claiming, so the asserted gains are exactly the 115
        // coins and 65 XP of the three contracts.
        long coins = Coins.balance(player);
        int xp = ProgressionEvents.profile(player).xp();
        // Clicks every Claim button. The heavy-catch contract produces the "30¢ and 20 XP"
        // message.
        clickAll("Claim");
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Contract paid: 30¢ and 20 XP")));
        assertEquals(coins + 115, Coins.balance(player));
        assertEquals(xp + 65, ProgressionEvents.profile(player).xp());
        // Claimed contracts are replaced by incomplete ones, and the board's completed count rises
        // to 3.
        assertEquals(3, player.getData(ModAttachments.CONTRACTS).completed());
        assertTrue(open.stream().noneMatch(Contract::complete));
        assertTrue(mc.render(0, 0, 0).texts.contains("Completed: 3"));

        // The re-roll keeps a contract under way and replaces the untouched ones, once a day.
        Contract started = new Contract(Contract.Type.CATCH_SPECIES, FishCatalog.PERCH.id().toString(), 5, 2, 30, 20);
        Contract untouched = new Contract(Contract.Type.FIND_SCHOOL, "", 9, 0, 1, 1);
        open.set(0, started);
        open.set(1, untouched);
        open.set(2, untouched);
        MarketTest.click("New contracts");
        // The same instance survives the re-roll, so the contract is kept, not rebuilt.
        assertSame(started, open.get(0));
        assertNotEquals(untouched, open.get(1));
        assertNotEquals(untouched, open.get(2));
        open.set(1, untouched);
        // A second press on the same day is refused and leaves the list as set. Adding 24000 ticks
        // of day time moves to the next day and allows another re-roll.
        MarketTest.click("New contracts");
        assertEquals("The board was already refreshed today.", MarketTest.last(player));
        assertEquals(untouched, open.get(1));
        TestGame.level().setDayTime(TestGame.level().getDayTime() + 24000);
        MarketTest.click("New contracts");
        assertNotEquals(untouched, open.get(1));
    }

    @Test
    void theContractsOfferedGrowWithTheAnglersLevel() {
        ServerPlayer player = TestGame.player("Novice");
        Set<Contract.Type> types = EnumSet.noneOf(Contract.Type.class);
        for (int i = 0; i < 100; i++) {
            // At level 1, a hundred rolls must yield only species and heavy contracts, and every
            // species target must be tier 0 and common.
            Contract contract = ContractGenerator.generate(player, 1);
            types.add(contract.type());
            if (contract.type() == Contract.Type.CATCH_SPECIES) {
                FishSpecies species = SpeciesLookup.get(player.registryAccess(), ResourceLocation.parse(contract.target())).orElseThrow();
                assertEquals(0, species.tier(), contract::toString);
                assertEquals(FishRarity.COMMON, species.rarity(), contract::toString);
            }
        }
        assertEquals(EnumSet.of(Contract.Type.CATCH_SPECIES, Contract.Type.CATCH_HEAVY), types);

        // The board rolls for the level the angler has reached.
        ProgressionEvents.profile(player).addXp(AnglerLevels.xpForLevel(10));
        // With the XP for level 10, fifty bookings must between them produce every contract type.
        // Any rarity contract at that level asks for uncommon fish.
        types.clear();
        for (int i = 0; i < 50; i++) {
            ContractService.book(player);
            List<Contract> open = player.getData(ModAttachments.CONTRACTS).contracts();
            open.forEach(contract -> types.add(contract.type()));
            open.stream().filter(c -> c.type() == Contract.Type.CATCH_RARITY).forEach(c -> assertEquals("uncommon", c.target()));
            // The list is emptied after each round, so each booking's contracts are collected
            // separately.
            open.clear();
        }
        assertEquals(EnumSet.allOf(Contract.Type.class), types);
    }

    @Test
    void aCatchAdvancesOnlyTheContractsItMatchesAndNeverPastTheirAmount() {
        ServerPlayer player = TestGame.player("Netter");
        List<Contract> open = ContractService.book(player).contracts();
        FishSpecies perch = SpeciesLookup.get(player.registryAccess(), FishCatalog.PERCH.id()).orElseThrow();
        // The heavy threshold is the perch weight at size 0.9. The asserted progress shows that a
        // rod perch at size 0.5 falls short and one at size 1 counts.
        String heavy = String.valueOf(FishCatchRoller.weightFor(perch, 0.9f));
        open.set(0, new Contract(Contract.Type.CATCH_HEAVY, heavy, 1, 0, 30, 15));
        open.set(1, new Contract(Contract.Type.CATCH_RARITY, "uncommon", 2, 0, 50, 25));
        open.set(2, new Contract(Contract.Type.NET_HAUL, "", 2, 0, 20, 10));

        caught(player, FishCatalog.PERCH, CatchMethod.ROD, 0.5f);
        caught(player, FishCatalog.PERCH, CatchMethod.NET, 0f);
        // After a rod perch and a net perch, only the net haul has moved: [0, 0, 1].
        assertEquals(List.of(0, 0, 1), open.stream().map(Contract::progress).toList());
        caught(player, FishCatalog.PERCH, CatchMethod.ROD, 1f);
        caught(player, FishCatalog.ATLANTIC_COD, CatchMethod.TRAWL, 0f);
        // The full-size perch counts as heavy, and the trawled cod advances both the rarity and
        // net-haul contracts, giving [1, 1, 2].
        assertEquals(List.of(1, 1, 2), open.stream().map(Contract::progress).toList());
        caught(player, FishCatalog.ATLANTIC_COD, CatchMethod.NET, 0f);
        caught(player, FishCatalog.ATLANTIC_COD, CatchMethod.NET, 0f);
        // Two more net cod take the rarity contract to 2 but leave the net haul capped at its
        // amount of 2.
        assertEquals(List.of(1, 2, 2), open.stream().map(Contract::progress).toList());
        assertTrue(open.stream().allMatch(Contract::complete));
    }

    @Test
    void aClaimNeedsAFinishedContractOrTheGoodsToDeliverAndOnlyCountsAtAnOpenBoard() {
        TestGame.pool(0, 0, 16, 8);
        ServerPlayer player = TestGame.player("Courier");
        player.setPos(8.5, 63, 8.5);
        TestGame.level().setBlockAndUpdate(BOARD, ModBlocks.CONTRACT_BOARD.get().defaultBlockState());
        useBoard(player);
        List<Contract> open = player.getData(ModAttachments.CONTRACTS).contracts();
        // Contract 0 stands at 2 of 3 and is unfinished. Contract 1 asks for four dried fish while
        // the player holds three, so after a tick refreshes the screen, neither Claim button is
        // active.
        open.set(0, new Contract(Contract.Type.CATCH_SPECIES, FishCatalog.PERCH.id().toString(), 3, 2, 30, 20));
        open.set(1, new Contract(Contract.Type.DELIVER, "deepcatch:dried_fish", 4, 0, 30, 10));
        player.getInventory().add(new ItemStack(ModItems.DRIED_FISH.get(), 3));
        TestGame.tick(1);
        assertTrue(mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Claim")).noneMatch(w -> w.active));

        // Raw payloads go around the disabled buttons. The server refuses both with its own
        // messages and takes no fish, and it ignores index 3, which has no contract.
        PacketDistributor.sendToServer(new ContractPayload(0));
        assertEquals("That contract is not finished yet.", MarketTest.last(player));
        PacketDistributor.sendToServer(new ContractPayload(1));
        assertEquals("You do not have everything to deliver.", MarketTest.last(player));
        assertEquals(3, MarketTest.count(player, ModItems.DRIED_FISH.get()));
        PacketDistributor.sendToServer(new ContractPayload(3));
        assertEquals(0, Coins.balance(player));

        player.getInventory().add(new ItemStack(ModItems.DRIED_FISH.get(), 2));
        TestGame.tick(1);
        // The second Claim button belongs to contract 1. With five dried fish on hand, the claim
        // takes four and pays 30.
        AbstractWidget claim = mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Claim")).toList().get(1);
        mc.mouseClick(claim.getX() + 2, claim.getY() + 2, 0);
        assertEquals(1, MarketTest.count(player, ModItems.DRIED_FISH.get()));
        assertEquals(30, Coins.balance(player));
        assertEquals(1, player.getData(ModAttachments.CONTRACTS).completed());

        // With the screen closed, a finished contract is not paid and stays complete, so claims
        // count only while the board menu is open.
        open.set(0, new Contract(Contract.Type.NET_HAUL, "", 1, 1, 40, 20));
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE);
        PacketDistributor.sendToServer(new ContractPayload(0));
        assertEquals(30, Coins.balance(player));
        assertTrue(open.get(0).complete());
    }

    static void useBoard(ServerPlayer player) {
        // Clicks the board's south face, the side that faces the player.
        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(BOARD), Direction.SOUTH, BOARD, false));
    }

    static void clickAll(String label) {
        // Clicks 2 pixels inside each widget whose label matches.
        mc.screen.children().stream().filter(w -> w.getMessage().getString().equals(label))
                .forEach(w -> mc.mouseClick(w.getX() + 2, w.getY() + 2, 0));
    }

    /** A catch posted the way the rod, net and trawl post it. */
    static void caught(ServerPlayer player, FishCatalog.Entry entry, CatchMethod method, float size) {
        // Rod catches are measured from the given size; net and trawl catches use the bulk roll,
        // which ignores size. The day is the day time divided by 24000.
        Holder.Reference<FishSpecies> species = SpeciesLookup.holder(player.registryAccess(), entry.id()).orElseThrow();
        long day = player.level().getDayTime() / 24000L;
        FishCatch fish = method == CatchMethod.ROD
                ? FishCatchRoller.measured(entry.id(), species.value(), size, player.getRandom(), 1f, 0f, day, method, player.getGameProfile().getName())
                : FishCatchRoller.rollBulk(entry.id(), player.getRandom(), day, method);
        // Posts the caught event with a one-fish stack built from the species and catch.
        NeoForge.EVENT_BUS.post(new FishCaughtEvent(player, species, fish, FishStacks.create(species.value(), fish, 1), 1));
    }

    /** A school put straight into the level's school records. */
    @SuppressWarnings("unchecked")
    static void school(long id, String species, double x, double y, double z) {
        try {
            // Writes into the manager's private schools map, keyed by id. If the field is missing,
            // the reflection error becomes a test failure through AssertionError.
            Field field = FishSchoolManager.class.getDeclaredField("schools");
            field.setAccessible(true);
            ((Map<Long, FishSchool>) field.get(FishSchoolManager.get(TestGame.level())))
                    .put(id, new FishSchool(id, net.valreren.deepcatch.DeepCatch.id(species), x, y, z, 0f, 0f, 20, 20, 6000));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
