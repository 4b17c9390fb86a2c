package net.valreren.deepcatch.progression;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.network.DeepCatchNetwork;
import net.valreren.deepcatch.network.payload.CatchToastPayload;
import net.valreren.deepcatch.registry.ModAttachments;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * Server-side progression glue: turns each {@link FishCaughtEvent} into a journal entry, Angler
 * XP, a synced profile, the catch toast and the level-up / discovery chat messages.
 */
public final class ProgressionEvents {

    private ProgressionEvents() {}

    /** Subscribes on the game bus. */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ProgressionEvents::onFishCaught);
    }

    public static AnglerProfile profile(ServerPlayer player) {
        return player.getData(ModAttachments.ANGLER);
    }

    /** Pushes the player's synced attachment (Angler profile) to their client. */
    public static void sync(ServerPlayer player) {
        player.syncData(ModAttachments.ANGLER);
    }

    private static void onFishCaught(FishCaughtEvent event) {
        ServerPlayer player = event.getPlayer();
        FishCatch fc = event.getCatch();
        FishSpecies species = event.getSpecies().value();
        AnglerProfile profile = profile(player);

        // Net and trawl hauls count as bulk: they earn reduced XP and usually no toast.
        boolean bulk = fc.method() == CatchMethod.NET || fc.method() == CatchMethod.TRAWL;
        AnglerProfile.LogResult result =
                profile.log(SpeciesLookup.idOf(event.getSpecies()), fc.weight(), fc.quality(),
                        fc.variant(), event.getCount(), fc.day(), bulk);

        int gained = experience(species, fc, result, event.getCount(), bulk);
        // XP is added after logging, because the new-species and new-variant bonuses depend on the
        // log result.
        int levels = profile.addXp(gained);
        // Synced before any message, so the client profile is current when the toast arrives.
        sync(player);

        // Bulk hauls only get a toast when they bring a new species.
        if (!bulk || result.newSpecies()) {
            // A level of 0 in the payload means no level-up.
            DeepCatchNetwork.send(player, new CatchToastPayload(
                    event.getStack(), result.newSpecies(), result.newRecord(), gained,
                    levels > 0 ? profile.level() : 0));
        }

        if (levels > 0) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.LEVEL_UP.get(), SoundSource.PLAYERS, 0.8f, 1f);
            player.sendSystemMessage(Component.translatable("message.deepcatch.level_up", profile.level())
                    .withStyle(ChatFormatting.GOLD));
        }

        // A new species never also counts as a record, so at most one of these two messages is
        // sent.
        if (result.newSpecies()) {
            player.sendSystemMessage(Component.translatable("message.deepcatch.new_species",
                            species.name().copy().withStyle(species.rarity().color()))
                    .withStyle(ChatFormatting.AQUA));
        } else if (result.newRecord()) {
            player.sendSystemMessage(Component.translatable("message.deepcatch.new_record",
                            species.name(), Component.literal(FishCatch.formatWeight(fc.weight())))
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    /**
     * XP for a catch: base per-rarity, ×1 to ×3 from how big the fish is against its species'
     * average (×0.4 when unmeasured), a quality factor, and the count (bulk hauls at 0.3 per
     * fish). New species and new variants add bounties of 3× and 2× the base. The total is scaled
     * by the configured XP multiplier and is at least 1.
     */
    static int experience(FishSpecies species, FishCatch fc, AnglerProfile.LogResult result,
                          int count, boolean bulk) {
        // The base XP per rarity is also the unit for the discovery bonuses below.
        float xp = species.rarity().experience();
        if (fc.isMeasured()) {
            // The floor keeps the division finite when the species average is 0 or negative.
            float average = Math.max(0.01f, species.averageWeight());
            // This is log2(1 + weight/average). At the average weight it gives 1 (×1), at 3× the
            // average 2 (×2), and at 7× the average 3 (×3). Lighter fish are clamped to ×1.
            float bigness = (float) (Math.log1p(fc.weight() / average) / Math.log(2));
            xp *= 1f + Mth.clamp(bigness - 1f, 0f, 2f); // 1× .. 3×
        } else {
            xp *= 0.4f;
        }
        xp *= switch (fc.quality()) {
            case POOR -> 0.8f;
            case NORMAL -> 1f;
            case GOOD -> 1.2f;
            case EXCELLENT -> 1.5f;
            case PERFECT -> 2f;
        };
        // Example: a bulk haul of 10 counts as 3 single fish.
        xp *= bulk ? count * 0.3f : count;
        // Bonuses are added after the count scaling, so a haul of any size earns them once,
        // unscaled by size or quality.
        if (result.newSpecies()) xp += species.rarity().experience() * 3f;
        if (result.newVariant()) xp += species.rarity().experience() * 2f;
        // The configured multiplier also scales the bonuses, and every catch yields at least 1 XP.
        return Math.max(1, Math.round(xp * DeepCatchConfig.xpMultiplier()));
    }
}
