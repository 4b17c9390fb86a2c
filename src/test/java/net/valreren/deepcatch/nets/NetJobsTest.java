/*
 * Plays the fishing net as a player would: set it on the water, leave it to catch, work its menu,
 * and break it. useLookingDown stands a player over the centre of a pool column, looks straight
 * down and uses the held stack through the client, and the net at that column is read back as the
 * block entity at y 62. tickUntilCaught waits in long tick steps until something is in the catch
 * slots, and click sends menu clicks through the client's game mode. The tests check ownership and
 * event credit, bait use and wear, the menu's slot rules and texts, the net item's tooltip, and
 * what breaking a net or any mod block drops.
 */
package net.valreren.deepcatch.nets;

import static org.junit.jupiter.api.Assertions.*;


import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.client.screen.FishNetScreen;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.item.FishNetItem;
import net.valreren.deepcatch.menu.FishNetMenu;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

/** The net jobs as a player runs them: set a net, work its menu, break it. */
class NetJobsTest {

    /** The player stands over (x, z) of a pool, looks down and uses the held stack there. */
    static ServerPlayer useLookingDown(String name, int x, int z, ItemStack held) {
        return useLookingDown(TestGame.player(name), x, z, held);
    }

    static ServerPlayer useLookingDown(ServerPlayer player, int x, int z, ItemStack held) {
        // Centred on the block at y 63 with a pitch of 90, the player looks straight down, so the
        // use hits the water column below.
        player.setPos(x + 0.5, 63, z + 0.5);
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        Minecraft.getInstance().startUseItem();
        return player;
    }

    static FishNetBlockEntity net(int x, int z) {
        // The cast fails with a ClassCastException when no net block entity stands at y 62 of that
        // column.
        return (FishNetBlockEntity) TestGame.level().getBlockEntity(new BlockPos(x, 62, z));
    }

    static boolean hasCatch(FishNetBlockEntity net) {
        for (int i = 0; i < net.catchInventory().getSlots(); i++) if (!net.catchInventory().getStackInSlot(i).isEmpty()) return true;
        return false;
    }

    static void tickUntilCaught(FishNetBlockEntity net) {
        // Waits up to 40 × 750 = 30,000 ticks, checking for a catch after each step, then fails if
        // none came.
        for (int i = 0; i < 40 && !hasCatch(net); i++) TestGame.tick(750);
        assertTrue(hasCatch(net));
    }

    static String last(ServerPlayer player) {
        // Reads the newest chat message; the list must not be empty.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void aNetSetOnWaterIsOwnedCatchesFishForItsOwnerUsesBaitAndWears() {
        List<FishCaughtEvent> credited = new ArrayList<>();
        // Every caught-fish event posted while the test runs is recorded, so the owner credited
        // can be checked.
        NeoForge.EVENT_BUS.addListener(FishCaughtEvent.class, credited::add);
        TestGame.pool(0, 0, 5, 3);
        ServerPlayer ann = useLookingDown("Ann", 2, 2, new ItemStack(ModItems.SMALL_FISH_NET.get()));

        assertTrue(TestGame.level().getBlockState(new BlockPos(2, 62, 2)).is(ModBlocks.SMALL_FISH_NET.get()));
        // Setting the net uses up the single net item held.
        assertTrue(ann.getMainHandItem().isEmpty());
        assertEquals("Net set. It fishes on its own: come back to empty it.", last(ann));
        FishNetBlockEntity net = net(2, 2);
        // Four worms go into equipment slot 0, the bait slot.
        net.equipment().insertItem(0, new ItemStack(ModItems.WORM.get(), 4), false);

        // Ticks until the bait count falls below four, or 30,000 ticks pass.
        for (int i = 0; i < 40 && net.equipment().getStackInSlot(0).getCount() == 4; i++) TestGame.tick(750);
        assertTrue(net.equipment().getStackInSlot(0).getCount() < 4, "bait is used");
        ItemStack fish = IntStream.range(0, 9).mapToObj(net.catchInventory()::getStackInSlot)
                .filter(s -> FishStacks.get(s) != null).findFirst().orElseThrow(); // a roll may bring up junk as well
        // Fish taken by a net record NET as their method.
        assertEquals(CatchMethod.NET, FishStacks.get(fish).method());
        assertFalse(credited.isEmpty());
        // Every caught event names the player who set the net, not whoever is nearest.
        assertTrue(credited.stream().allMatch(event -> event.getPlayer() == ann));
        assertTrue(net.netState().wear() > 0);
        assertEquals(FishNetBlockEntity.Status.FISHING, net.status());
    }

    @Test
    void theNetMenuShowsItsStatusGivesTheCatchTakesBaitAndMeshAndTheNetItemTellsItsCondition() {
        Minecraft mc = Minecraft.getInstance();
        TestGame.pool(10, 0, 5, 3);
        ServerPlayer bo = useLookingDown("Bo", 12, 2, new ItemStack(ModItems.SMALL_FISH_NET.get()));
        FishNetBlockEntity net = net(12, 2);
        tickUntilCaught(net);
        int worn = net.netState().wear();
        ItemStack fish = net.catchInventory().getStackInSlot(0).copy();

        // Using an empty hand on the net opens its menu on both sides.
        useLookingDown(bo, 12, 2, ItemStack.EMPTY);
        FishNetScreen screen = assertInstanceOf(FishNetScreen.class, mc.screen);
        FishNetMenu menu = assertInstanceOf(FishNetMenu.class, bo.containerMenu);
        // 9 catch slots plus bait and mesh, then the 36 player slots, give 47.
        assertEquals(9 + 2 + 36, menu.slots.size());
        List<String> texts = mc.render(0, 0, 0).texts;
        assertTrue(texts.contains("Small Fishing Net"), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Fishing (")), texts::toString);

        // The catch is taken, and nothing goes back into the catch rows.
        click(bo, 0, ClickType.PICKUP);
        assertTrue(ItemStack.matches(fish, menu.getCarried()));
        // Clicking an empty catch slot with the fish carried must leave it empty, so the catch
        // rows only give.
        click(bo, 5, ClickType.PICKUP);
        assertTrue(net.catchInventory().getStackInSlot(5).isEmpty());
        // Menu slot 11 is the first main inventory slot, inventory index 9, after 9 catch and 2
        // equipment slots.
        click(bo, 11, ClickType.PICKUP);
        assertTrue(ItemStack.matches(fish, bo.getInventory().getItem(9)));

        // Shift-click: bait and mesh from the hotbar into the net, mesh mends, reinforced mesh reinforces.
        bo.getInventory().setItem(0, new ItemStack(ModItems.WORM.get(), 5));
        bo.getInventory().setItem(1, new ItemStack(ModItems.NET_MESH.get(), 2));
        bo.getInventory().setItem(2, new ItemStack(ModItems.REINFORCED_NET_MESH.get()));
        // Menu slot 38 is hotbar slot 0 (11 + 27); 39 and 40 are hotbar slots 1 and 2.
        click(bo, 38, ClickType.QUICK_MOVE);
        assertEquals(5, net.equipment().getStackInSlot(0).getCount());
        click(bo, 39, ClickType.QUICK_MOVE);
        // One mesh mends up to 120 wear, never below zero, and leaves the net unreinforced.
        assertEquals(new NetState(Math.max(0, worn - 120), false), net.netState());
        assertEquals(1, net.equipment().getStackInSlot(1).getCount(), "mesh that cannot mend more stays");
        // Menu slot 10 is the mesh slot; shift-clicking it sends the leftover mesh back, leaving
        // one mesh in the inventory.
        click(bo, 10, ClickType.QUICK_MOVE);
        assertEquals(1, bo.getInventory().items.stream().filter(s -> s.is(ModItems.NET_MESH.get())).mapToInt(ItemStack::getCount).sum());
        click(bo, 40, ClickType.QUICK_MOVE);
        assertTrue(net.netState().reinforced());
        // Reinforced mesh is used up as it reinforces, leaving the mesh slot empty.
        assertTrue(net.equipment().getStackInSlot(1).isEmpty());
        // A small net wears out at 384.
        assertEquals(384, screen.getMenu().maxWear());

        // The net item's tooltip, hovered in the player's inventory.
        ItemStack worn300 = new ItemStack(ModItems.MEDIUM_FISH_NET.get());
        worn300.set(ModDataComponents.NET_STATE.get(), new NetState(300, true));
        bo.getInventory().setItem(3, worn300);
        // The container screen is 176 wide and centred; the height adds the player inventory's 82
        // rows to the menu's top.
        int left = (mc.getWindow().getGuiScaledWidth() - 176) / 2;
        int top = (mc.getWindow().getGuiScaledHeight() - menu.inventoryTop() - 82) / 2;
        // Hovers 4 pixels into hotbar column 3, 58 pixels below the inventory's top, where the
        // worn medium net lies.
        List<List<String>> tooltips = mc.render(left + 8 + 3 * 18 + 4, top + menu.inventoryTop() + 58 + 4, 0).tooltips;
        // Condition shows what is left: a medium net's 768 minus a wear of 300 is 468.
        assertEquals(List.of("Medium Fishing Net", "Holds 18 stacks · fish up to ~15 kg", "Needs water at least 2 blocks deep",
                "Condition: 468 / 768", "Reinforced mesh", "Use it while looking at the water to set it there.",
                "Right click the net: bait, mesh and what it caught."), tooltips.get(tooltips.size() - 1));
    }

    static void click(ServerPlayer player, int slot, ClickType type) {
        // Button 0 with PICKUP is a left click; with QUICK_MOVE it is a shift-click.
        Minecraft.getInstance().gameMode.handleInventoryMouseClick(player.containerMenu.containerId, slot, 0, type, player);
    }

    @Test
    void aBrokenNetDropsItsCatchAndEquipmentAndEveryBlocksTableDropsItselfTheNetKeepingItsState() throws Exception {
        ServerLevel level = TestGame.level();
        TestGame.pool(20, 0, 5, 3);
        ItemStack item = new ItemStack(ModItems.SMALL_FISH_NET.get());
        // The item carries a wear of 50 and reinforcement, which the placed net must take over.
        item.set(ModDataComponents.NET_STATE.get(), new NetState(50, true));
        useLookingDown("Cy", 22, 2, item);
        FishNetBlockEntity net = net(22, 2);
        assertEquals(new NetState(50, true), net.netState());
        tickUntilCaught(net);
        net.equipment().insertItem(0, new ItemStack(ModItems.WORM.get(), 3), false);
        int fish = 0;
        for (int i = 0; i < 9; i++) fish += net.catchInventory().getStackInSlot(i).getCount();
        NetState state = net.netState();
        // The block entity exports its state as the same component its dropped item will carry.
        assertEquals(state, net.collectComponents().get(ModDataComponents.NET_STATE.get()));

        BlockPos at = new BlockPos(22, 62, 2);
        Minecraft mc = Minecraft.getInstance();
        assertTrue(mc.gameMode.destroyBlock(at), "the player breaks the net");
        // Breaking the net leaves water where it stood.
        assertTrue(level.getBlockState(at).is(Blocks.WATER));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2));
        // Every fish in the catch rows must drop, counted by item count across stacks.
        assertEquals(fish, drops.stream().filter(e -> FishStacks.get(e.getItem()) != null).mapToInt(e -> e.getItem().getCount()).sum());
        assertEquals(3, drops.stream().filter(e -> e.getItem().is(ModItems.WORM.get())).mapToInt(e -> e.getItem().getCount()).sum());
        assertEquals(state, drops.stream().map(ItemEntity::getItem).filter(s -> s.is(ModItems.SMALL_FISH_NET.get())).findFirst()
                .orElseThrow().get(ModDataComponents.NET_STATE.get()), "the net drops itself with its state");
        drops.forEach(ItemEntity::discard);

        // Every block, broken, drops itself through its loot table; only a net's item carries the block's state.
        BlockPos spot = new BlockPos(40, 90, 40);
        // Each block is set at one spot in the air and broken; orElseThrow fails when a block does
        // not drop its own item.
        ModBlocks.BLOCKS.getEntries().forEach(holder -> {
            level.setBlockAndUpdate(spot, holder.get().defaultBlockState());
            mc.gameMode.destroyBlock(spot);
            List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(spot).inflate(1));
            ItemStack self = dropped.stream().map(ItemEntity::getItem).filter(s -> s.is(holder.get().asItem())).findFirst().orElseThrow();
            // Only a block whose item is a FishNetItem may drop with a net state component.
            assertEquals(holder.get().asItem() instanceof FishNetItem, self.has(ModDataComponents.NET_STATE.get()), holder.getId()::toString);
            dropped.forEach(ItemEntity::discard);
        });
    }
}
