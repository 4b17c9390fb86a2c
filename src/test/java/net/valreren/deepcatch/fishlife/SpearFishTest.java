/*
 * Checks what a player gets from killing a pike in the water with attacks. The spear helper spawns
 * a pike beside the player, attacks until it dies, moves the player onto each nearby drop to pick
 * it up, and reads the catch data back from the one pike stack found in the inventory. The tests
 * compare the catch's species, method, angler, weight, length and quality at the largest and
 * smallest size values. A pike killed by drowning instead must leave no item behind.
 */
package net.valreren.deepcatch.fishlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

/** Job 4: a fish killed by a player drops its fish item, measured, caught by spear. */
class SpearFishTest {

    private static Holder<FishSpecies> pike() {
        // Every call looks up the holder again from the current level's registry access.
        return SpeciesLookup.holder(TestGame.level().registryAccess(), DeepCatch.id("pike")).orElseThrow();
    }

    /** The player hits the fish until it dies, then the drop lands in their inventory. */
    private static FishCatch spear(ServerPlayer player, float size) {
        FishEntity fish = FishEntity.spawn(TestGame.level(), pike(), size, "", player.position().add(0.5, 0, 1), FishEntity.Mode.WANDER);
        // Attacks at most ten times, one tick apart, and stops early once the fish dies; a fish
        // still alive then fails the removal check.
        for (int hit = 0; hit < 10 && fish.isAlive(); hit++) {
            Minecraft.getInstance().gameMode.attack(player, fish);
            TestGame.tick(1);
        }
        // Twenty ticks let the death finish so that the entity is removed and its drop spawned.
        TestGame.tick(20);
        assertTrue(fish.isRemoved());
        // The diver swims over the drop to take it.
        TestGame.level().getEntitiesOfClass(ItemEntity.class, fish.getBoundingBox().inflate(8)).forEach(drop -> {
            player.setPos(drop.getX(), drop.getY(), drop.getZ());
            TestGame.tick(1);
        });
        List<ItemStack> fishes = new ArrayList<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // removeItem takes one item from each matching slot, so two pike in one slot would
            // still count once and fail the size check.
            if (stack.is(ModItems.fish(net.valreren.deepcatch.fish.FishCatalog.PIKE).get())) fishes.add(player.getInventory().removeItem(i, 1));
        }
        assertEquals(1, fishes.size());
        return FishStacks.get(fishes.get(0));
    }

    @Test
    void killingAFishDropsItMeasuredBySpearAtMostNormalQuality() {
        TestGame.pool(0, 0, 10, 4);
        ServerPlayer player = TestGame.player("Diver");
        player.setPos(5, 59, 5);
        // A size of 1.0 is passed to spawn, the largest value the tests use.
        FishCatch caught = spear(player, 1.0F);
        assertNotNull(caught);
        assertEquals(DeepCatch.id("pike"), caught.species());
        assertEquals(CatchMethod.SPEAR, caught.method());
        assertEquals("Diver", caught.angler());
        // At size 1.0 the pike weighs 20 kg and is longer than 100 cm, and the catch counts as
        // measured.
        assertEquals(20F, caught.weight(), 1e-3);
        assertTrue(caught.length() > 100 && caught.isMeasured());
        // Even the biggest pike speared is only NORMAL quality.
        assertEquals(FishQuality.NORMAL, caught.quality());
    }

    @Test
    void aSmallFishKeepsItsLowQualityAndAFishDyingOtherwiseDropsNothing() {
        ServerLevel level = TestGame.level();
        TestGame.pool(100, 100, 10, 4);
        ServerPlayer player = TestGame.player("Hunter");
        player.setPos(105, 59, 105);
        FishCatch small = spear(player, 0.0F);
        assertEquals(FishQuality.POOR, small.quality());
        // Size 0.0 gives the species' minimum weight exactly, and POOR quality stays POOR.
        assertEquals(pike().value().weight().min(), small.weight(), 1e-3);

        FishEntity drowned = FishEntity.spawn(level, pike(), 0.5F, "", new Vec3(102.5, 59.5, 102.5), FishEntity.Mode.WANDER);
        // Drowning damage of 100 kills the fish without a player as the source.
        drowned.hurt(drowned.damageSources().drown(), 100);
        TestGame.tick(21);
        assertTrue(drowned.isRemoved());
        // The box reaches 10 blocks or more beyond the fish in every direction, so any drop would
        // be found.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(90, 40, 90, 120, 80, 120)).isEmpty());
    }
}
