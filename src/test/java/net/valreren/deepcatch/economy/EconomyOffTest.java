/*
 * Starts a game whose server config turns off the economy and contracts. It then checks that the
 * market neither sells nor buys, that a catch leaves a contract unchanged, and that contract
 * requests are refused. It reuses the market and contract test helpers, comparing the counter, the
 * balance and the contract list before and after each refused action.
 */
package net.valreren.deepcatch.economy;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.menu.MarketMenu;
import net.valreren.deepcatch.network.payload.ContractPayload;
import net.valreren.deepcatch.registry.ModAttachments;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** A server whose config turns the economy and the contracts off. */
class EconomyOffTest {

    @Test
    void withTheEconomyAndContractsOffTheMarketAndTheBoardRefuseAndCatchesAdvanceNothing(@TempDir Path run) throws IOException {
        // The config file is written before the launch so the server reads it at start.
        Files.writeString(run.resolve("deepcatch-server.toml"), "[economy]\nenabled = false\ncontracts = false\n");
        Launcher.start(Dist.CLIENT, run);
        ServerPlayer player = TestGame.player("Idle");
        MarketTest.open(player, new BlockPos(0, 64, 0), ModBlocks.FISH_MARKET.get());
        MarketMenu menu = (MarketMenu) player.containerMenu;
        ItemStack fish = MarketTest.perch(player, FishQuality.NORMAL, 3);
        player.getInventory().add(fish.copy());
        MarketTest.shiftClick(player, fish.getItem());
        MarketTest.click("Sell");
        assertEquals("The economy is disabled on this server.", MarketTest.last(player));
        // The refused sale leaves all three fish on the counter.
        assertEquals(3, menu.counter().getItem(0).getCount());
        Coins.give(player, 100);
        // Messages are cleared so the next assertion reads the refusal caused by this action
        // alone.
        player.messages.clear();
        MarketTest.clickOffer(0);
        assertEquals("The economy is disabled on this server.", MarketTest.last(player));
        assertEquals(100, Coins.balance(player));
        assertEquals(0, MarketTest.count(player, ModItems.WORM.get()));
        Minecraft.getInstance().keyPress(GLFW.GLFW_KEY_ESCAPE);

        MarketTest.open(player, new BlockPos(0, 64, 4), ModBlocks.CONTRACT_BOARD.get());
        List<Contract> open = player.getData(ModAttachments.CONTRACTS).contracts();
        Contract perch = new Contract(Contract.Type.CATCH_SPECIES, FishCatalog.PERCH.id().toString(), 1, 0, 30, 20);
        open.set(0, perch);
        // A rod perch that would satisfy this contract leaves it equal to the original, still at
        // progress 0.
        ContractTest.caught(player, FishCatalog.PERCH, CatchMethod.ROD, 1f);
        assertEquals(perch, open.get(0));
        open.set(1, perch.withProgress(1));
        // A contract index and -1 both get the same refusal. Afterwards the contract list and the
        // 100-coin balance are unchanged.
        for (int request : new int[] {1, -1}) {
            player.messages.clear();
            PacketDistributor.sendToServer(new ContractPayload(request));
            assertEquals("Contracts are disabled on this server.", MarketTest.last(player));
        }
        assertEquals(List.of(perch, perch.withProgress(1)), open.subList(0, 2));
        assertEquals(100, Coins.balance(player));
    }
}
