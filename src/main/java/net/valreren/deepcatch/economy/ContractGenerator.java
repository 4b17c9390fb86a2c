/*
 * Builds one random contract for a player's level. generate draws a goal type from a pool that
 * grows with level, then either computes the amount, reward and xp inline or hands off to
 * catchSpecies or deliver. Those two helpers pick a target from a list filtered by level and scale
 * the reward by the amount asked. When catchSpecies finds no fitting species it returns null, and
 * generate substitutes a fixed net-haul contract, so callers always receive a contract.
 */
package net.valreren.deepcatch.economy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Procedural fishing contracts. Each one combines a goal, a target, an amount and the
 * player's level; more goal types unlock as the player levels up.
 *
 * <p>Rewards scale with the scarcity of what was asked for.
 */
public final class ContractGenerator {
    private ContractGenerator() {}

    public static Contract generate(ServerPlayer player, int level) {
        RandomSource random = player.getRandom();
        // CATCH_SPECIES is listed twice, so it is drawn twice as often as any other type. Each
        // unlock below adds one more equal entry; at level 10 the pool holds seven, giving species
        // contracts a 2/7 chance.
        List<Contract.Type> types = new ArrayList<>(List.of(
                Contract.Type.CATCH_SPECIES, Contract.Type.CATCH_SPECIES, Contract.Type.CATCH_HEAVY));
        if (level >= 3) {
            types.add(Contract.Type.DELIVER);
        }
        if (level >= 4) {
            types.add(Contract.Type.NET_HAUL);
        }
        if (level >= 6) {
            types.add(Contract.Type.CATCH_RARITY);
        }
        if (level >= 10) {
            types.add(Contract.Type.FIND_SCHOOL);
        }
        Contract.Type type = types.get(random.nextInt(types.size()));

        Contract contract = switch (type) {
            case CATCH_SPECIES -> catchSpecies(player, level, random);
            case CATCH_HEAVY -> {
                // Target weight in kilograms, stored as text in target. At level 5 this is 1 + 8
                // plus 0 to 2, so 9 to 11 kg; a 9 kg target pays 15 + 36 = 51 coins and 10 + 9 =
                // 19 xp.
                int kg = Math.max(1, Math.round(1.0f + level * 1.6f + random.nextInt(3)));
                yield new Contract(type, String.valueOf(kg), 1, 0, 15 + kg * 4, 10 + kg);
            }
            case CATCH_RARITY -> {
                // Thresholds are checked from the highest down. Level 22 and up asks for one EPIC,
                // and levels 12 to 21 ask for one to three RARE. Lower levels, which reach this
                // case only from level 6, ask for UNCOMMON. The reward is per fish: two RARE pay
                // 160 and give 80 xp.
                FishRarity rarity = level >= 22 ? FishRarity.EPIC : level >= 12 ? FishRarity.RARE : FishRarity.UNCOMMON;
                int amount = rarity == FishRarity.EPIC ? 1 : 1 + random.nextInt(3);
                int reward = amount * switch (rarity) {
                    case UNCOMMON -> 25;
                    case RARE -> 80;
                    default -> 350;
                };
                yield new Contract(type, rarity.getSerializedName(), amount, 0, reward, reward / 2);
            }
            case NET_HAUL -> {
                // Amount is 20, 30, 40 or 50, and the reward equals the amount.
                int amount = 20 + random.nextInt(4) * 10;
                yield new Contract(type, "", amount, 0, amount, amount / 2);
            }
            case DELIVER -> deliver(level, random);
            case FIND_SCHOOL -> {
                int amount = 1 + random.nextInt(3);
                yield new Contract(type, "", amount, 0, 60 * amount, 30 * amount);
            }
        };
        // This fallback is a NET_HAUL contract even below level 4, where that type is not yet in
        // the pool.
        return contract == null ? new Contract(Contract.Type.NET_HAUL, "", 20, 0, 20, 10) : contract;
    }

    private static Contract catchSpecies(ServerPlayer player, int level, RandomSource random) {
        // Only offer species whose tier and rarity fit the player's level.
        int maxTier = Mth.clamp((level - 1) / 5, 0, 5);
        FishRarity maxRarity = level >= 15 ? FishRarity.RARE : level >= 5 ? FishRarity.UNCOMMON : FishRarity.COMMON;
        // EPIC and above are always excluded. The maxRarity check compares declaration order in
        // FishRarity.
        List<Holder.Reference<FishSpecies>> candidates = SpeciesLookup.all(player.level().registryAccess())
                .filter(species -> species.value().tier() <= maxTier
                        && !species.value().rarity().isAtLeast(FishRarity.EPIC)
                        && species.value().rarity().ordinal() <= maxRarity.ordinal())
                .toList();
        if (candidates.isEmpty()) {
            return null;
        }
        Holder.Reference<FishSpecies> species = candidates.get(random.nextInt(candidates.size()));
        FishSpecies def = species.value();
        int amount = switch (def.rarity()) {
            case UNCOMMON -> 2 + random.nextInt(3);   // 2-4
            case COMMON -> 3 + random.nextInt(6);     // 3-8
            default -> 1 + random.nextInt(2);         // 1-2
        };
        int rarityXp = def.rarity().experience();
        // Example: a species of value 5 asked three times gives round(5 * 3 * 1.6) = 24, plus 10,
        // so 34 coins.
        int reward = Math.max(10, Math.round(def.value() * amount * 1.6f) + 10);
        return new Contract(Contract.Type.CATCH_SPECIES, SpeciesLookup.idOf(species).toString(),
                amount, 0, reward, rarityXp * amount);
    }

    private static Contract deliver(int level, RandomSource random) {
        List<Item> goods = new ArrayList<>(List.of(ModItems.DRIED_FISH.get()));
        if (level >= 5) {
            goods.add(ModItems.CANNED_FISH.get());
        }
        if (level >= 6) {
            goods.add(ModItems.SMOKED_FISH.get());
        }
        if (level >= 15) {
            goods.add(ModItems.CAVIAR.get());
        }
        Item item = goods.get(random.nextInt(goods.size()));
        // Caviar asks for 2 to 4 pieces; other goods ask for 4, 8, 12 or 16. Canned fish takes the
        // default unit value of 5, like dried fish. Eight smoked fish pay 8 * 8 + 10 = 74 coins
        // and 32 xp.
        int amount = item == ModItems.CAVIAR.get() ? 2 + random.nextInt(3) : 4 + random.nextInt(4) * 4;
        int value = item == ModItems.CAVIAR.get() ? 40 : item == ModItems.SMOKED_FISH.get() ? 8 : 5;
        return new Contract(Contract.Type.DELIVER, BuiltInRegistries.ITEM.getKey(item).toString(),
                amount, 0, value * amount + 10, value * amount / 2);
    }
}
