package net.valreren.deepcatch.fishlife;

import static net.valreren.deepcatch.fishlife.FishLife.fish;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.fish.FishEntity;
import org.junit.jupiter.api.Test;

/** Job 2: the level's ticks bring ambient fish to a player by a lake; they swim, flee, leave and despawn. */
class AmbientFishTest {

    @Test
    void fishSpawnNearAPlayerByWaterSwimFleeAndDespawn() {
        TestGame.pool(-40, -40, 80, 8);
        ServerPlayer player = TestGame.player("Swimmer");
        FishLife.dock(player, 0, 0);
        // Whenever fish are spawned, the free fish within the player's range keep to the cap (fish that swim out
        // of range no longer count).
        AABB range = player.getBoundingBox().inflate(DeepCatchConfig.ambientFishRange(), 24, DeepCatchConfig.ambientFishRange());
        List<FishEntity> fish = List.of();
        for (int t = 0; t < 400; t++) {
            TestGame.tick(1);
            // A school id below zero marks a fish outside any school.
            List<FishEntity> free = fish().stream().filter(f -> f.schoolId() < 0).toList();
            // The cap is checked only on ticks where a fish not seen on the previous tick appears,
            // i.e. a spawn.
            if (!fish.containsAll(free)) {
                assertTrue(free.stream().filter(f -> f.getBoundingBox().intersects(range)).count() <= DeepCatchConfig.maxFishPerPlayer(), free::toString);
            }
            fish = free;
        }
        assertFalse(fish.isEmpty());
        for (FishEntity f : fish) {
            assertTrue(f.species().habitat().waters().contains(WaterType.LAKE), f::toString);
            assertFalse(f.species().rarity().isAtLeast(FishRarity.EPIC), f::toString);
            assertTrue(f.isInWater() && f.position().horizontalDistance() <= 28 + 8, f::toString);
        }
        FishEntity one = fish.get(0);
        Vec3 before = one.position();
        TestGame.tick(20);
        assertNotEquals(before, one.position());

        // The player swims up to it: it flees, then leaves and is gone.
        player.setPos(one.getX(), one.getY(), one.getZ());
        TestGame.tick(10);
        assertEquals(FishEntity.Mode.FLEE, one.mode());
        player.setPos(0.5, 63, 0.5);
        TestGame.tick(120);
        assertTrue(one.isRemoved());

        // With no player within 80 blocks every fish despawns.
        player.setPos(300, 63, 300);
        // Forty-one ticks away from every fish is enough for all of them to despawn.
        TestGame.tick(41);
        assertTrue(fish().isEmpty());
    }
}
