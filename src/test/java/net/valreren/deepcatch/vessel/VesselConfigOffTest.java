/*
 * Starts the game with a server config that turns off boats and industrial fishing. It then checks
 * that launching a vessel item fails and that a boat placed straight into the level still refuses
 * to shoot its net.
 */
package net.valreren.deepcatch.vessel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.NetDeployment;
import net.valreren.deepcatch.boat.VesselAction;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server config's switches for boats and for their nets. */
class VesselConfigOffTest {
    @Test
    void boatsOffRefusesTheLaunchAndNetsOffRefusesTheNet(@TempDir Path run) throws IOException {
        // The config file has to be in the run directory before Launcher.start reads it.
        Files.writeString(run.resolve("deepcatch-server.toml"), "[boats]\nenabled = false\nindustrialFishing = false\n");
        // Starting the launcher from the temporary directory makes this test's config the one in
        // force.
        Launcher.start(Dist.CLIENT, run);
        // A pool at the origin matches the fixed offsets that the launch helper uses for x 0, z 0.
        TestGame.pool(0, 0, 30, 6);
        ServerPlayer player = TestGame.player("Regulator");
        ItemStack item = new ItemStack(ModItems.vessel(VesselClass.MEDIUM_TRAWLER).get());
        assertNull(VesselJobsTest.launch(player, item, 0, 0), "boats are off");
        // The refused launch leaves the item in the player's hand.
        assertEquals(1, player.getMainHandItem().getCount());

        // With launching turned off, the boat is spawned straight into the level so the net switch
        // can be reached.
        FishingVesselEntity boat = ModEntities.vessel(VesselClass.MEDIUM_TRAWLER).get().create(TestGame.level());
        boat.moveTo(10.5, 62.24, 12, 0, 0);
        boat.prepareNew();
        boat.setOwner(player);
        TestGame.level().addFreshEntity(boat);
        // Fitting the net and its winch rules out missing gear as the reason the net is refused.
        VesselJobsTest.rig(boat);
        player.startRiding(boat);
        // The player boards before toggling the net, the way a crew member would.
        boat.handleAction(player, VesselAction.TOGGLE_NET);
        assertEquals(NetDeployment.STOWED, boat.netDeployment(), "nets are off");
        // The refusal is reported in the player's latest chat message.
        assertTrue(player.messages.get(player.messages.size() - 1).getString().toLowerCase().contains("disabled"));
    }
}
