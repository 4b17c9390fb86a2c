/*
 * Drives the fishing vessels end to end through the test client. It covers launching from the
 * item, boarding, steering with held keys, packing up, refuelling and repair, the boat's screen,
 * trawling, cruise control, modules, the fuel station, and client rendering and sound. Each test
 * builds its own pool at a different x offset and makes a fresh named player, then uses launch to
 * put a boat on that water. VesselConfigOffTest also calls launch and rig. The screen helpers work
 * out click positions from the centred container layout, 176 wide. Keys go through mc.keyPress,
 * and press adds a tick so the boat reacts to them.
 */
package net.valreren.deepcatch.vessel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.block.entity.FuelStationBlockEntity;
import net.valreren.deepcatch.boat.*;
import net.valreren.deepcatch.client.screen.FuelStationScreen;
import net.valreren.deepcatch.client.screen.VesselScreen;
import net.valreren.deepcatch.client.vessel.ClientSonar;
import net.valreren.deepcatch.fish.*;
import net.valreren.deepcatch.fishing.ChumZones;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.menu.FuelStationMenu;
import net.valreren.deepcatch.menu.VesselMenu;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.registry.*;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Each job of the fishing vessels, run as a player runs it through the launcher. */
class VesselJobsTest {
    /**
     * There is one client instance, so any screen left open or key left held would carry over into
     * the next test.
     */
    private final Minecraft mc = Minecraft.getInstance();

    static ItemStack vessel(VesselClass vesselClass) {
        return new ItemStack(ModItems.vessel(vesselClass).get());
    }

    static ItemStack module(VesselModule module) {
        return new ItemStack(ModItems.module(module).get());
    }

    /** Fits a trawl net and the winch it needs. */
    static void rig(FishingVesselEntity boat) {
        // Slot 1 takes the net, and slot 4, the first module slot, takes the winch.
        boat.equipment().setStackInSlot(1, new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get()));
        boat.equipment().setStackInSlot(4, module(VesselModule.TRAWL_WINCH));
    }

    /** The player uses the main hand on the boat. */
    static InteractionResult use(ServerPlayer player, FishingVesselEntity boat) {
        return Minecraft.getInstance().gameMode.interact(player, boat, InteractionHand.MAIN_HAND);
    }

    /** Stands the player at the pool's north edge looking down into it and uses the vessel item. */
    static FishingVesselEntity launch(ServerPlayer player, ItemStack item, int x, int z) {
        // Stands ten and a half blocks along the pool's corner and one and a half north of it; yaw
        // 0 with pitch 50 makes the use hit the water.
        player.setPos(x + 10.5, 63, z - 1.5);
        player.setYRot(0);
        player.setXRot(50);
        player.setItemInHand(InteractionHand.MAIN_HAND, item);
        Minecraft.getInstance().gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Any vessel in the 25 by 25 column from x, z counts. The last one listed is returned, or
        // null when the launch was refused.
        List<FishingVesselEntity> boats = TestGame.level().getEntitiesOfClass(FishingVesselEntity.class, new AABB(x, 40, z, x + 25, 80, z + 25));
        return boats.isEmpty() ? null : boats.get(boats.size() - 1);
    }

    @Test
    void launchBoardDriveAndPackUpWithCargo() {
        TestGame.pool(0, 0, 40, 5);
        ServerPlayer player = TestGame.player("Skipper");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.SMALL_TRAWLER), 0, 0);
        assertNotNull(boat, "a boat is launched on the water");
        assertTrue(player.getMainHandItem().isEmpty());
        // 750 is a quarter tank, so this class holds 3000.
        assertEquals(750, boat.fuel(), "a new boat carries a quarter tank");

        // Using the boat with an empty hand boards it.
        assertTrue(use(player, boat).consumesAction());
        assertSame(boat, player.getVehicle());
        double startZ = boat.getZ();
        mc.keyPress(GLFW.GLFW_KEY_W);
        // W is held for sixty ticks. Yaw 0 faces +z, so moving forward shows up as a rising z.
        TestGame.tick(60);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        assertTrue(boat.getZ() - startZ > 3, "the engine drives the boat ahead: " + boat.position());
        assertTrue(boat.fuel() < 750, "the engine burns fuel");

        // Sneaking for one tick gets the player off the boat.
        player.setShiftKeyDown(true);
        TestGame.tick(1);
        assertNull(player.getVehicle());
        // Seven cod in the hold give the packed item some cargo to carry.
        boat.hold().setStackInSlot(0, new ItemStack(Items.COD, 7));
        int fuel = boat.fuel();
        // Three hits in a row, with no ticks between them, pack the boat back into an item.
        for (int hit = 0; hit < 3; hit++) mc.gameMode.attack(player, boat);
        assertTrue(boat.isRemoved(), "three quick hits pack the boat up");
        ItemStack packed = player.getInventory().items.stream()
                .filter(s -> s.is(ModItems.vessel(VesselClass.SMALL_TRAWLER).get())).findFirst().orElseThrow();
        assertNotNull(packed.get(ModDataComponents.VESSEL_CARGO.get()));

        // Removes the packed stack from the inventory so that it exists only in the hand when it
        // is launched again.
        player.getInventory().items.replaceAll(s -> s == packed ? ItemStack.EMPTY : s);
        FishingVesselEntity again = launch(player, packed, 0, 0);
        assertEquals(7, again.hold().getStackInSlot(0).getCount(), "the cargo comes back");
        // The fuel level packed with the boat is restored as well.
        assertEquals(fuel, again.fuel());

        // A rowboat is rowed: it moves without any fuel.
        TestGame.pool(100, 0, 20, 3);
        FishingVesselEntity rowboat = launch(player, vessel(VesselClass.ROWBOAT), 100, 0);
        use(player, rowboat);
        double rowStart = rowboat.getZ();
        mc.keyPress(GLFW.GLFW_KEY_W);
        TestGame.tick(30);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        assertTrue(rowboat.getZ() - rowStart > 2, "rowed ahead: " + rowboat.position());
        assertEquals(0, rowboat.fuel());
    }

    @Test
    void refuelRepairDamageAndWreck() {
        TestGame.pool(200, 0, 40, 5);
        // A row of dirt at z 24 crosses the pool ahead of the boat and gives it a shore to run
        // into.
        for (int x = 200; x < 240; x++) {
            TestGame.level().setBlockAndUpdate(new BlockPos(x, 62, 24), Blocks.DIRT.defaultBlockState());
        }
        ServerPlayer player = TestGame.player("Stoker");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.ROWBOAT), 200, 0);
        use(player, boat);
        mc.keyPress(GLFW.GLFW_KEY_W);
        // Rows until the hull drops below its full 40, giving up after 100 ticks.
        for (int t = 0; t < 100 && boat.health() == 40; t++) TestGame.tick(1);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        assertTrue(boat.health() < 40, "running into the shore damages the hull");
        player.setShiftKeyDown(true);
        TestGame.tick(1);

        int hull = boat.health();
        // A hand-built explosion damage source that deals 30.
        boat.hurt(new DamageSource(new Holder.Reference<>(ResourceKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.withDefaultNamespace("explosion")), new DamageType("explosion")), null, null), 30);
        assertEquals(hull - 30, boat.health(), "an explosion damages the hull");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HULL_PATCH.get()));
        use(player, boat);
        // The hull's maximum is 40, so a quarter of it is 10, which is also the minimum: hull - 30
        // + 10 = hull - 20.
        assertEquals(hull - 20, boat.health(), "a patch repairs a quarter of the hull, at least 10");

        TestGame.pool(300, 0, 20, 5);
        boat = launch(player, vessel(VesselClass.SMALL_TRAWLER), 300, 0);
        int fuel = boat.fuel();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FUEL_CANISTER.get(), 2));
        use(player, boat);
        // One canister adds 1000, and a single use takes just one of the two.
        assertEquals(fuel + 1000, boat.fuel());
        assertEquals(1, player.getMainHandItem().getCount());
        // The spent canister comes back to the player as an empty one.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(ModItems.EMPTY_CANISTER.get())), "the empty canister comes back");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FISH_OIL.get()));
        use(player, boat);
        // Fish oil adds another 120 on top.
        assertEquals(fuel + 1120, boat.fuel(), "fish oil refuels too");

        // A canister in the fuel slot is burned into the tank and leaves its empty in the fuel-out slot.
        boat.equipment().insertItem(2, new ItemStack(ModItems.FUEL_CANISTER.get()), false);
        // Twenty ticks are enough for the fuel slot to be burned into the tank.
        TestGame.tick(20);
        assertEquals(fuel + 2120, boat.fuel());
        assertTrue(boat.equipment().getStackInSlot(2).isEmpty());
        assertTrue(boat.equipment().getStackInSlot(3).is(ModItems.EMPTY_CANISTER.get()));

        // Five cod placed in the hold must spill out when the boat is killed.
        boat.hold().setStackInSlot(4, new ItemStack(Items.COD, 5));
        boat.remove(Entity.RemovalReason.KILLED);
        // Drops are searched for within three blocks of the removed boat.
        List<ItemEntity> drops = TestGame.level().getEntitiesOfClass(ItemEntity.class, boat.getBoundingBox().inflate(3));
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(Items.COD) && e.getItem().getCount() == 5), "the hold spills");
        // The boat also drops as its item.
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(ModItems.vessel(VesselClass.SMALL_TRAWLER).get())));
    }

    private int left() {
        // The container is 176 wide and centred in the scaled window.
        return (mc.getWindow().getGuiScaledWidth() - 176) / 2;
    }

    private int top(VesselMenu menu) {
        // The panel's height is inventoryTop + 82, centred the same way.
        return (mc.getWindow().getGuiScaledHeight() - (menu.inventoryTop() + 82)) / 2;
    }

    /** Shift-clicks the client menu's first shown slot holding this item, on the open screen. */
    private void shiftClick(VesselMenu menu, net.minecraft.world.item.Item item) {
        // The filter skips slots that the current tab hides.
        Slot slot = menu.slots.stream().filter(s -> s.isActive() && s.getItem().is(item)).findFirst().orElseThrow();
        // Holding left shift turns the click into a quick move.
        mc.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Slot coordinates mark the top-left of a 16-pixel slot, so adding 8 clicks its centre.
        mc.mouseClick(left() + slot.x + 8, top(menu) + slot.y + 8, 0);
        mc.keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    @Test
    void inventoryOpensByKeyAndSneakAndEquipmentChangesTheBoat() {
        TestGame.pool(400, 0, 24, 6);
        ServerPlayer player = TestGame.player("Mate");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 400, 0);
        // Using the boat while sneaking opens its screen instead of boarding.
        player.setShiftKeyDown(true);
        use(player, boat);
        player.setShiftKeyDown(false);
        assertInstanceOf(VesselScreen.class, mc.screen, "sneak-use opens the boat's screen");
        mc.setScreen(null);
        // Both the client screen and the server menu are closed before boarding.
        player.closeContainer();

        use(player, boat);
        assertSame(boat, player.getVehicle());
        // E, the inventory key, opens the boat's screen while aboard.
        press(GLFW.GLFW_KEY_E);
        VesselScreen screen = assertInstanceOf(VesselScreen.class, mc.screen, "the inventory key aboard opens it");
        VesselMenu menu = screen.getMenu();
        assertSame(boat, menu.vessel());
        // 27 hold slots, 7 equipment slots and 36 player slots.
        assertEquals(27 + 7 + 36, menu.slots.size(), "hold, engine, net, fuel in and out, three modules, player");
        assertTrue(render().texts.stream().anyMatch(t -> t.contains("Hold")), "tab labels are drawn");

        // The tab buttons sit at x 118 in the panel, and adding 5 lands inside the button.
        mc.mouseClick(left() + 118 + 5, top(menu) + 4 + 5, 0); // the equipment tab
        assertEquals(VesselMenu.TAB_EQUIPMENT, menu.tab());
        // The tab switch has to reach the server's copy of the menu too.
        assertEquals(VesselMenu.TAB_EQUIPMENT, ((VesselMenu) player.containerMenu).tab(), "the server's menu switched too");
        // On the equipment tab, the first equipment slot, index 27, is shown and the hold's first
        // slot is hidden.
        assertTrue(menu.slots.get(27).isActive() && !menu.slots.get(0).isActive());

        // The medium trawler starts with an inboard engine; its speed is recorded here for the
        // comparison below.
        double inboardSpeed = boat.maxSpeed();
        player.getInventory().add(new ItemStack(ModItems.engine(EngineType.DIESEL).get()));
        player.getInventory().add(new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get()));
        player.getInventory().add(module(VesselModule.FUEL_TANK));
        // Shift-clicking the fitted inboard engine moves it out to the player.
        shiftClick(menu, ModItems.engine(EngineType.INBOARD).get());
        assertNull(boat.engineType(), "the engine came out");
        // Each shift-click moves a part from the player's inventory into its matching equipment
        // slot.
        shiftClick(menu, ModItems.engine(EngineType.DIESEL).get());
        shiftClick(menu, ModItems.boatNet(BoatNetType.TRAWL).get());
        shiftClick(menu, ModItems.module(VesselModule.FUEL_TANK).get());
        assertEquals(EngineType.DIESEL, boat.engineType());
        assertTrue(boat.maxSpeed() > inboardSpeed, "a stronger engine raises the top speed");
        assertEquals(BoatNetType.TRAWL, boat.netType());
        // 9000 is half again on top of 6000.
        assertEquals(9000, boat.fuelCapacity(), "the fuel tank adds half again");
        mc.setScreen(null);
        player.closeContainer();
    }

    private GuiGraphics render() {
        return mc.render(0, 0, 0);
    }

    @Test
    void trawlNetShotFishesAndHaulsIntoTheHold() {
        List<FishCaughtEvent> caught = new ArrayList<>();
        // Collects every posted catch. The listener stays on the global bus after the test ends.
        NeoForge.EVENT_BUS.addListener(FishCaughtEvent.class, caught::add);
        // A large pool leaves room to trawl.
        TestGame.pool(600, 0, 90, 8);
        ServerPlayer player = TestGame.player("Trawlerman");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 600, 0);
        rig(boat);
        // Extra fuel keeps the engine running through the whole test.
        boat.addFuel(6000);
        use(player, boat);
        mc.keyPress(GLFW.GLFW_KEY_W);
        // The boat is under way for twenty ticks before the net goes out.
        TestGame.tick(20);
        press(GLFW.GLFW_KEY_N);
        assertEquals(NetDeployment.DEPLOYING, boat.netDeployment(), "N shoots the net");
        // Deploying finishes within 60 ticks, and the net starts fishing.
        TestGame.tick(60);
        assertEquals(NetDeployment.FISHING, boat.netDeployment());
        // Waits up to 200 ticks for three fish, but the test passes as long as at least one has
        // landed.
        for (int t = 0; t < 200 && boat.bagCount() < 3; t++) TestGame.tick(1);
        assertTrue(boat.bagCount() > 0, "passes put fish in the bag");
        assertTrue(caught.stream().anyMatch(e -> e.getPlayer() == player), "each catch is posted");
        // Slot 1 holds the net, which takes damage from fishing.
        assertTrue(boat.equipment().getStackInSlot(1).getDamageValue() > 0, "the net wears");

        int bag = boat.bagCount();
        // Holding A as well as W keeps the boat circling inside the pool.
        mc.keyPress(GLFW.GLFW_KEY_A); // round and round from here on
        press(GLFW.GLFW_KEY_N);
        // Hauling finishes within 69 ticks.
        TestGame.tick(69);
        assertEquals(NetDeployment.STOWED, boat.netDeployment(), "N hauls the net back in");
        assertEquals(0, boat.bagCount());
        // fishIn counts everything except books, so the hauled fish must match the bag.
        assertEquals(bag, fishIn(boat), "hauling empties the bag into the hold");

        // With the hold full the next haul leaves the catch in the bag, until the screen's button empties it.
        for (int i = 0; i < 27; i++) boat.hold().setStackInSlot(i, new ItemStack(Items.BOOK, 64));
        press(GLFW.GLFW_KEY_E);
        // Books now fill all 27 hold slots, so the next haul has nowhere to go.
        VesselMenu menu = ((VesselScreen) mc.screen).getMenu();
        // The net buttons are on the equipment tab.
        mc.mouseClick(left() + 118 + 5, top(menu) + 4 + 5, 0); // the equipment tab
        // The shoot/haul button as the server gets it (the client half would run it again here, where the
        // client's player is the server's player).
        mc.gameMode.handleInventoryButtonClick(menu.containerId, VesselMenu.BUTTON_NET);
        assertEquals(NetDeployment.DEPLOYING, boat.netDeployment());
        TestGame.tick(60);
        // Waits past deploying, then until the bag holds something.
        for (int t = 0; t < 300 && boat.bagCount() == 0; t++) TestGame.tick(1);
        mc.gameMode.handleInventoryButtonClick(menu.containerId, VesselMenu.BUTTON_NET);
        // Seventy ticks let the haul finish.
        TestGame.tick(70);
        bag = boat.bagCount();
        // A stowed net with a bag that is not empty shows the haul could not move the catch.
        assertTrue(bag > 0 && boat.netDeployment() == NetDeployment.STOWED, "the full hold left the catch in the bag");
        // Clearing the books gives the button room to empty the bag into.
        for (int i = 0; i < 27; i++) boat.hold().setStackInSlot(i, ItemStack.EMPTY);
        // The empty-bag button sits at 120, 38 in the panel.
        mc.mouseClick(left() + 120 + 5, top(menu) + 38 + 5, 0); // "empty bag"
        assertEquals(0, boat.bagCount());
        assertEquals(bag, fishIn(boat));
        mc.keyRelease(GLFW.GLFW_KEY_W);
        mc.keyRelease(GLFW.GLFW_KEY_A);
        mc.setScreen(null);
        player.closeContainer();
    }

    private static int fishIn(FishingVesselEntity boat) {
        int n = 0;
        for (int i = 0; i < boat.hold().getSlots(); i++) {
            // Books are the filler used to pack the hold, so they are not counted as fish.
            if (!boat.hold().getStackInSlot(i).is(Items.BOOK)) n += boat.hold().getStackInSlot(i).getCount();
        }
        return n;
    }

    private static boolean heard(java.util.Collection<SoundInstance> sounds, String path) {
        // Matches on the sound's path alone, whatever its namespace.
        return sounds.stream().anyMatch(s -> s.getLocation().getPath().equals(path));
    }

    private void press(int key) {
        mc.keyPress(key);
        mc.keyRelease(key);
        // One tick lets the key take effect on the boat.
        TestGame.tick(1);
    }

    @Test
    void keysToggleTheNetSoundTheHornAndSetCruise() {
        TestGame.pool(800, 0, 40, 8);
        ServerPlayer player = TestGame.player("Helmsman");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 800, 0);
        rig(boat);
        use(player, boat);
        mc.keyPress(GLFW.GLFW_KEY_W); // out from the shallows at the edge
        TestGame.tick(40);
        mc.keyRelease(GLFW.GLFW_KEY_W);

        // N shoots the net.
        press(GLFW.GLFW_KEY_N);
        assertEquals(NetDeployment.DEPLOYING, boat.netDeployment());
        // Pressing N again while the net deploys turns it straight to hauling.
        press(GLFW.GLFW_KEY_N);
        assertEquals(NetDeployment.HAULING, boat.netDeployment());

        press(GLFW.GLFW_KEY_H);
        // The played list records sounds that play once.
        assertTrue(heard(mc.getSoundManager().played, "boat.horn"), "the horn sounds");

        press(GLFW.GLFW_KEY_G);
        // Cruise control needs the autopilot module.
        assertFalse(boat.cruiseControl(), "no cruise without the autopilot");
        // Slot 5 is the second module slot.
        boat.equipment().setStackInSlot(5, module(VesselModule.AUTOPILOT));
        press(GLFW.GLFW_KEY_G);
        assertTrue(boat.cruiseControl());
        // Twenty ticks at full stick and then twenty with it let go: cruise must hold the throttle
        // above 0.2.
        mc.keyPress(GLFW.GLFW_KEY_W);
        TestGame.tick(20);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        TestGame.tick(20);
        assertTrue(boat.throttle() > 0.2f, "cruise holds the throttle with the stick let go: " + boat.throttle());
        // G switches cruise control off again.
        press(GLFW.GLFW_KEY_G);
        assertFalse(boat.cruiseControl());
    }

    private static ItemStack fish(long day) {
        // The first registered species, stamped with the given day as a trawl catch.
        var species = SpeciesLookup.allList(TestGame.level().registryAccess()).get(0);
        return FishStacks.create(species.value(),
                FishCatch.bulk(SpeciesLookup.idOf(species), FishQuality.NORMAL, day, CatchMethod.TRAWL), 1);
    }

    @Test
    void modulesReportLightKeepCleanCatchAndResize() {
        TestGame.pool(1000, 0, 30, 8);
        ServerPlayer player = TestGame.player("Engineer");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.LARGE_TRAWLER), 1000, 0);
        // The large trawler takes four modules, in slots 4 to 7.
        VesselModule[] fitted = {VesselModule.SONAR, VesselModule.FLOODLIGHTS, VesselModule.COLD_HOLD, VesselModule.FUEL_TANK};
        for (int i = 0; i < 4; i++) boat.equipment().setStackInSlot(4 + i, module(fitted[i]));
        // 15000 is half again on top of a base of 10000, the figure shown once the tank is taken
        // out.
        assertEquals(15000, boat.fuelCapacity(), "the fuel tank adds half again");
        // A fish stamped day 0, used to watch what the cold hold does.
        boat.hold().setStackInSlot(0, fish(0));
        // At 24000 ticks a day, this is 14000 ticks into day 3, which is night.
        TestGame.level().setDayTime(3 * 24000 + 14000); // night of day 3
        use(player, boat);

        // 61 ticks give the sonar time to send at least one report.
        TestGame.tick(61);
        SonarReportPayload report = ClientSonar.latest(boat.getId());
        assertNotNull(report, "the sonar reports to the crew, with the boat as the source");
        // The HUD line starts with the depth from the report.
        assertTrue(render().texts.stream().anyMatch(t -> t.startsWith("Depth: " + report.depth())), "the HUD shows the report");
        // The lit boat's position draws fish at night.
        assertTrue(ChumZones.attraction(TestGame.level(), boat.position()) > 0, "floodlights draw fish at night");

        TestGame.tick(600);
        // The day stamp moves up to the current day, 3, instead of ageing from day 0.
        assertEquals(3, FishStacks.get(boat.hold().getStackInSlot(0)).day(), "the cold hold keeps the catch fresh");

        // The processing line goes into slot 6 and replaces the cold hold.
        boat.equipment().setStackInSlot(6, module(VesselModule.PROCESSING_LINE));
        TestGame.tick(100);
        assertNull(FishStacks.get(boat.hold().getStackInSlot(0)), "the processing line cleaned the fish");
        // The processed output lands in the first or second hold slot.
        assertFalse(boat.hold().getStackInSlot(0).isEmpty() && boat.hold().getStackInSlot(1).isEmpty());

        // The industrial winch replaces the fuel tank in slot 7, so capacity falls back to 10000.
        boat.equipment().setStackInSlot(7, module(VesselModule.INDUSTRIAL_WINCH));
        assertEquals(2, boat.equipment().winchTier(), "a winch sets the net tier");
        assertEquals(10000, boat.fuelCapacity());

        // An empty hold makes any fish in the first slot come from the auto rig.
        for (int i = 0; i < boat.hold().getSlots(); i++) boat.hold().setStackInSlot(i, ItemStack.EMPTY);
        boat.equipment().setStackInSlot(6, module(VesselModule.AUTO_RIG));
        // Ticks up to 9000 times, in steps of 20, until the first slot fills.
        for (int t = 0; t < 9000 && boat.hold().getStackInSlot(0).isEmpty(); t += 20) TestGame.tick(20);
        assertFalse(boat.hold().getStackInSlot(0).isEmpty(), "the auto rig lands fish while the boat lies still");
        // Resets the clock so later tests don't start at night.
        TestGame.level().setDayTime(0);
    }

    @Test
    void fuelStationRefinesFillsCanistersAndPumpsIntoBoats() {
        TestGame.pool(1200, 0, 20, 5);
        ServerPlayer player = TestGame.player("Pumper");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.SMALL_TRAWLER), 1200, 0);
        // Dirt at z -3, north of the pool, gives the station ground close to the boat.
        BlockPos ground = new BlockPos(1210, 62, -3);
        TestGame.level().setBlockAndUpdate(ground, Blocks.DIRT.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FUEL_STATION.get()));
        // Using the item on the top face places the station on the block above.
        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
        BlockPos pos = ground.above();
        FuelStationBlockEntity station = assertInstanceOf(FuelStationBlockEntity.class, TestGame.level().getBlockEntity(pos));

        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        FuelStationScreen screen = assertInstanceOf(FuelStationScreen.class, mc.screen, "using the station opens its screen");
        FuelStationMenu menu = screen.getMenu();
        player.getInventory().add(new ItemStack(Items.LAVA_BUCKET));
        player.getInventory().add(new ItemStack(ModItems.EMPTY_CANISTER.get()));
        for (net.minecraft.world.item.Item item : List.of(Items.LAVA_BUCKET, ModItems.EMPTY_CANISTER.get())) {
            // The station's own slots come first, so skipping four searches only the player's
            // inventory.
            int slot = menu.slots.indexOf(menu.slots.stream().skip(4).filter(s -> s.getItem().is(item)).findFirst().orElseThrow());
            // A QUICK_MOVE click shift-moves the item into the station.
            mc.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.QUICK_MOVE, player);
        }
        assertTrue(station.inventory().getStackInSlot(FuelStationBlockEntity.RAW_IN).is(Items.LAVA_BUCKET));
        int fuel = boat.fuel();
        // Forty ticks refine the lava.
        TestGame.tick(40);
        assertTrue(station.inventory().getStackInSlot(FuelStationBlockEntity.RAW_OUT).is(Items.BUCKET), "refined, the bucket is left");
        TestGame.tick(20);
        assertTrue(station.inventory().getStackInSlot(FuelStationBlockEntity.CANISTER_OUT).is(ModItems.FUEL_CANISTER.get()),
                "a canister is filled");
        assertTrue(boat.fuel() > fuel, "the boat in reach is pumped");
        // Refining leaves 1500 in the tank; the canister takes 1000, and whatever went into the
        // boat accounts for the rest.
        assertEquals(1500 - 1000 - (boat.fuel() - fuel), menu.tank(), "the menu shows the tank");
        // The cursor sits 88 across and 45 down a panel 166 tall, over the spot that shows the
        // tank tooltip.
        GuiGraphics drawn = mc.render(left() + 88, (mc.getWindow().getGuiScaledHeight() - 166) / 2 + 45, 0);
        // The tooltip reads the station's tank against a capacity of 16000.
        assertTrue(drawn.tooltips.stream().flatMap(List::stream).anyMatch(t -> t.equals("Tank: " + station.tank() + " / 16000")));
        mc.setScreen(null);
        player.closeContainer();
    }

    private long drawn(FishingVesselEntity vessel) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // 0xF000F0 is full-bright packed light, and the buffer counts the vertices drawn.
        mc.getEntityRenderDispatcher().render(vessel, 0, 0, 0, 0, 1, new PoseStack(), buffers, 0xF000F0);
        buffers.endBatch();
        return buffers.drawnVertices();
    }

    @Test
    void clientDrawsTheHudPlaysTheSoundsAndRendersEachClass() {
        TestGame.pool(1400, 0, 40, 8);
        ServerPlayer player = TestGame.player("Watcher");
        FishingVesselEntity boat = launch(player, vessel(VesselClass.MEDIUM_TRAWLER), 1400, 0);
        rig(boat);
        use(player, boat);
        mc.keyPress(GLFW.GLFW_KEY_W);
        TestGame.tick(40);
        mc.keyRelease(GLFW.GLFW_KEY_W);
        // Renders a frame while aboard and under way and collects the HUD texts.
        List<String> hud = render().texts;
        assertTrue(hud.stream().anyMatch(t -> t.contains("km/h")), "the HUD layer shows the speed: " + hud);
        assertTrue(hud.stream().anyMatch(t -> t.startsWith("Net: ")) && hud.contains("Fuel"));
        // playing() holds the loops running at that moment.
        assertTrue(heard(mc.getSoundManager().playing(), "boat.engine_run") && heard(mc.getSoundManager().playing(), "boat.wake"),
                "the engine and wake loops play");

        // The vertex count with the net stowed is the baseline.
        long stowed = drawn(boat);
        press(GLFW.GLFW_KEY_N);
        // Twenty ticks into deploying, the net is out astern.
        TestGame.tick(20);
        assertTrue(drawn(boat) > stowed, "the trawl net is drawn astern");
        // A fresh boat of each class, never added to the level, must still draw something.
        for (VesselClass vesselClass : VesselClass.values()) {
            FishingVesselEntity shown = ModEntities.vessel(vesselClass).get().create(TestGame.level());
            shown.prepareNew();
            assertTrue(drawn(shown) > 0, vesselClass + " is drawn");
        }
    }
}
