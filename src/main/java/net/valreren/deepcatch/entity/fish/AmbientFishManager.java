/*
 * Spawns short-lived ambient fish near players. On each tick, every non-spectator player whose
 * staggered slot comes up gets one check. The check counts free fish near them, stops at the
 * per-player cap or when FishPopulation refuses, then makes up to four tries at a random water
 * spot around the player. At the first spot deep enough, it picks an ambient species there and
 * spawns a small group. Either the group or a failed species pick ends the check.
 */
package net.valreren.deepcatch.entity.fish;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.fishing.FishingContext;
import net.valreren.deepcatch.fishing.SpeciesSelector;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.util.WeightedPicker;

/**
 * Spawns small groups of short-lived ambient fish in water around players, capped per player.
 */
public final class AmbientFishManager {

    private AmbientFishManager() {}

    public static void tick(ServerLevel level) {
        // A per-player cap of zero or less turns ambient spawning off entirely.
        if (!DeepCatchConfig.visibleFish() || DeepCatchConfig.maxFishPerPlayer() <= 0) return;
        int interval = DeepCatchConfig.ambientSpawnInterval();
        long now = level.getGameTime();
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            // Stagger by player id so per-player checks don't all land on one tick.
            if ((now + player.getId()) % interval != 0) continue;
            trySpawn(level, player);
        }
    }

    private static void trySpawn(ServerLevel level, ServerPlayer player) {
        int range = DeepCatchConfig.ambientFishRange();
        // The box reaches range blocks sideways but a fixed 24 blocks up and down.
        AABB box = player.getBoundingBox().inflate(range, 24.0D, range);

        // If this player's near area already holds their quota, nothing more joins here.
        int nearby = level.getEntities(ModEntities.FISH.get(), box,
                f -> f.schoolId() < 0L && !f.isManagedByFishing()).size();
        // Only fish with no school and not held by fishing count here, so school and hooked fish
        // leave the quota alone.
        if (nearby >= DeepCatchConfig.maxFishPerPlayer()) return;
        if (!FishPopulation.canSpawn(level)) return;

        RandomSource rng = level.random;
        for (int attempt = 0; attempt < 4; attempt++) {
            double angle = rng.nextDouble() * Math.PI * 2.0D;
            // The spot falls in a ring between 7 blocks and range; with range 32, that is 7 to 32
            // blocks out.
            double radius = 7.0D + rng.nextDouble() * (range - 7.0D);
            int x = Mth.floor(player.getX() + Math.cos(angle) * radius);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * radius);
            // Vertical offset runs from 6 below to 2 above the player's block.
            int y = Mth.floor(player.getY()) + rng.nextInt(9) - 6;

            BlockPos spot = new BlockPos(x, y, z);
            // Both the spot and the block above must be water and loaded, or this attempt is
            // skipped.
            if (!level.isLoaded(spot) || !EnvironmentScanner.isWater(level, spot)
                    || !EnvironmentScanner.isWater(level, spot.above())) continue;

            FishingContext ctx = EnvironmentScanner.scan(level, spot);
            // Water shallower than two blocks is skipped, but the loop tries another spot.
            if (ctx.waterDepth() < 2) continue;

            WeightedPicker<Holder.Reference<FishSpecies>> table = SpeciesSelector.candidates(level, ctx, SpeciesSelector.Request.of(SpeciesSelector.Mode.AMBIENT));
            Holder.Reference<FishSpecies> species = table.pick(rng).orElse(null);
            // No candidate species ends the whole check, not just this attempt.
            if (species == null) return;

            // Group size: schooling fish come in groups, others alone or in pairs,
            // never more than the remaining per-player headroom.
            boolean schooling = species.value().behavior().schooling();
            int size = schooling ? 2 + rng.nextInt(4) : 1 + (rng.nextFloat() < 0.3F ? 1 : 0);
            // Because nearby is below the cap, at least one fish spawns; with a cap of 8 and 6
            // nearby, a group of 5 shrinks to 2.
            size = Math.min(size, DeepCatchConfig.maxFishPerPlayer() - nearby);

            Vec3 anchor = Vec3.atCenterOf(spot);
            for (int i = 0; i < size; i++) {
                // Each fish gets up to half a block of jitter sideways and a quarter block up or
                // down around the spot centre.
                Vec3 pos = anchor.add(rng.nextDouble() - 0.5D, (rng.nextDouble() - 0.5D) * 0.5D, rng.nextDouble() - 0.5D);
                float fraction = FishCatchRoller.rollSizeFraction(rng, 0.0F);
                FishEntity fish = FishEntity.spawn(level, species, fraction, "", pos, FishEntity.Mode.WANDER);
                // A failed spawn stops the group, and the fish already spawned keep their lifetime
                // of 1600 to 3199 ticks.
                if (fish == null) return;
                // Limited lifetime so ambient fish don't persist.
                fish.setLifetime(1600 + rng.nextInt(1600));
            }
            // Once a species is picked at a spot, the check ends, so each check spawns at most one
            // group.
            return;
        }
    }
}
