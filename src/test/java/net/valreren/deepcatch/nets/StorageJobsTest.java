/*
 * Covers the storage blocks as a player uses them through the client, and which items each of the
 * mod's blocks accepts or hands out through the item handler on each face. The static helpers
 * build perch stacks, place blocks on one row, open menus, click, render and read catch days;
 * NetRulesTest reuses fish, put and catchDay. The menu test relies on the player's 36 slots
 * following a block's own slots, 27 main then 9 hotbar. The side checks use takes, refuses and
 * gives, and each of these empties the inventory slot it used, so the same block can be checked
 * again from every face.
 */
package net.valreren.deepcatch.nets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.block.entity.InventoryBlockEntity;
import net.valreren.deepcatch.client.screen.StorageScreen;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.menu.StorageMenu;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

/** The storage blocks as a player uses them, and what automation sees on each side of the mod's blocks. */
class StorageJobsTest {

    /**
     * One perch of normal quality caught by net on the given day; orElseThrow fails the test if
     * the species is not registered.
     */
    static ItemStack fish(long day) {
        ResourceLocation perch = ResourceLocation.fromNamespaceAndPath("deepcatch", "perch");
        return FishStacks.create(SpeciesLookup.get(TestGame.level().registryAccess(), perch).orElseThrow(),
                FishCatch.bulk(perch, FishQuality.NORMAL, day, CatchMethod.NET), 1);
    }

    static BlockPos put(int x, int z, Block block) {
        // Every block goes at height 70; callers vary x and z so that blocks do not overlap.
        BlockPos pos = new BlockPos(x, 70, z);
        TestGame.level().setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    static AbstractContainerMenu open(ServerPlayer player, BlockPos pos) {
        // Uses the block from above, at its centre, through the client. The client must then show
        // a StorageScreen, and the server player must hold a StorageMenu, which is returned.
        Minecraft.getInstance().gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        assertInstanceOf(StorageScreen.class, Minecraft.getInstance().screen);
        return assertInstanceOf(StorageMenu.class, player.containerMenu);
    }

    static void shiftClick(ServerPlayer player, int slot) {
        // Button 0 with QUICK_MOVE is a shift-click on the given menu slot.
        Minecraft.getInstance().gameMode.handleInventoryMouseClick(player.containerMenu.containerId, slot, 0, ClickType.QUICK_MOVE, player);
    }

    static List<String> drawn() {
        // Renders one frame with the mouse at 0, 0 and returns the texts drawn in it.
        return Minecraft.getInstance().render(0, 0, 0).texts;
    }

    static long catchDay(BlockPos pos) {
        // Reads the catch day of the fish in inventory slot 0, where the tests put their single
        // fish.
        return FishStacks.get(((InventoryBlockEntity) TestGame.level().getBlockEntity(pos)).inventory().getStackInSlot(0)).day();
    }

    @Test
    void storageBlocksOpenWithTheirSlotsAndTitlesRefuseWhatTheyDoNotTakeAndAgeFishAtTheirRate() {
        ServerLevel level = TestGame.level();
        ServerPlayer di = TestGame.player("Di");
        // Stands the player beside the three blocks, which sit at x 0, 2 and 4.
        di.setPos(2.5, 70, 2.5);
        BlockPos tackle = put(0, 0, ModBlocks.TACKLE_BOX.get()), store = put(2, 0, ModBlocks.FISH_STORAGE.get()),
                cold = put(4, 0, ModBlocks.COLD_STORAGE.get());
        // 24000 ticks make a day, so this is the current day number.
        long today = level.getDayTime() / 24000L;
        di.getInventory().setItem(0, fish(today));
        di.getInventory().setItem(1, new ItemStack(ModItems.BASIC_ROD.get()));
        di.getInventory().setItem(2, fish(today));

        // Slot counts are the block's own slots plus the player's 36. Hotbar slot i sits at the
        // block's count + 27 + i, so 27 + 27 is the fish and 27 + 28 is the rod.
        assertEquals(27 + 36, open(di, tackle).slots.size());
        assertTrue(drawn().containsAll(List.of("Tackle Box")));
        shiftClick(di, 27 + 27);
        assertFalse(di.getInventory().getItem(0).isEmpty(), "the tackle box takes no fish");
        shiftClick(di, 27 + 28);
        assertTrue(di.getInventory().getItem(1).isEmpty(), "it takes a rod");

        assertEquals(54 + 36, open(di, store).slots.size());
        assertTrue(drawn().contains("Fish Storage"));
        // 54 + 27 is hotbar slot 0 here, and in cold storage 36 + 29 is hotbar slot 2, the second
        // fish.
        shiftClick(di, 54 + 27);
        assertTrue(di.getInventory().getItem(0).isEmpty());
        assertEquals(36 + 36, open(di, cold).slots.size());
        assertTrue(drawn().contains("Cold Storage"));
        shiftClick(di, 36 + 29);
        assertTrue(di.getInventory().getItem(2).isEmpty());

        TestGame.tick(100);
        // Four days pass in one jump: fish storage moves the catch day by two, cold storage by all
        // four.
        level.setDayTime(level.getDayTime() + 4 * 24000L);
        TestGame.tick(100);
        assertEquals(today + 2, catchDay(store), "fish storage: four days age its fish two");
        assertEquals(today + 4, catchDay(cold), "cold storage: its fish do not age");
        // The tackle box has no ticker, so nothing in it ages.
        assertNull(ModBlocks.TACKLE_BOX.get().getTicker(level, level.getBlockState(tackle), level.getBlockEntity(tackle).getType()));
    }

    static IItemHandler side(BlockPos pos, Direction side) {
        // The item handler the block exposes on the given face, as automation would find it.
        return Capabilities.ItemHandler.BLOCK.getCapability(TestGame.level(), pos, side);
    }

    /**
     * Offers the stack to each handler slot in turn, passing on whatever is left. It then checks
     * that nothing remains and that the whole stack sits in the given inventory slot, and empties
     * that slot for the next call.
     */
    static void takes(BlockPos pos, Direction from, ItemStack stack, int slot) {
        IItemHandler handler = side(pos, from);
        ItemStack rest = stack.copy();
        for (int i = 0; i < handler.getSlots(); i++) rest = handler.insertItem(i, rest, false);
        assertTrue(rest.isEmpty(), () -> pos + " " + from + " " + stack);
        assertTrue(ItemStack.matches(stack, ((InventoryBlockEntity) TestGame.level().getBlockEntity(pos)).inventory().getStackInSlot(slot)));
        ((InventoryBlockEntity) TestGame.level().getBlockEntity(pos)).inventory().setStackInSlot(slot, ItemStack.EMPTY);
    }

    static void refuses(BlockPos pos, Direction from, ItemStack stack) {
        IItemHandler handler = side(pos, from);
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            // Each slot must hand back the full count, so nothing was taken.
            assertEquals(stack.getCount(), handler.insertItem(slot, stack.copy(), false).getCount(), () -> pos + " " + from + " " + stack);
        }
    }

    /**
     * Puts a stick in the given inventory slot and takes it out through handlerSlot, which may
     * number that slot differently on this face.
     */
    static void gives(BlockPos pos, Direction from, int slot, int handlerSlot) {
        ItemStack stack = new ItemStack(Items.STICK);
        ((InventoryBlockEntity) TestGame.level().getBlockEntity(pos)).inventory().setStackInSlot(slot, stack.copy());
        assertTrue(ItemStack.matches(stack, side(pos, from).extractItem(handlerSlot, 64, false)), () -> pos + " " + from);
    }

    @Test
    void itemHandlersTakeAndGiveItemsAsTheirSidesSay() {
        // The fish is from day 0; takes and refuses work on copies, so the same stacks serve every
        // call.
        ItemStack fish = fish(0), fillet = new ItemStack(ModItems.WHITE_FILLET.get()), coal = new ItemStack(Items.COAL);

        TestGame.pool(20, 0, 3, 3);
        BlockPos netPos = new BlockPos(21, 62, 1);
        TestGame.level().setBlockAndUpdate(netPos, ModBlocks.SMALL_FISH_NET.get().defaultBlockState());
        ((FishNetBlockEntity) TestGame.level().getBlockEntity(netPos)).catchInventory().setStackInSlot(4, fish.copy());
        // A net hands its catch out from below, with catch slot 4 coming out as handler slot 4.
        assertTrue(ItemStack.matches(fish, side(netPos, Direction.DOWN).extractItem(4, 64, false)));

        BlockPos tackle = put(0, 10, ModBlocks.TACKLE_BOX.get()), store = put(2, 10, ModBlocks.FISH_STORAGE.get()),
                cold = put(4, 10, ModBlocks.COLD_STORAGE.get()), rack = put(6, 10, ModBlocks.DRYING_RACK.get()),
                repair = put(8, 10, ModBlocks.REPAIR_STATION.get()), table = put(10, 10, ModBlocks.FISHING_TABLE.get()),
                fuel = put(12, 10, ModBlocks.FUEL_STATION.get()), smoker = put(14, 10, ModBlocks.ADVANCED_SMOKER.get());
        // These blocks take and give the same on all six faces.
        for (Direction from : Direction.values()) {
            refuses(tackle, from, fish);
            takes(tackle, from, new ItemStack(ModItems.BASIC_ROD.get()), 0);
            takes(store, from, fish, 0);
            takes(cold, from, fish, 0);
            gives(cold, from, 0, 0);
            takes(rack, from, fillet, 0);
            takes(repair, from, new ItemStack(Items.STRING), 1);
            gives(repair, from, 0, 0);
        }
        // The fishing table and fuel station take inputs from the top, north and east faces; the
        // fuel station puts a canister in inventory slot 2.
        for (Direction from : List.of(Direction.UP, Direction.NORTH, Direction.EAST)) {
            takes(table, from, fish, 0);
            takes(fuel, from, coal, 0);
            takes(fuel, from, new ItemStack(ModItems.EMPTY_CANISTER.get()), 2);
        }
        // From below they take nothing and give their output: inventory slot 3 is handler slot 2
        // on the table and handler slot 0 on the fuel station.
        refuses(table, Direction.DOWN, fish);
        gives(table, Direction.DOWN, 3, 2);
        refuses(fuel, Direction.DOWN, coal);
        gives(fuel, Direction.DOWN, 3, 0);

        // The smoker splits by face: fillets from the top into slot 0, fuel from the west into
        // slot 6, and from below only output, with inventory slot 4 as handler slot 1.
        takes(smoker, Direction.UP, fillet, 0);
        refuses(smoker, Direction.UP, coal);
        takes(smoker, Direction.WEST, coal, 6);
        refuses(smoker, Direction.WEST, fillet);
        refuses(smoker, Direction.DOWN, fillet);
        gives(smoker, Direction.DOWN, 4, 1);
    }
}
