/*
 * Rolls the whole haul of one lowered net in a single call. The call turns a fractional expected
 * count into a whole number of draws and scans the water at the block. It gathers species boosts
 * from the area and the bait, then builds one weighted species picker for the whole haul. Each
 * draw then yields either bycatch or a fish: the fish's stack is merged into the haul, mesh wear
 * is added, one fish is taken from a nearby school of that species, and a caught event is credited
 * to the owner.
 */
package net.valreren.deepcatch.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishCatchRoller;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.fishing.FishingBoosts;
import net.valreren.deepcatch.fishing.FishingContext;
import net.valreren.deepcatch.fishing.SpeciesSelector;
import net.valreren.deepcatch.item.tackle.BaitItem;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import net.valreren.deepcatch.util.WeightedPicker;

/**
 * Shared catch-roll logic for the nets.
 */
public final class NetCatchLogic {

    /**
     * Bycatch item pool; each bycatch draw picks one entry uniformly at random.
     */
    private static final Item[] BYCATCH = {
            Items.KELP, Items.SEAGRASS, Items.STICK, Items.BONE, Items.LILY_PAD
    };

    private NetCatchLogic() {
    }

    /** The haul from one net lowered to the water.<br> */
    public record Haul(List<ItemStack> fish, int count, int wear) {
        /**
         * Returned when the rolled count is zero or less, before any scanning or picking happens.
         */
        public static final Haul EMPTY = new Haul(List.of(), 0, 0);
    }

    /**
     * Rolls one net's whole lowering.<br>
     *
     * @param maxFishWeight the heaviest fish the mesh can hold
     * @param expected      how many fish the net gathers; the fraction is rolled as a chance of one more
     * @param bait          the bait stack, or null
     * @param owner         who to credit the catches to, or null
     */
    public static Haul roll(ServerLevel level, BlockPos pos, CatchMethod method,
                            float maxFishWeight, float expected, @Nullable ItemStack bait,
                            @Nullable ServerPlayer owner) {
        RandomSource random = level.getRandom();
        // The whole part is always caught, and the fraction is the chance of one extra. For
        // example, 1.5 gives 1 or 2 at even odds, and 0.3 gives 1 with 30% chance, otherwise 0; a
        // negative expected always gives 0.
        int count = (int) expected + (random.nextFloat() < expected - (int) expected ? 1 : 0);
        if (count <= 0)
            return Haul.EMPTY;

        FishingContext context = EnvironmentScanner.scan(level, pos);
        Vec3 center = Vec3.atCenterOf(pos);

        Map<ResourceLocation, Float> boosts = new HashMap<>();
        FishingBoosts.collect(level, center, boosts);
        // For each species that likes this bait's category, the boost is multiplied by 1 +
        // 2×affinity, so affinity 0.5 doubles it on top of any area boost.
        if (bait != null && bait.getItem() instanceof BaitItem baitItem) {
            SpeciesLookup.all(level.registryAccess()).forEach(holder -> {
                float affinity = holder.value().bait().categoryMultiplier(baitItem.category());
                if (affinity > 0)
                    boosts.merge(SpeciesLookup.idOf(holder), 1.0f + (affinity * 2.0f), (a, b) -> a * b);
            });
        }

        // Only the trawl method uses the trawl selection mode; every other method selects as a
        // plain net.
        SpeciesSelector.Mode mode = method == CatchMethod.TRAWL
                ? SpeciesSelector.Mode.TRAWL : SpeciesSelector.Mode.NET;
        WeightedPicker<Holder.Reference<FishSpecies>> candidates = SpeciesSelector
                .candidates(level, context, SpeciesSelector.Request.net(mode, maxFishWeight, boosts));

        List<ItemStack> fish = new ArrayList<>();
        int caught = 0;
        int wear = 1;
        // Whole days elapsed (24000 ticks each), passed to the bulk catch roll.
        long day = level.getDayTime() / 24000L;
        FishSchoolManager schools = FishSchoolManager.get(level);

        for (int i = 0; i < count; i++) {
            // Each draw has a 4% chance of being bycatch instead; bycatch is not counted in caught
            // and adds no wear.
            if (random.nextFloat() < 0.04f) {
                mergeInto(fish, new ItemStack(BYCATCH[random.nextInt(BYCATCH.length)]));
                continue;
            }
            // An empty picker yields null and the draw is simply lost.
            Holder.Reference<FishSpecies> picked = candidates.pick(random).orElse(null);
            if (picked == null)
                continue;
            ResourceLocation id = SpeciesLookup.idOf(picked);
            FishCatch catchData = FishCatchRoller.rollBulk(id, random, day, method);
            ItemStack stack = FishStacks.create(picked.value(), catchData, 1);
            mergeInto(fish, stack);
            caught++;
            // Wear starts at 1 per lowering; each fish averaging over half the mesh limit adds 1
            // more. For example, on a 3.0 mesh a 2.0 species adds wear, because 2.0 > 1.5.
            if (picked.value().averageWeight() > maxFishWeight * 0.5f)
                wear++;
            // Deplete one fish from the first nearby school of this species that still has any
            for (FishSchool school : schools.schoolsNear(center, 16)) {
                // Stops at the first school of this species within 16 blocks that actually gave up
                // a fish; if none did, no school is depleted.
                if (school.species().equals(id) && schools.take(school.id(), 1) > 0)
                    break;
            }
            // The event is posted once per caught fish, and only when there is an owner to credit.
            if (owner != null)
                NeoForge.EVENT_BUS.post(new FishCaughtEvent(owner, picked, catchData, stack, 1));
        }

        // The fish list includes bycatch stacks, while count covers fish only.
        return new Haul(fish, caught, wear);
    }

    /** Merges the stack into a matching, non-full stack of the list, or appends it. */
    private static void mergeInto(List<ItemStack> fish, ItemStack stack) {
        for (ItemStack existing : fish) {
            // A match needs the same item and components; a stack that is already full is skipped,
            // so the new stack is appended instead.
            if (ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
                existing.grow(stack.getCount());
                return;
            }
        }
        fish.add(stack);
    }
}
