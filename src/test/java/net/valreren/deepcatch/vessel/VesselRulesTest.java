/*
 * Checks the refusals and limits a fishing vessel keeps. Each test builds its own pool at its own
 * x offset and spawns freshly named players. Launching needs open water and headroom, and packing
 * up needs three quick hits from the owner or an operator, with nobody aboard and the net in. Fuel
 * goes in only when it fits, and a canister burns only when the fuel-out slot can take the empty;
 * equipment slots take only suitable items, and the net can be refused or tear. The tests act
 * through the client game mode, direct entity calls and server ticks, then read item counts,
 * entity state and the player's last chat message.
 */
package net.valreren.deepcatch.vessel;

import static net.valreren.deepcatch.vessel.VesselJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.boat.*;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules and refusals the vessel jobs rest on. */
class VesselRulesTest {
    /**
     * Client instance whose gameMode and screen the tests drive and inspect; the acting player is
     * passed on each call, so one instance serves every player.
     */
    private final Minecraft mc = Minecraft.getInstance();

    /**
     * Text of the newest message the player received; with no messages at all, get(-1) throws, so
     * call it only after an action that must answer.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void launchingNeedsWaterAndRoom() {
        TestGame.pool(0, 0, 20, 4);
        ServerPlayer player = TestGame.player("Lander");
        player.setPos(10.5, 63, -1.5);
        player.setXRot(90); // straight down at the air and the ground beyond the pool
        // Block 10, 62, -2 is the one under the player's feet at 10.5, 63, -1.5, so the downward
        // look meets dirt, not water, and the launch is refused.
        TestGame.level().setBlockAndUpdate(new BlockPos(10, 62, -2), Blocks.DIRT.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, vessel(VesselClass.SMALL_TRAWLER));
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // The single vessel is still in hand: a refused launch uses nothing up.
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(lastMessage(player).contains("water"), lastMessage(player));

        // The dirt row spans x 0 to 19, the same 20 the pool was given, at y 63 on z 2.
        for (int x = 0; x < 20; x++) TestGame.level().setBlockAndUpdate(new BlockPos(x, 63, 2), Blocks.DIRT.defaultBlockState());
        // launch yields null when the boat is refused.
        assertNull(launch(player, vessel(VesselClass.SMALL_TRAWLER), 0, 0), "a bank over the water leaves no room");
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void packingUpIsRefusedWithRidersTheNetOutOrToStrangers() {
        TestGame.pool(100, 0, 30, 6);
        ServerPlayer stranger = TestGame.player("Stranger");
        ServerPlayer owner = TestGame.player("Owner");
        FishingVesselEntity boat = launch(owner, vessel(VesselClass.MEDIUM_TRAWLER), 100, 0);

        // Three hits in quick succession pack a boat up, as the operator case at the end shows;
        // from a stranger they do nothing.
        for (int hit = 0; hit < 3; hit++) mc.gameMode.attack(stranger, boat);
        assertFalse(boat.isRemoved(), "a stranger cannot pack her up");
        // Sneaking while using is the route to the hold; shift is released again so the next use
        // boards the stranger instead.
        stranger.setShiftKeyDown(true);
        use(stranger, boat);
        stranger.setShiftKeyDown(false);
        assertNull(mc.screen, "nor open her hold from the quay");
        use(stranger, boat);
        // zza is the forward input; 20 ticks of it must leave the boat with no controlling
        // passenger and speed 0.
        stranger.zza = 1;
        TestGame.tick(20);
        stranger.zza = 0;
        assertNull(boat.getControllingPassenger(), "a stranger at the helm does not steer");
        assertEquals(0, boat.syncedSpeed());

        // The owner's three hits fail only because the stranger still rides.
        for (int hit = 0; hit < 3; hit++) mc.gameMode.attack(owner, boat);
        assertFalse(boat.isRemoved(), "not with someone aboard");
        stranger.stopRiding();

        // One hit, a 41-tick gap, then two more: the gap restarts the count, so only two hits
        // count where three are needed.
        mc.gameMode.attack(owner, boat);
        TestGame.tick(41);
        mc.gameMode.attack(owner, boat);
        mc.gameMode.attack(owner, boat);
        assertFalse(boat.isRemoved(), "hits far apart start the count again");

        rig(boat);
        boat.setPos(boat.getX(), boat.getY(), 12);
        owner.setPos(boat.getX() + 3, 63, 12);
        boat.handleAction(owner, VesselAction.TOGGLE_NET);
        assertEquals(NetDeployment.DEPLOYING, boat.netDeployment());
        for (int hit = 0; hit < 3; hit++) mc.gameMode.attack(owner, boat);
        assertFalse(boat.isRemoved(), "not with the net out");
        // simulate is true, so nothing is taken out; an empty result means slot 1 will not give up
        // its net.
        assertTrue(boat.equipment().extractItem(1, 1, true).isEmpty(), "the net stays fitted while out");
        // The waits give the net time to come out and then to be hauled back in before the last
        // attempt.
        TestGame.tick(200);
        boat.handleAction(owner, VesselAction.TOGGLE_NET);
        TestGame.tick(70);

        // Permission level 2 is operator level; the same three quick hits from the stranger now
        // pack the boat.
        stranger.permissionLevel = 2;
        for (int hit = 0; hit < 3; hit++) mc.gameMode.attack(stranger, boat);
        assertTrue(boat.isRemoved(), "an operator may pack any boat");
    }

    @Test
    void fuelIsRefusedWhenItDoesNotFitAndBurnsOnlyUnderWay() {
        TestGame.pool(200, 0, 20, 4);
        ServerPlayer player = TestGame.player("Bunker");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.SMALL_TRAWLER), 200, 0);
        boat.addFuel(3000);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FUEL_CANISTER.get()));
        use(player, boat);
        // Using the boat with a canister in hand neither spends the canister nor boards the
        // player.
        assertEquals(1, player.getMainHandItem().getCount(), "a full tank refuses the canister whole");
        assertNull(player.getVehicle());

        TestGame.tick(100);
        // 100 idle ticks with nobody aboard leave the 3000 untouched.
        assertEquals(3000, boat.fuel(), "no fuel is burned with nobody at the wheel");

        // The fuel-out slot must have room for the empty: a foreign item or a full stack of empties blocks the burn.
        FishingVesselEntity other = launch(player, vessel(VesselClass.SMALL_TRAWLER), 200, 8);
        other.equipment().setStackInSlot(2, new ItemStack(ModItems.FUEL_CANISTER.get()));
        other.equipment().setStackInSlot(3, new ItemStack(Items.BONE));
        TestGame.tick(20);
        // Slot 2 feeds canisters in and slot 3 takes the empties: a bone in slot 3 holds fuel at
        // 750, and so do 16 empties; with 15 the canister burns, fuel goes 750 + 1000 = 1750 and
        // the empty makes 16.
        assertEquals(750, other.fuel());
        other.equipment().setStackInSlot(3, new ItemStack(ModItems.EMPTY_CANISTER.get(), 16));
        TestGame.tick(20);
        assertEquals(750, other.fuel());
        other.equipment().setStackInSlot(3, new ItemStack(ModItems.EMPTY_CANISTER.get(), 15));
        TestGame.tick(20);
        assertEquals(1750, other.fuel());
        assertEquals(16, other.equipment().getStackInSlot(3).getCount());

        FishingVesselEntity rowboat = launch(player, vessel(VesselClass.ROWBOAT), 205, 0);
        // addFuel answers 0 for a rowboat, and slot 0 refuses even an outboard engine.
        assertEquals(0, rowboat.addFuel(100), "a rowboat takes no fuel");
        assertFalse(rowboat.equipment().isItemValid(0, new ItemStack(ModItems.engine(EngineType.OUTBOARD).get())));
    }

    @Test
    void equipmentRulesAndRemovingTheTankCutsTheFuel() {
        TestGame.pool(300, 0, 30, 6);
        ServerPlayer player = TestGame.player("Rigger");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 300, 0);
        var equipment = boat.equipment();
        // Slot 1 holds the net, and a giant net is refused on a medium trawler.
        assertFalse(equipment.isItemValid(1, new ItemStack(ModItems.boatNet(BoatNetType.GIANT).get())), "too big a net for the hull");
        assertFalse(equipment.isItemValid(3, new ItemStack(ModItems.EMPTY_CANISTER.get())), "fuel-out is output only");
        equipment.setStackInSlot(4, module(VesselModule.FUEL_TANK));
        // Slot 4 already holds the fuel tank, so slot 5 refuses a second one.
        assertFalse(equipment.isItemValid(5, module(VesselModule.FUEL_TANK)), "one of each module");
        // With the extra tank all 9000 fit; emptying slot 4 cuts fuel to 6000, the hull's capacity
        // without it.
        boat.addFuel(9000);
        assertEquals(9000, boat.fuel());
        equipment.setStackInSlot(4, ItemStack.EMPTY);
        assertEquals(6000, boat.fuel(), "without the extra tank the fuel is cut to capacity");
    }

    @Test
    void theNetIsRefusedWhereItCannotFishAndTearsWhenWornOut() {
        TestGame.pool(400, 0, 40, 2);
        ServerPlayer player = TestGame.player("Netter");
        FishingVesselEntity small = launch(player, vessel(VesselClass.SMALL_TRAWLER), 400, 0);
        small.handleAction(player, VesselAction.TOGGLE_NET);
        assertTrue(lastMessage(player).contains("tow"), lastMessage(player));

        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 420, 10);
        // Each refusal names the first thing missing, in turn: no net, then no winch, then water
        // too shallow; the net never leaves STOWED.
        boat.handleAction(player, VesselAction.TOGGLE_NET);
        assertTrue(lastMessage(player).toLowerCase().contains("net"), lastMessage(player));
        boat.equipment().setStackInSlot(1, new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get()));
        boat.handleAction(player, VesselAction.TOGGLE_NET);
        assertTrue(lastMessage(player).toLowerCase().contains("winch"), lastMessage(player));
        boat.equipment().setStackInSlot(4, module(VesselModule.TRAWL_WINCH));
        boat.handleAction(player, VesselAction.TOGGLE_NET);
        assertTrue(lastMessage(player).toLowerCase().contains("shallow"), lastMessage(player));
        assertEquals(NetDeployment.STOWED, boat.netDeployment());

        TestGame.pool(500, 0, 90, 8);
        boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 500, 0);
        ItemStack worn = new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get());
        // One point short of the maximum damage, so the next wear breaks the net.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        boat.equipment().setStackInSlot(1, worn);
        boat.equipment().setStackInSlot(4, module(VesselModule.TRAWL_WINCH));
        // The player boards and W is held for 40 ticks to get under way before the net goes out; W
        // stays held through the haul.
        use(player, boat);
        mc.keyPress(GLFW.GLFW_KEY_W);
        TestGame.tick(40);
        boat.handleAction(player, VesselAction.TOGGLE_NET);
        // Ticks one at a time, up to 300, and stops as soon as the net is back at STOWED.
        for (int t = 0; t < 300 && boat.netDeployment() != NetDeployment.STOWED; t++) TestGame.tick(1);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        assertTrue(boat.equipment().getStackInSlot(1).isEmpty(), "the worn-out net tore and is gone");
        assertEquals(NetDeployment.STOWED, boat.netDeployment());
        // tor matches both torn and tore.
        assertTrue(lastMessage(player).toLowerCase().contains("tor"), lastMessage(player));
    }
}
