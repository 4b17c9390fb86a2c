/*
 * Drives the three crafting stations through the same steps a player takes. The player is placed
 * in front of a station block and uses it with the main hand. The test then clicks a recipe row
 * and the Craft button on the opened screen, or sends the craft payload directly. Results are
 * checked by counting what is left in the player's main inventory. The static helpers share the
 * one client instance, and after each click they tick the game so the server handles the craft
 * before the next assertion.
 */
package net.valreren.deepcatch.processing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.boat.EngineType;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.client.screen.StationScreen;
import net.valreren.deepcatch.item.vessel.VesselItem;
import net.valreren.deepcatch.menu.StationMenu;
import net.valreren.deepcatch.network.payload.StationCraftPayload;
import net.valreren.deepcatch.progression.AnglerLevels;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StationCraftingTest {

    /** Places the station, stands the player before it and uses it with the main hand, as the player does. */
    static StationScreen open(ServerPlayer player, Block block, BlockPos pos) {
        // The block is placed first, so that the use below reaches the station rather than air.
        TestGame.level().setBlockAndUpdate(pos, block.defaultBlockState());
        // The player stands centred on the block's x and two and a half blocks south of it, which
        // keeps the block in reach of the south-facing hit.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        Minecraft mc = Minecraft.getInstance();
        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
        // The assertion fails if the use opened no screen or a different kind of screen.
        return assertInstanceOf(StationScreen.class, mc.screen);
    }

    /**
     * Adds only the gap between the XP needed for the level and the current XP, so the total lands
     * exactly on xpForLevel(level) and the level check for recipes passes.
     */
    static void reachLevel(ServerPlayer player, int level) {
        ProgressionEvents.profile(player).addXp(AnglerLevels.xpForLevel(level) - ProgressionEvents.profile(player).xp());
    }

    /** Clicks the recipe row whose result is {@code item}, then the Craft button. */
    static void craft(StationScreen screen, Item item) {
        Minecraft mc = Minecraft.getInstance();
        int row = 0;
        while (!screen.getMenu().recipes().get(row).value().result().is(item)) row++;
        // Only the first six rows are clicked through this helper, because a row further down
        // would fall outside the visible list.
        assertTrue(row < 6, "recipe row visible");
        // The 234 by 222 panel is centred, so these are its top-left corner in screen coordinates.
        int left = (screen.width - 234) / 2, top = (screen.height - 222) / 2;
        // Rows are 18 pixels tall and start 18 below the panel top, and the click lands 5 pixels
        // into the row; for example, row 2 is clicked at top + 59.
        mc.mouseClick(left + 10, top + 18 + row * 18 + 5, 0);
        // One tick lets the selection take effect before the Craft button is pressed.
        TestGame.tick(1);
        // The cast depends on the Craft button being the screen's first child widget.
        Button button = (Button) screen.children().get(0);
        mc.mouseClick(button.getX() + 2, button.getY() + 2, 0);
        // This tick lets the craft request reach the server and change the inventory before the
        // caller counts items.
        TestGame.tick(1);
    }

    static int count(ServerPlayer player, Item item) {
        // Only the main inventory list is summed, so armour and offhand slots never count.
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void workbenchListsItsRecipesAndCraftsFromTheInventory() {
        ServerPlayer player = TestGame.player("Crafter");
        // Level 2 is the level the chum recipe asks for, as the refusal test shows.
        reachLevel(player, 2);
        StationScreen screen = open(player, ModBlocks.FISHING_WORKBENCH.get(), new BlockPos(10, 64, 10));
        StationMenu menu = screen.getMenu();
        assertEquals(StationType.WORKBENCH, menu.station());
        assertTrue(menu.recipes().size() > 20);
        assertTrue(menu.recipes().stream().allMatch(r -> r.value().station() == StationType.WORKBENCH));
        // Renders one frame to collect the drawn strings, so the recipe list is checked as text
        // the player actually sees.
        List<String> texts = Minecraft.getInstance().render(0, 0, 0).texts;
        assertTrue(texts.stream().anyMatch(t -> t.contains("Chum")), texts::toString);

        player.getInventory().add(new ItemStack(ModItems.GENERIC_FISH.get(), 4));
        player.getInventory().add(new ItemStack(Items.WHEAT, 4));
        player.getInventory().add(new ItemStack(Items.BONE_MEAL, 4));
        craft(screen, ModItems.CHUM.get());
        // A single click crafts once: 4 of each ingredient yield 8 chum, and 2 wheat are left, so
        // this craft used 2 of them.
        assertEquals(8, count(player, ModItems.CHUM.get()));
        assertEquals(2, count(player, Items.WHEAT));

        for (StationType type : List.of(StationType.ELECTRONICS, StationType.SHIPYARD)) {
            Block block = type == StationType.SHIPYARD ? ModBlocks.SHIPYARD.get() : ModBlocks.ELECTRONICS_BENCH.get();
            // The z offset depends on the type's ordinal, so the two stations get separate
            // positions and neither placement replaces the other.
            StationMenu other = open(player, block, new BlockPos(10, 64, 20 + type.ordinal() * 5)).getMenu();
            assertEquals(type, other.station());
            assertTrue(other.recipes().size() > 10 && other.recipes().stream().allMatch(r -> r.value().station() == type));
        }
    }

    @Test
    void shiftCraftsUpToEightAndStopsWhenIngredientsRunOut() {
        ServerPlayer player = TestGame.player("Shifter");
        // Level 4 is set here because the carbon fibre recipe is expected to be unlocked at that
        // level.
        reachLevel(player, 4);
        StationScreen screen = open(player, ModBlocks.FISHING_WORKBENCH.get(), new BlockPos(20, 64, 10));
        player.getInventory().add(new ItemStack(Items.COAL, 20));
        player.getInventory().add(new ItemStack(Items.STRING, 64));
        player.getInventory().add(new ItemStack(ModItems.FISH_OIL.get(), 20));
        // Shift is held across both crafts and released in finally, so a failed assertion cannot
        // leave the key down for later tests.
        Minecraft.getInstance().keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        try {
            craft(screen, ModItems.CARBON_FIBER.get());
            // With shift held, one click gives 8 crafts: 16 fibre and 16 coal used (2 each per
            // craft), leaving 4 coal.
            assertEquals(16, count(player, ModItems.CARBON_FIBER.get()));
            assertEquals(4, count(player, Items.COAL));
            // The 4 coal left cover only 2 more crafts, so this click stops early at 20 fibre in
            // total; string falls by 2 per craft and fish oil by 1 per craft over the 10 crafts.
            craft(screen, ModItems.CARBON_FIBER.get());
        } finally {
            Minecraft.getInstance().keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);
        }
        assertEquals(20, count(player, ModItems.CARBON_FIBER.get()));
        assertEquals(0, count(player, Items.COAL));
        assertEquals(64 - 20, count(player, Items.STRING));
        assertEquals(10, count(player, ModItems.FISH_OIL.get()));
    }

    @Test
    void craftIsRefusedWithItsMessageWhenIngredientsOrLevelAreMissing() {
        ServerPlayer player = TestGame.player("Refused");
        StationScreen screen = open(player, ModBlocks.FISHING_WORKBENCH.get(), new BlockPos(30, 64, 10));
        ResourceLocation chum = DeepCatch.id("workbench/chum");
        player.getInventory().add(new ItemStack(ModItems.GENERIC_FISH.get(), 2));
        player.getInventory().add(new ItemStack(Items.WHEAT, 2));
        player.getInventory().add(new ItemStack(Items.BONE_MEAL, 2));
        // The payload goes straight to the server with the recipe id and a count of 1, bypassing
        // the screen, so only the server-side checks are tested.
        PacketDistributor.sendToServer(new StationCraftPayload(chum, 1));
        // The newest chat message is read, because earlier messages may come from joining.
        assertEquals("You need angler level 2.", player.messages.get(player.messages.size() - 1).getString());
        assertEquals(0, count(player, ModItems.CHUM.get()));

        reachLevel(player, 2);
        // Removing one wheat leaves 1 where the recipe needs 2, so only the material check can
        // fail now that the level is met.
        player.getInventory().items.stream().filter(s -> s.is(Items.WHEAT)).forEach(s -> s.shrink(1));
        PacketDistributor.sendToServer(new StationCraftPayload(chum, 1));
        assertEquals("You are missing materials.", player.messages.get(player.messages.size() - 1).getString());
        assertEquals(0, count(player, ModItems.CHUM.get()));
        // The fish count stays at 2, which shows that a refused craft consumes nothing.
        assertEquals(2, count(player, ModItems.GENERIC_FISH.get()));
    }

    @Test
    void aRodUpgradeKeepsTheLoadoutAndEnchantmentsAndAShipyardUpgradeKeepsTheCargo() {
        ServerPlayer player = TestGame.player("Upgrader");
        reachLevel(player, 6);
        StationScreen screen = open(player, ModBlocks.FISHING_WORKBENCH.get(), new BlockPos(40, 64, 10));
        ItemStack rod = new ItemStack(ModItems.WOODEN_ROD.get());
        // A loadout holding one iron hook, together with a Lure II enchantment, gives two data
        // components that the upgraded rod must carry over unchanged.
        ItemContainerContents loadout = ItemContainerContents.fromItems(List.of(new ItemStack(ModItems.IRON_HOOK.get())));
        rod.set(ModDataComponents.LOADOUT.get(), loadout);
        ItemEnchantments enchantments = new ItemEnchantments(Map.of(ResourceLocation.parse("minecraft:lure"), 2));
        rod.set(DataComponents.ENCHANTMENTS, enchantments);
        player.getInventory().add(rod);
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 9));
        player.getInventory().add(new ItemStack(Items.STRING, 2));
        craft(screen, ModItems.REINFORCED_ROD.get());
        ItemStack upgraded = player.getInventory().items.stream().filter(s -> s.is(ModItems.REINFORCED_ROD.get())).findFirst().orElseThrow();
        assertEquals(loadout, upgraded.get(ModDataComponents.LOADOUT.get()));
        assertEquals(enchantments, upgraded.get(DataComponents.ENCHANTMENTS));
        // No wooden rod remains, so the upgrade consumed it as an ingredient rather than crafting
        // a separate rod.
        assertEquals(0, count(player, ModItems.WOODEN_ROD.get()));

        screen = open(player, ModBlocks.SHIPYARD.get(), new BlockPos(40, 64, 20));
        // The rowboat carries 5 fish in its hold and a custom name, and both should move onto the
        // trawler that the upgrade makes from it.
        ItemStack rowboat = loaded(player, VesselClass.ROWBOAT, new ItemStack(ModItems.GENERIC_FISH.get(), 5));
        rowboat.set(DataComponents.CUSTOM_NAME, Component.literal("Marta"));
        player.getInventory().add(rowboat);
        player.getInventory().add(new ItemStack(Items.OAK_PLANKS, 16));
        player.getInventory().add(new ItemStack(Items.WHITE_WOOL, 2));
        player.getInventory().add(new ItemStack(ModItems.engine(EngineType.OUTBOARD).get()));
        craft(screen, ModItems.vessel(VesselClass.SMALL_TRAWLER).get());
        ItemStack trawler = player.getInventory().items.stream()
                .filter(s -> s.is(ModItems.vessel(VesselClass.SMALL_TRAWLER).get())).findFirst().orElseThrow();
        assertEquals("Marta", trawler.getHoverName().getString());
        ItemStack hold = hold(player, trawler);
        assertEquals(5, hold.getCount());
        assertTrue(hold.is(ModItems.GENERIC_FISH.get()));
        assertEquals(0, count(player, ModItems.vessel(VesselClass.ROWBOAT).get()));

        // a new rowboat takes no vessel, so the loaded trawler's cargo stays with the trawler alone
        player.getInventory().add(new ItemStack(Items.OAK_PLANKS, 12));
        // Fresh planks, sticks and string cover a standalone rowboat recipe, after the previous
        // craft has used up the earlier materials.
        player.getInventory().add(new ItemStack(Items.STICK, 4));
        player.getInventory().add(new ItemStack(Items.STRING, 2));
        craft(screen, ModItems.vessel(VesselClass.ROWBOAT).get());
        ItemStack rowboatBuilt = player.getInventory().items.stream()
                .filter(s -> s.is(ModItems.vessel(VesselClass.ROWBOAT).get())).findFirst().orElseThrow();
        assertFalse(rowboatBuilt.has(ModDataComponents.VESSEL_CARGO.get()));

        // With two vessels aboard, the cargo comes from the rowboat the recipe takes, and only if it has any.
        ItemStack sevenCod = new ItemStack(Items.COD, 7);
        // The empty rowboat is in slot 0 and the loaded one in slot 1; the hold reads 0 because
        // the empty rowboat has no cargo component and hold then returns the empty stack.
        assertEquals(0, upgradeWith(screen, player, new ItemStack(ModItems.vessel(VesselClass.ROWBOAT).get()),
                loaded(player, VesselClass.ROWBOAT, sevenCod)).getCount(), "an empty rowboat taken hands on nothing");
        // Slot 1 still holds the loaded rowboat with 7 cod, which shows the recipe took the slot 0
        // rowboat.
        assertEquals(7, hold(player, player.getInventory().getItem(1)).getCount(), "the loaded rowboat keeps its cod");
        // With a medium trawler holding 5 cod in slot 0, the rowboat in slot 1 is the one taken,
        // so its 7 cod come across and the trawler in slot 0 keeps its 5.
        assertEquals(7, upgradeWith(screen, player, loaded(player, VesselClass.MEDIUM_TRAWLER, new ItemStack(Items.COD, 5)),
                loaded(player, VesselClass.ROWBOAT, sevenCod)).getCount(), "the rowboat taken hands on its cod");
        assertEquals(5, hold(player, player.getInventory().getItem(0)).getCount(), "the medium trawler keeps its own");
    }

    /** A vessel item whose hold carries the stack. */
    private static ItemStack loaded(ServerPlayer player, VesselClass vesselClass, ItemStack cargo) {
        // A real vessel entity is built only to fill its hold and serialise it in the same format
        // the item component uses.
        FishingVesselEntity vessel = ModEntities.vessel(vesselClass).get().create(player.level());
        vessel.prepareNew();
        // The insert writes into slot 0 of the hold with a copy, so the caller's stack is never
        // changed.
        vessel.hold().insertItem(0, cargo.copy(), false);
        ItemStack item = new ItemStack(ModItems.vessel(vesselClass).get());
        item.set(ModDataComponents.VESSEL_CARGO.get(), CustomData.of(vessel.saveCargo(player.registryAccess())));
        return item;
    }

    /** What the vessel item's hold carries first. */
    private static ItemStack hold(ServerPlayer player, ItemStack item) {
        // An item with no cargo component is reported as an empty hold, with a count of 0.
        if (!item.has(ModDataComponents.VESSEL_CARGO.get())) return ItemStack.EMPTY;
        // The cast requires a vessel item; any other item makes it throw.
        VesselClass vesselClass = ((VesselItem) item.getItem()).vesselClass();
        FishingVesselEntity vessel = ModEntities.vessel(vesselClass).get().create(player.level());
        // The component's tag is loaded into a fresh entity, which reverses the steps in loaded.
        vessel.loadCargo(item.get(ModDataComponents.VESSEL_CARGO.get()).copyTag(), player.registryAccess());
        return vessel.hold().getStackInSlot(0);
    }

    /** With only these two vessels (slots 0 and 1) and the materials aboard, builds a small trawler and returns its hold. */
    private static ItemStack upgradeWith(StationScreen screen, ServerPlayer player, ItemStack first, ItemStack second) {
        // Emptying every main slot first fixes the two vessels at slots 0 and 1, so the order in
        // which the recipe picks a vessel decides the result.
        player.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        player.getInventory().setItem(0, first);
        player.getInventory().setItem(1, second);
        // These materials, added after the two vessels, fill the next free slots and cover the
        // small trawler recipe.
        player.getInventory().add(new ItemStack(Items.OAK_PLANKS, 16));
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 6));
        player.getInventory().add(new ItemStack(Items.WHITE_WOOL, 2));
        player.getInventory().add(new ItemStack(ModItems.engine(EngineType.OUTBOARD).get()));
        craft(screen, ModItems.vessel(VesselClass.SMALL_TRAWLER).get());
        return hold(player, player.getInventory().items.stream()
                .filter(s -> s.is(ModItems.vessel(VesselClass.SMALL_TRAWLER).get())).findFirst().orElseThrow());
    }
}
