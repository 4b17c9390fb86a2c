/*
 * Tests the fish market and the coin purse in a running test game: opening the market block,
 * moving stacks onto its counter, selling, buying offers, pricing rules and coin change. The coin
 * counts in the assertions imply bronze is worth 1, silver 10 and gold 100. The helpers drive the
 * real client screen, either by button label or by position inside its centered 230 by 194 panel,
 * and read the player's last chat message to check outcomes.
 */
package net.valreren.deepcatch.economy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.client.screen.MarketScreen;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.menu.MarketMenu;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.network.payload.MarketPayload;
import net.valreren.deepcatch.processing.ProductOrigin;
import net.valreren.deepcatch.registry.ModDataComponents;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MarketTest {

    @Test
    void aPlayerSellsCatchesBuysSuppliesIsRefusedAboveTheirLevelAndGetsTheCounterBack() {
        ServerPlayer player = TestGame.player("Trader");
        Minecraft mc = Minecraft.getInstance();
        open(player, new BlockPos(0, 64, 0), ModBlocks.FISH_MARKET.get());
        assertInstanceOf(MarketScreen.class, mc.screen);
        MarketMenu menu = assertInstanceOf(MarketMenu.class, player.containerMenu);

        Item perch = perch(player, FishQuality.NORMAL, 1).getItem();
        player.getInventory().add(perch(player, FishQuality.NORMAL, 3));
        shiftClick(player, perch);
        // Three average-weight, normal-quality perch go onto the counter, worth 3¢ each.
        assertEquals(3, menu.counter().getItem(0).getCount());
        assertTrue(mc.render(0, 0, 0).texts.containsAll(List.of("Worth: 9¢", "Earthworm", "8¢", "Chum", "15¢")));
        // Hovering 12 and 22 pixels inside the centered panel shows a tooltip with the counter's
        // price.
        int left = (mc.screen.width - 230) / 2, top = (mc.screen.height - 194) / 2;
        assertTrue(mc.render(left + 12, top + 22, 0).tooltips.get(0).contains("Market pays 9¢"));

        click("Sell");
        assertTrue(menu.counter().isEmpty());
        assertEquals(9, Coins.balance(player));
        // The sale pays out 9 bronze coins, matching the balance.
        assertEquals(9, count(player, ModItems.BRONZE_COIN.get()));
        assertEquals("Sold 3 items for 9¢", last(player));
        assertTrue(mc.render(0, 0, 0).texts.contains("Purse: 9¢"));

        // The first offer gives 16 worms for 8¢, leaving 1 of the 9 coins.
        clickOffer(0);
        assertEquals(16, count(player, ModItems.WORM.get()));
        assertEquals(1, Coins.balance(player));

        Coins.give(player, 100);
        // The third offer needs angler level 2, so nothing is bought and the balance stays at 101.
        clickOffer(2);
        assertEquals("You need angler level 2.", last(player));
        assertEquals(0, count(player, ModItems.CHUM.get()));
        assertEquals(101, Coins.balance(player));

        player.getInventory().add(perch(player, FishQuality.GOOD, 2));
        // Moving the good perch onto the counter empties the inventory of perch. Closing the
        // screen returns them, and both the screen and the menu become null.
        shiftClick(player, perch);
        assertEquals(0, count(player, perch));
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.screen);
        assertNull(player.containerMenu);
        assertEquals(2, count(player, perch));
    }

    @Test
    void aFishIsPricedBySpeciesWeightQualityAndFreshnessAndAProductByItsSourceFish() {
        ServerPlayer player = TestGame.player("Appraiser");
        var registries = player.registryAccess();
        long today = player.level().getDayTime() / 24000L;
        FishSpecies perch = SpeciesLookup.get(registries, FishCatalog.PERCH.id()).orElseThrow();
        float v = perch.value();
        FishCatch average = FishStacks.get(perch(player, FishQuality.NORMAL, 1));
        // An average, normal-quality rod perch caught today is worth exactly the species value.
        assertEquals(v, price(perch, average, today), 1e-4);
        FishCatch twiceAsHeavy = new FishCatch(average.species(), average.weight() * 2, 30, FishQuality.NORMAL, "", today, CatchMethod.ROD, "");
        // Price scales with weight to the power 0.85, so double the weight gives about 1.80 times
        // the value.
        assertEquals(v * (float) Math.pow(2, 0.85), price(perch, twiceAsHeavy, today), 1e-4);
        // Perfect quality multiplies the price by 2.6, a bulk net catch by 0.9, five days of age
        // by 0.85, and thirty days by 0.4.
        assertEquals(v * 2.6f, price(perch, average.withQuality(FishQuality.PERFECT), today), 1e-4);
        assertEquals(v * 0.9f, price(perch, FishCatch.bulk(average.species(), FishQuality.NORMAL, today, CatchMethod.NET), today), 1e-4);
        assertEquals(v * 0.85f, price(perch, average, today + 5), 1e-4);
        assertEquals(v * 0.4f, price(perch, average, today + 30), 1e-4);

        ItemStack dried = new ItemStack(ModItems.DRIED_FISH.get(), 2);
        // Dried fish with no source fish price at 0.5 times 1.6 each, so two come to 1.6, which
        // rounds to 2.
        assertEquals(Math.round(0.5f * 1.6f * 2), MarketPricing.stackPrice(dried, registries, today));
        dried.set(ModDataComponents.PRODUCT_ORIGIN.get(), new ProductOrigin(FishCatalog.PERCH.id(), FishQuality.GOOD));
        // With a source fish, the base becomes the species value per unit of average weight, times
        // 1.6, times 1.3 for good quality.
        assertEquals(v / perch.averageWeight() * 1.6f * 1.3f, MarketPricing.unitPrice(dried, registries, today), 1e-3);
        assertEquals(6.0f, MarketPricing.unitPrice(new ItemStack(ModItems.CANNED_FISH.get()), registries, today));
        // Ten fish scales sell for 3 in total, and a stick cannot be sold at all.
        assertEquals(3, MarketPricing.stackPrice(new ItemStack(ModItems.FISH_SCALES.get(), 10), registries, today));
        assertFalse(MarketPricing.sellable(new ItemStack(Items.STICK), registries, today));
    }

    @Test
    void theCounterKeepsWhatTheMarketDoesNotBuyAndABuyNeedsTheCoinsAnOpenMarketAndARealOffer() {
        ServerPlayer player = TestGame.player("Haggler");
        open(player, new BlockPos(0, 64, 0), ModBlocks.FISH_MARKET.get());
        MarketMenu menu = (MarketMenu) player.containerMenu;
        player.getInventory().add(new ItemStack(Items.STICK, 5));
        shiftClick(player, Items.STICK);
        click("Sell");
        // All five sticks stay on the counter.
        assertEquals("Nothing on the counter the market buys.", last(player));
        assertEquals(5, menu.counter().getItem(0).getCount());
        assertEquals(0, Coins.balance(player));

        Coins.give(player, 7);
        // Seven coins cannot pay for the 8¢ worm offer.
        clickOffer(0);
        assertEquals("You cannot afford that.", last(player));
        assertEquals(0, count(player, ModItems.WORM.get()));
        // An index equal to the offer count is past the last offer and changes nothing.
        PacketDistributor.sendToServer(new MarketPayload(MarketShop.offers().size()));
        assertEquals(7, Coins.balance(player));

        Minecraft.getInstance().keyPress(GLFW.GLFW_KEY_ESCAPE);
        // Closing the screen returns the unsold sticks. A buy sent with no market open leaves the
        // 107 coins untouched.
        assertEquals(5, count(player, Items.STICK));
        Coins.give(player, 100);
        PacketDistributor.sendToServer(new MarketPayload(0));
        assertEquals(107, Coins.balance(player));
        assertEquals(0, count(player, ModItems.WORM.get()));
    }

    @Test
    void coinsArePaidInTheFewestCoinsAndSpendingBreaksTheSmallestAndGivesChange() {
        ServerPlayer player = TestGame.player("Banker");
        // 347 is paid as 3 gold, 4 silver and 7 bronze.
        Coins.give(player, 347);
        assertEquals(List.of(3, 4, 7), List.of(count(player, ModItems.GOLD_COIN.get()), count(player, ModItems.SILVER_COIN.get()),
                count(player, ModItems.BRONZE_COIN.get())));
        assertTrue(Coins.take(player, 12));
        // The 7 bronze and one silver pay 17; the 5 over come back as bronze.
        assertEquals(List.of(3, 3, 5), List.of(count(player, ModItems.GOLD_COIN.get()), count(player, ModItems.SILVER_COIN.get()),
                count(player, ModItems.BRONZE_COIN.get())));
        // 336 is more than the 335 left, so the take fails and the balance does not change.
        assertFalse(Coins.take(player, 336));
        assertEquals(335, Coins.balance(player));
        assertTrue(Coins.take(player, 335));
        assertEquals(0, Coins.balance(player));
        Coins.give(player, 6500);
        // 6500 is 65 gold, split into a full stack of 64 and a stack of 1.
        assertEquals(List.of(64, 1), player.getInventory().items.stream().filter(s -> s.is(ModItems.GOLD_COIN.get()))
                .map(ItemStack::getCount).toList());
    }

    static float price(FishSpecies species, FishCatch fish, long day) {
        return MarketPricing.unitPrice(FishStacks.create(species, fish, 1), TestGame.level().registryAccess(), day);
    }

    static void open(ServerPlayer player, BlockPos pos, Block block) {
        TestGame.level().setBlockAndUpdate(pos, block.defaultBlockState());
        // Stands the player two blocks south of the block, facing its south side.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        Minecraft.getInstance().gameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    static ItemStack perch(ServerPlayer player, FishQuality quality, int count) {
        FishSpecies perch = SpeciesLookup.get(player.registryAccess(), FishCatalog.PERCH.id()).orElseThrow();
        // Each perch has the species' average weight and today's day number, so it prices at the
        // plain species value.
        return FishStacks.create(perch, new FishCatch(FishCatalog.PERCH.id(), perch.averageWeight(), 20, quality, "",
                player.level().getDayTime() / 24000L, CatchMethod.ROD, player.getGameProfile().getName()), count);
    }

    /** Shift-clicks the first inventory slot holding the item, moving it onto the counter. */
    static void shiftClick(ServerPlayer player, Item item) {
        // Slots before COUNTER_SLOTS belong to the counter, so the search covers only the player's
        // own slots. The test fails if the item is not found.
        for (int i = MarketMenu.COUNTER_SLOTS; i < player.containerMenu.slots.size(); i++) {
            if (player.containerMenu.slots.get(i).getItem().is(item)) {
                Minecraft.getInstance().gameMode.handleInventoryMouseClick(player.containerMenu.containerId, i, 0, ClickType.QUICK_MOVE, player);
                return;
            }
        }
        fail("no " + item);
    }

    static void click(String label) {
        Minecraft mc = Minecraft.getInstance();
        AbstractWidget button = mc.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        mc.mouseClick(button.getX() + 2, button.getY() + 2, 0);
    }

    /** Clicks the shop row of the offer (the first four rows are in view). */
    static void clickOffer(int row) {
        Minecraft mc = Minecraft.getInstance();
        int left = (mc.screen.width - 230) / 2, top = (mc.screen.height - 194) / 2;
        // Offer rows are 18 pixels tall and start 18 below the panel top; for example, row 2 is
        // clicked at left + 92, top + 59.
        mc.mouseClick(left + 72 + 20, top + 18 + row * 18 + 5, 0);
    }

    static int count(ServerPlayer player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    static String last(ServerPlayer player) {
        // Returns an empty string when no message has arrived yet.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }
}
