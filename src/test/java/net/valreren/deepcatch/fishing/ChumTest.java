/*
 * Checks chum as a short, local boost to fish attraction. A throw aimed down at the water uses up
 * one chum and raises ChumZones.attraction at the spot in front of the player, but not thirty
 * blocks farther on. A throw aimed at the sky uses nothing. The boost holds until
 * ChumItem.DURATION_TICKS has passed, and stopping the game clears it. All steps share one level
 * and one player, so each check starts from the state the previous steps left.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.item.tackle.ChumItem;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

class ChumTest {

    @Test
    void chumThrownOnWaterRaisesAttractionThereUntilItWearsOffAndAServerStopClearsIt() {
        TestGame.game();
        ServerLevel level = TestGame.level();
        BlockPos surface = TestGame.pool(0, 0, 8, 3);
        ServerPlayer player = TestGame.player("chummer");
        // The dirt block at (-1, 62, 0) gives the player a footing just west of the pool; a yaw of
        // -90 faces +x, out over the water.
        level.setBlockAndUpdate(new BlockPos(-1, 62, 0), Blocks.DIRT.defaultBlockState());
        player.setPos(-0.5, 63, 0.5);
        player.setYRot(-90);
        player.setXRot(60); // looking down at the water in front
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, new ItemStack(ModItems.CHUM.get(), 2));
        Vec3 spot = new Vec3(1.5, surface.getY() + 0.5, 0.5);
        Vec3 far = spot.add(30, 0, 0);
        // Before any throw the spot reads exactly 1, the neutral value that later checks expect to
        // come back.
        assertEquals(1f, ChumZones.attraction(level, spot));

        Minecraft mc = Minecraft.getInstance();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // The stack held two chum, so one successful throw leaves one.
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(CastAndLandTest.said(player, "message.deepcatch.chum_thrown"));
        float near = ChumZones.attraction(level, spot);
        assertTrue(near > 1f, "attraction " + near);
        // Thirty blocks along x from the landing spot the boost does not reach, so attraction
        // stays at 1 there.
        assertEquals(1f, ChumZones.attraction(level, far));

        // Aimed at the sky the chum is kept.
        player.setXRot(-60);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());

        // Ten ticks short of the duration, the value matches the one read right after the throw.
        TestGame.tick(ChumItem.DURATION_TICKS - 10);
        assertEquals(near, ChumZones.attraction(level, spot));
        // Twenty more ticks carry the zone ten past its end, so the spot falls back to 1.
        TestGame.tick(20);
        assertEquals(1f, ChumZones.attraction(level, spot));

        player.setXRot(60);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(ChumZones.attraction(level, spot) > 1f);
        // Stopping the server while a zone is still live must also reset the spot to 1.
        TestGame.game().stop();
        assertEquals(1f, ChumZones.attraction(level, spot));
    }
}
