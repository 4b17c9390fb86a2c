/*
 * Tests the server rules that ambient fish spawning follows. Spawning keeps to the per-player and
 * per-level caps, the spawn interval and the range. It stops when visibleFish is off, in water one
 * block deep and for a spectator. Fish flee a sprinting player and leave when their lifetime runs
 * out, and a saved fish loads back unchanged. Limits are changed through FishLife.config, which
 * rewrites and reloads the server config file; the tests share one level, so each one moves to its
 * own area or clears the fish first.
 */
package net.valreren.deepcatch.fishlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.entity.fish.FishPopulation;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.registry.ModEntities;
import static net.valreren.deepcatch.fishlife.FishLife.config;
import static net.valreren.deepcatch.fishlife.FishLife.dock;
import static net.valreren.deepcatch.fishlife.FishLife.fish;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules ambient spawning rests on: the config limits, the water it needs, who counts, and how fish go. */
class AmbientFishRulesTest {

    @AfterEach
    void restoreConfig() throws IOException {
        FishLife.restoreConfig();
    }

    @Test
    void spawningKeepsToTheConfiguredLimitsNeedsDeepWaterAndIgnoresSpectators() throws IOException {
        ServerLevel level = TestGame.level();
        TestGame.pool(-8, -8, 17, 8);
        // With schools off, only single ambient fish spawn, so the counts measure that spawner
        // alone.
        config("schools", "enabled", false);
        config("fish", "maxFishPerPlayer", 3);
        config("fish", "ambientSpawnInterval", 10);
        config("fish", "ambientFishRange", 8);
        ServerPlayer player = TestGame.player("Keeper");
        dock(player, 0, 0);
        // Players from other tests share the server; making them spectators keeps their fish out
        // of this player's counts.
        TestGame.game().server.getPlayerList().getPlayers().stream().filter(p -> p != player).forEach(p -> p.setSpectator(true));
        // Clears fish left by earlier tests so the cap of 3 starts from zero.
        fish().forEach(FishEntity::discard);

        // The pool lies wholly within the player's 8-block range, so every fish in it counts toward the quota.
        Set<Integer> seen = new HashSet<>();
        Set<Long> spawnTicks = new HashSet<>();
        // Each new fish ID is logged with the game time mod 10. A single distinct value at the end
        // shows spawns only ever happen on one tick of each 10-tick interval.
        for (int t = 0; t < 300; t++) {
            TestGame.tick(1);
            for (FishEntity f : fish()) {
                if (!seen.add(f.getId())) continue;
                spawnTicks.add(level.getGameTime() % 10);
                double d = f.position().subtract(player.position()).horizontalDistance();
                // New fish must appear between 6 and 9.5 blocks from the player horizontally,
                // around the 8-block range.
                assertTrue(d >= 6 && d <= 9.5, () -> "spawned " + d + " away");
            }
            // The cap must hold at every tick, not just at the end.
            assertTrue(fish().size() <= 3);
        }
        assertFalse(seen.isEmpty());
        assertEquals(1, spawnTicks.size(), spawnTicks::toString);

        config("fish", "maxFishPerPlayer", 10);
        // The per-level cap of 2 is now below the per-player cap of 10, so it is the limit in
        // force; FishPopulation.count must match the real entities.
        config("fish", "maxFishPerLevel", 2);
        fish().forEach(FishEntity::discard);
        TestGame.tick(300);
        assertTrue(fish().size() <= 2, fish()::toString);
        assertEquals(fish().size(), FishPopulation.count(level));

        config("fish", "maxFishPerLevel", 160);
        config("fish", "visibleFish", false);
        fish().forEach(FishEntity::discard);
        // Discarding the fish drops the tracked count to 0 at once.
        assertEquals(0, FishPopulation.count(level));
        TestGame.tick(200);
        // With visibleFish off, no fish spawn in 200 ticks.
        assertTrue(fish().isEmpty());

        config("fish", "visibleFish", true);
        TestGame.pool(1000, 1000, 80, 1);
        // The player stands in the middle of an 80-wide pool one block deep, so only the depth can
        // stop spawning.
        player.setPos(1040.5, 63, 1040.5);
        TestGame.tick(200);
        assertTrue(fish().isEmpty(), "no fish in water a block deep");
        player.setPos(0.5, 63, 0.5);
        // Back at the deep pool at the origin, now as a spectator.
        player.setSpectator(true);
        TestGame.tick(200);
        assertTrue(fish().isEmpty(), "no fish for a spectator");
    }

    @Test
    void aSprintingPlayerScattersFishAndASpentFishLeaves() {
        ServerLevel level = TestGame.level();
        TestGame.pool(-400, -400, 30, 6);
        ServerPlayer player = TestGame.player("Runner");
        dock(player, -385, -385);
        var species = net.valreren.deepcatch.fish.SpeciesLookup.holder(level.registryAccess(),
                net.valreren.deepcatch.DeepCatch.id("perch")).orElseThrow();
        // The near fish is about 2.2 blocks from the player standing at (-384.5, 63, -384.5); the
        // spent one is about 11.3 blocks off.
        FishEntity near = FishEntity.spawn(level, species, 0.5F, "", new Vec3(-382.5, 59.5, -385.5), FishEntity.Mode.WANDER);
        FishEntity spent = FishEntity.spawn(level, species, 0.5F, "", new Vec3(-392.5, 59.5, -392.5), FishEntity.Mode.WANDER);
        // A huge lifetime keeps the near fish from leaving, while a lifetime of 1 runs out within
        // the first ten ticks, putting the spent fish in LEAVE.
        near.setLifetime(100000);
        spent.setLifetime(1);
        TestGame.tick(10);
        // A player standing still does not scare the fish.
        assertEquals(FishEntity.Mode.WANDER, near.mode());
        player.setSprinting(true);
        TestGame.tick(10);
        assertEquals(FishEntity.Mode.FLEE, near.mode());
        player.setSprinting(false);
        assertEquals(FishEntity.Mode.LEAVE, spent.mode());
        // Fifty more ticks are enough for the leaving fish to be removed.
        TestGame.tick(50);
        assertTrue(spent.isRemoved());
    }

    @Test
    void aFishSavedWithItsChunkLoadsBackWithItsSpeciesSizeAndVariant() {
        ServerLevel level = TestGame.level();
        var species = SpeciesLookup.holder(level.registryAccess(), DeepCatch.id("perch")).orElseThrow();
        FishEntity saved = FishEntity.spawn(level, species, 0.8F, "golden", new Vec3(-600.5, 59.5, -600.5), FishEntity.Mode.WANDER);
        FishEntity loaded = new FishEntity(ModEntities.FISH.get(), level);
        // Round trip through saveWithoutId and load on a fresh entity; species, size 0.8 and
        // variant "golden" must all survive it.
        loaded.load(saved.saveWithoutId(new CompoundTag()));
        assertEquals(DeepCatch.id("perch"), loaded.speciesId());
        assertEquals(0.8F, loaded.size());
        assertEquals("golden", loaded.variant());
    }
}
