/*
 * Drives a running game through TestGame to check the rules a fish net block follows: where it may
 * be set, which status it reports when it cannot fish, how mesh mends it, and how its menu treats
 * items. It also checks how fish and cold storage age their contents as the day clock moves. Time
 * passes only by ticking the game, so each check first ticks long enough for the behaviour to
 * happen. Tests that change server settings write a TOML file into the per-test temporary
 * directory and load it. They load an empty one in a finally block to undo the change.
 */
package net.valreren.deepcatch.nets;

import static net.valreren.deepcatch.nets.NetJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity.Status;
import net.valreren.deepcatch.block.entity.StorageBlockEntity;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths under the net and storage jobs. */
class NetRulesTest {

    /**
     * JUnit fills this with a fresh directory for each test; serverConfig writes its file here.
     */
    @TempDir
    Path dir;

    /** Long enough for every net to make at least one attempt at the default interval. */
    static void attempt() {
        // 800 ticks are 40 seconds of game time at 20 ticks a second.
        TestGame.tick(800);
    }

    /**
     * Overwrites the config file with the given TOML text and then loads it into the spec, so the
     * new values take effect on the following ticks; the tests pass an empty text to undo a
     * change.
     */
    void serverConfig(String toml) throws IOException {
        Path file = dir.resolve("deepcatch-server.toml");
        Files.writeString(file, toml);
        DeepCatchConfig.SPEC.load(file);
    }

    @Test
    void aNetIsRefusedOnDryLandAndWarnsInWaterTooShallowForItsTierWhereItDoesNotFish() {
        ServerLevel level = TestGame.level();
        // Dirt below the target leaves only air above, so the net would sit on dry land: the block
        // stays air, the single net stays in hand, and exactly one refusal message is sent.
        level.setBlockAndUpdate(new BlockPos(40, 61, 0), Blocks.DIRT.defaultBlockState());
        ServerPlayer ed = useLookingDown("Ed", 40, 0, new ItemStack(ModItems.SMALL_FISH_NET.get()));
        assertTrue(level.getBlockState(new BlockPos(40, 62, 0)).isAir());
        assertEquals(1, ed.getMainHandItem().getCount());
        assertEquals(List.of("Nets can only be set in water."), ed.messages.stream().map(c -> c.getString()).toList());

        TestGame.pool(50, 0, 3, 3);
        // The message expects 3 blocks of water against the large net's 4, so the net is placed
        // with a warning, then reports SHALLOW, catches nothing and takes no wear.
        useLookingDown(ed, 51, 1, new ItemStack(ModItems.LARGE_FISH_NET.get()));
        assertEquals("Only 3 blocks of water here; this net needs 4.", last(ed));
        attempt();
        assertEquals(Status.SHALLOW, net(51, 1).status());
        assertFalse(hasCatch(net(51, 1)));
        assertEquals(NetState.NEW, net(51, 1).netState());
    }

    @Test
    void aNetReportsFullTornAndDisabledWithoutFishingAndMeshMendsATornNet() throws IOException {
        TestGame.pool(60, 0, 3, 3);
        TestGame.pool(70, 0, 3, 3);
        ServerPlayer flo = useLookingDown("Flo", 61, 1, new ItemStack(ModItems.SMALL_FISH_NET.get()));
        ItemStack wornOut = new ItemStack(ModItems.SMALL_FISH_NET.get());
        // Wear 240 is past what the net can take, so the second net starts torn.
        wornOut.set(ModDataComponents.NET_STATE.get(), new NetState(240, false));
        useLookingDown(flo, 71, 1, wornOut);
        FishNetBlockEntity full = net(61, 1), torn = net(71, 1);
        // Filling all nine catch slots makes the first net report FULL instead of fishing.
        for (int i = 0; i < 9; i++) full.catchInventory().setStackInSlot(i, new ItemStack(Items.STICK));

        attempt();
        assertEquals(Status.FULL, full.status());
        assertEquals(Status.TORN, torn.status());
        assertEquals(NetState.NEW, full.netState());
        // Neither net changes its state while it cannot fish.
        assertEquals(new NetState(240, false), torn.netState());
        assertFalse(hasCatch(torn));

        try {
            serverConfig("[nets]\nenabled = false\n");
            // With one slot freed the first net is no longer full, so DISABLED is what both nets
            // report, ahead of TORN for the second.
            full.catchInventory().setStackInSlot(0, ItemStack.EMPTY);
            attempt();
            assertEquals(Status.DISABLED, full.status());
            assertEquals(Status.DISABLED, torn.status());
        } finally {
            serverConfig("");
        }

        // One plain mesh in equipment slot 1 takes 120 off the wear, 240 to 120, which is low
        // enough for the net to fish again.
        torn.equipment().insertItem(1, new ItemStack(ModItems.NET_MESH.get()), false);
        assertEquals(new NetState(120, false), torn.netState());
        attempt();
        assertEquals(Status.FISHING, torn.status());
    }

    @Test
    void aNetWithoutAnOwnerCreditsNobodyAndTheConfiguredIntervalAndMultiplierRuleItsAttempts() throws IOException {
        List<FishCaughtEvent> credited = new ArrayList<>();
        // Records every catch event posted while the test runs.
        NeoForge.EVENT_BUS.addListener(FishCaughtEvent.class, credited::add);
        TestGame.pool(80, 0, 3, 3);
        // Set straight into the world with no player, so the net has no owner.
        TestGame.level().setBlockAndUpdate(new BlockPos(81, 62, 1), ModBlocks.SMALL_FISH_NET.get().defaultBlockState());
        tickUntilCaught(net(81, 1));
        // Every recorded event names a player, so the ownerless net's catches post none with a
        // null player.
        assertTrue(credited.stream().allMatch(event -> event.getPlayer() != null));

        TestGame.pool(90, 0, 3, 3);
        useLookingDown("Gus", 91, 1, new ItemStack(ModItems.SMALL_FISH_NET.get()));
        try {
            // A multiplier of 0 lets the net try without catching, and 5 seconds is 100 ticks
            // between attempts.
            serverConfig("[nets]\ncatchMultiplier = 0.0\ncatchIntervalSeconds = 5\n");
            attempt();
            for (int i = 0; i < 20; i++) {
                TestGame.tick(50);
                // Samples every 50 ticks for 1000 ticks; index 3 of the net's data must stay at or
                // below 124, just under 100 ticks plus a quarter of 100.
                assertTrue(net(91, 1).data().get(3) <= 124, "the next attempt is at most 5 s and a quarter away");
            }
        } finally {
            serverConfig("");
        }
        // After all those empty attempts the net still fishes and has neither catch nor wear.
        assertEquals(Status.FISHING, net(91, 1).status());
        assertFalse(hasCatch(net(91, 1)));
        assertEquals(NetState.NEW, net(91, 1).netState());
    }

    @Test
    void theNetMenuKeepsMeshThatCannotHelpRefusesFishIntoTheCatchAndClosesWhenTheNetIsBroken() {
        Minecraft mc = Minecraft.getInstance();
        TestGame.pool(100, 0, 3, 3);
        ItemStack reinforced = new ItemStack(ModItems.SMALL_FISH_NET.get());
        // Reinforced and unworn, so neither mesh has anything to mend.
        reinforced.set(ModDataComponents.NET_STATE.get(), new NetState(0, true));
        ServerPlayer hal = useLookingDown("Hal", 101, 1, reinforced);
        // Using the placed net with an empty hand opens its menu for the clicks below.
        useLookingDown(hal, 101, 1, ItemStack.EMPTY);
        FishNetBlockEntity net = net(101, 1);
        hal.getInventory().setItem(0, new ItemStack(ModItems.NET_MESH.get()));
        hal.getInventory().setItem(1, new ItemStack(ModItems.REINFORCED_NET_MESH.get()));
        hal.getInventory().setItem(2, StorageJobsTest.fish(0));

        // Menu slots 38 to 40 are hotbar slots 0 to 2, with 11 net slots and then 27 main
        // inventory slots before them.
        click(hal, 38, ClickType.QUICK_MOVE);
        assertEquals(1, net.equipment().getStackInSlot(1).getCount(), "plain mesh on an unworn net stays");
        // Shift-clicking menu slot 10 empties the mesh slot, which the reinforced mesh then fills
        // without being spent.
        click(hal, 10, ClickType.QUICK_MOVE);
        click(hal, 39, ClickType.QUICK_MOVE);
        assertTrue(net.equipment().getStackInSlot(1).is(ModItems.REINFORCED_NET_MESH.get()), "a reinforced net keeps the reinforced mesh");
        assertEquals(new NetState(0, true), net.netState());
        // The fish is refused by the catch slots and stays in hotbar slot 2.
        click(hal, 40, ClickType.QUICK_MOVE);
        assertFalse(hasCatch(net));
        assertFalse(hal.getInventory().getItem(2).isEmpty());

        // Breaking the net must close the open screen on the client within one tick.
        TestGame.level().destroyBlock(new BlockPos(101, 62, 1), true, hal);
        TestGame.tick(1);
        assertNull(mc.screen);
    }

    @Test
    void fishStorageCarriesHalfDaysColdStorageNeverAgesTimeGoingBackAgesNothingAndBrokenStorageDropsItsContents() {
        ServerLevel level = TestGame.level();
        BlockPos store = StorageJobsTest.put(0, 20, ModBlocks.FISH_STORAGE.get()), cold = StorageJobsTest.put(2, 20, ModBlocks.COLD_STORAGE.get());
        ((StorageBlockEntity) level.getBlockEntity(store)).inventory().setStackInSlot(0, StorageJobsTest.fish(0));
        ((StorageBlockEntity) level.getBlockEntity(cold)).inventory().setStackInSlot(0, StorageJobsTest.fish(0));
        // The blocks run at the starting time first; after each jump of whole days, 100 more ticks
        // let them see the new time.
        TestGame.tick(100);
        long start = level.getDayTime();
        for (int day = 1; day <= 3; day++) {
            level.setDayTime(start + day * 24000L);
            TestGame.tick(100);
            // Fish storage moves the catch day by half the elapsed days, rounded down (day 3 gives
            // 3 / 2 = 1), and cold storage by all of them, so its fish keep their age.
            assertEquals(day / 2, StorageJobsTest.catchDay(store), "day " + day);
            assertEquals(day, StorageJobsTest.catchDay(cold), "day " + day);
        }
        // Putting the clock back three days leaves both catch days where they were, so going back
        // in time undoes nothing.
        level.setDayTime(start);
        TestGame.tick(100);
        assertEquals(1, StorageJobsTest.catchDay(store));
        assertEquals(3, StorageJobsTest.catchDay(cold));

        level.destroyBlock(cold, true);
        // Finds fish item entities within one block of the broken cold storage; the single one
        // found carries catch day 3.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(cold).inflate(1), e -> FishStacks.get(e.getItem()) != null);
        assertEquals(1, drops.size());
        assertEquals(3, FishStacks.get(drops.get(0).getItem()).day());
    }
}
