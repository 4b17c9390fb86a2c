package net.valreren.deepcatch.electronics;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.network.DeepCatchNetwork;
import net.valreren.deepcatch.network.payload.SonarReportPayload;
import net.valreren.deepcatch.registry.ModSounds;
import net.valreren.deepcatch.school.FishSchool;

/**
 * Runs a player's handheld instrument.
 *
 * <p>The reading goes to that player alone and is produced by the same {@link SonarScanner}
 * used elsewhere. What an instrument can see depends on its range, how many contacts it
 * reports, whether it identifies species and the minimum rarity it reports.</p>
 */
public final class HandheldElectronics {

    private HandheldElectronics() {
    }

    /** Source id passed to the scanner for handheld readings. */
    public static final int SOURCE = -1;

    /** How far the player's aim is traced to find water. */
    private static final double AIM_RANGE = 32.0;

    /** How many blocks below the player's feet are searched for water. */
    private static final int DECK_HEIGHT = 6;

    /**
     * Run one instrument and deliver the result privately.
     *
     * @return true if a reading was taken, so the caller can apply the cooldown.
     */
    public static boolean read(ServerPlayer player, Instrument instrument, ItemStack stack) {
        ServerLevel level = player.serverLevel();

        // Electronic instruments stop working when sonar is disabled; the depth gauge and
        // thermometer still work.
        if (instrument.electronic() && !DeepCatchConfig.sonar()) {
            player.displayClientMessage(
                    Component.translatable("message.deepcatch.instrument.disabled").withStyle(ChatFormatting.RED),
                    true);
            // Returns false so no cooldown is applied for a refused reading.
            return false;
        }

        Vec3 target = target(player, level);

        SonarReportPayload report = SonarScanner.scan(level, target, SOURCE, instrument.range(),
                instrument.contacts(), instrument.identifies(), filter(level, instrument));

        // Send the report to this player only.
        DeepCatchNetwork.send(player, report);
        // Detection is marked after the report is sent, using the same report the player received.
        SonarScanner.markDetected(player, level, report);

        // Screen instruments show their result on the client screen, so they skip the action-bar
        // text.
        if (!instrument.opensScreen()) {
            player.displayClientMessage(readout(level, instrument, report,
                    instrument == Instrument.DEPTH_GAUGE ? target : player.position()), true);
        }
        if (instrument.electronic()) {
            boolean found = !report.contacts().isEmpty();
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    found ? ModSounds.SONAR_CONTACT.get() : ModSounds.SONAR_PING.get(),
                    SoundSource.PLAYERS, found ? 0.7f : 0.4f, 1f);
        }
        return true;
    }

    /**
     * Where the instrument is pointed: the player's own position when standing in water,
     * otherwise the water block they aim at, otherwise water just below their feet.
     */
    public static Vec3 target(ServerPlayer player, ServerLevel level) {
        Vec3 feet = player.position();
        // The small upward offset puts the block lookup inside the block the player stands in
        // rather than on a boundary below it.
        BlockPos deck = BlockPos.containing(feet.x, feet.y + 0.1, feet.z);
        if (EnvironmentScanner.isWater(level, deck) || EnvironmentScanner.isWater(level, deck.below())) {
            return feet;
        }

        // Traces up to 32 blocks and includes fluids, so the aim can stop on the water surface.
        if (player.pick(AIM_RANGE, 1.0f, true) instanceof BlockHitResult hit
                && EnvironmentScanner.isWater(level, hit.getBlockPos())) {
            return Vec3.atCenterOf(hit.getBlockPos());
        }

        // Not looking at water either: search the column under the player's feet.
        BlockPos.MutableBlockPos probe = deck.mutable();
        // Checks at most six blocks below the starting block, stopping at the first solid block.
        for (int drop = 0; drop < DECK_HEIGHT; drop++) {
            probe.move(0, -1, 0);
            if (EnvironmentScanner.isWater(level, probe)) return Vec3.atCenterOf(probe);
            if (!level.getBlockState(probe).isAir()) break; // hit a block: nothing deeper to read
        }
        // With no water found, the player's own position is returned, and depth-based readouts
        // then report no water.
        return feet;
    }

    private static Predicate<FishSchool> filter(ServerLevel level, Instrument instrument) {
        FishRarity floor = instrument.minRarity();
        // A missing minimum rarity accepts every school.
        if (floor == null) return school -> true;

        return school -> {
            Optional<FishSpecies> species = SpeciesLookup.get(level.registryAccess(), school.species());
            // Schools whose species is not registered are hidden from filtered instruments.
            return species.map(s -> s.rarity().ordinal() >= floor.ordinal()).orElse(false);
        };
    }

    private static Component readout(ServerLevel level, Instrument instrument, SonarReportPayload report, Vec3 from) {
        // Only zero-range instruments, the gauge and the thermometer, show the "no water" message;
        // finders still describe their scan.
        if (report.depth() <= 0 && instrument.range() == 0) {
            // The depth gauge and thermometer have nothing to read without water.
            return Component.translatable("message.deepcatch.instrument.no_water").withStyle(ChatFormatting.GRAY);
        }

        return switch (instrument) {
            case DEPTH_GAUGE -> {
                int depth = report.depth();
                BlockPos column = BlockPos.containing(from);
                int surface = EnvironmentScanner.findSurface(level, column);
                // The second value is the surface height minus the depth.
                yield Component.translatable("message.deepcatch.instrument.depth", depth, surface - depth)
                        .withStyle(ChatFormatting.AQUA);
            }
            case THERMOMETER -> Component.translatable("message.deepcatch.instrument.temperature",
                            String.format(Locale.ROOT, "%.1f", report.temperature()),
                            water(report.temperature()))
                    .withStyle(ChatFormatting.AQUA);
            case FISH_FINDER, SONAR -> schools(report, from);
            case LOCATOR -> rare(level, report, from);
        };
    }

    private static Component schools(SonarReportPayload report, Vec3 from) {
        SonarReportPayload.Contact nearest = nearest(report, from);
        if (nearest == null) {
            return Component.translatable("message.deepcatch.instrument.no_schools").withStyle(ChatFormatting.GRAY);
        }
        return Component.translatable("message.deepcatch.instrument.schools",
                        report.contacts().size(), report.range(), distance(nearest, from), bearing(nearest, from))
                .withStyle(ChatFormatting.AQUA);
    }

    private static Component rare(ServerLevel level, SonarReportPayload report, Vec3 from) {
        SonarReportPayload.Contact nearest = nearest(report, from);
        if (nearest == null) {
            return Component.translatable("message.deepcatch.instrument.no_rare").withStyle(ChatFormatting.GRAY);
        }
        Component species = SpeciesLookup.get(level.registryAccess(), nearest.species())
                .<Component>map(s -> s.name())
                .orElseGet(() -> Component.translatable("hud.deepcatch.sonar.unknown_school"));
        return Component.translatable("message.deepcatch.instrument.locator",
                        species, distance(nearest, from), bearing(nearest, from))
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    @Nullable
    private static SonarReportPayload.Contact nearest(SonarReportPayload report, Vec3 from) {
        SonarReportPayload.Contact best = null;
        double bestDistance = Double.MAX_VALUE;
        for (SonarReportPayload.Contact contact : report.contacts()) {
            double dx = contact.x() - from.x;
            double dz = contact.z() - from.z;
            // Squared horizontal distance is enough for comparison; height is ignored.
            double distance = dx * dx + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = contact;
            }
        }
        return best;
    }

    private static int distance(SonarReportPayload.Contact contact, Vec3 from) {
        double dx = contact.x() - from.x;
        double dz = contact.z() - from.z;
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    private static final String[] CARDINALS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private static String bearing(SonarReportPayload.Contact contact, Vec3 from) {
        double dx = contact.x() - from.x;
        double dz = contact.z() - from.z;
        // North is -z and east is +x, so 0° points north and angles run clockwise.
        float degrees = Mth.positiveModulo((float) Math.toDegrees(Math.atan2(dx, -dz)), 360f);
        // Rounding to the nearest 45° sector and taking modulo 8 makes 350° read as north rather
        // than an index out of range.
        return CARDINALS[Math.round(degrees / 45f) % 8];
    }

    public static Component water(float celsius) {
        // Bands are lower-inclusive upper-exclusive: 10.0 reads cold-free "temperate", and 26 or
        // more is tropical.
        String key = celsius < 2 ? "frozen"
                : celsius < 10 ? "cold"
                : celsius < 19 ? "temperate"
                : celsius < 26 ? "warm" : "tropical";
        return Component.translatable("message.deepcatch.water." + key);
    }
}
