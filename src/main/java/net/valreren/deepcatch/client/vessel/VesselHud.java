/*
 * Draws the vessel panel each frame for a player who rides a FishingVesselEntity, skipping it when
 * the GUI is hidden or the HUD is disabled in config. render first gathers coloured text lines:
 * speed and heading, propulsion warnings, net state, instrument readings, probable sonar species
 * and sonar contacts. It then sizes the panel from the number of lines and draws the border,
 * title, the driver's throttle bar, hull and fuel gauges, the lines and a key hint. Sonar data
 * comes from ClientSonar, and the nearby fish count is cached in static fields and recounted at
 * most every 10 game ticks.
 */
package net.valreren.deepcatch.client.vessel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.EngineType;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.NetDeployment;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.config.DeepCatchClientConfig;
import net.valreren.deepcatch.electronics.SonarScanner;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.network.payload.SonarReportPayload;

/** The vessel panel, drawn at the bottom left of the screen. */
public final class VesselHud {

    private static final int WIDTH = 168;
    private static final int PANEL = 0xB0101820;
    private static final int BORDER = 0xFF2E5B73;
    private static final int LABEL = 0xFF8FB8CC;
    private static final int VALUE = 0xFFE8F4FF;
    /**
     * Both tables have eight entries, 45 degrees apart and starting at north, and are indexed with
     * round(angle / 45) % 8.
     */
    private static final String[] CARDINALS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private static final String[] ARROWS = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};

    private static int nearbyFish;
    /**
     * Starting at -100 makes the first call at game time 0 count at once, because 0 - (-100) ≥ 10.
     */
    private static long nearbyCheckedAt = -100;

    private VesselHud() {}

    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui || !DeepCatchClientConfig.showHud()) return;
        if (!(player.getVehicle() instanceof FishingVesselEntity vessel)) return;

        Font font = mc.font;
        // Only the controlling passenger sees the throttle bar, the cruise tag and the key hint.
        boolean driver = vessel.getControllingPassenger() == player;
        List<Line> lines = new ArrayList<>();

        float speed = VesselSounds.speed(vessel);
        // Adds 180 to the yaw and wraps it into [0, 360): a yaw of 0 reads as 180, which cardinal
        // names S.
        float heading = Mth.positiveModulo(vessel.getYRot() + 180f, 360f);
        // Treats speed as per tick, then multiplies by 20 per second and by 3.6; for example, 0.25
        // shows as 18.
        lines.add(new Line(Component.translatable("hud.deepcatch.vessel.speed",
                String.format(Locale.ROOT, "%.0f", speed * 20f * 3.6f),
                Math.round(heading), cardinal(heading)), VALUE));

        // Propulsion. A rowing boat has neither engine nor fuel, so neither is drawn.
        if (vessel.vesselClass().rowed()) {
            lines.add(new Line(Component.translatable("hud.deepcatch.vessel.rowing"), LABEL));
        } else {
            EngineType engine = vessel.engineType();
            // The fuel warning is reached only when an engine is fitted, so a missing engine hides
            // it.
            if (engine == null) {
                lines.add(new Line(Component.translatable("hud.deepcatch.vessel.no_engine")
                        .withStyle(ChatFormatting.GOLD), 0xFFFFB050));
            } else if (vessel.fuel() <= 0) {
                lines.add(new Line(Component.translatable("hud.deepcatch.vessel.no_fuel")
                        .withStyle(ChatFormatting.RED), 0xFFFF6040));
            }
        }

        // The net state, with a warning while fishing too slowly or too fast.
        BoatNetType net = vessel.netType();
        NetDeployment deployed = vessel.netDeployment();
        // The net section appears only for vessel classes that list at least one net type.
        if (!vessel.vesselClass().nets().isEmpty()) {
            if (net == null) {
                lines.add(new Line(Component.translatable("hud.deepcatch.vessel.net_none"), LABEL));
            } else {
                Component state = deployed.displayName();
                int color = LABEL;
                if (deployed == NetDeployment.FISHING) {
                    // The same speed units as above: below 0.04 is too slow, above 0.30 is too
                    // fast, and anything between shows green.
                    if (speed < 0.04f) {
                        state = Component.translatable("hud.deepcatch.vessel.net_too_slow");
                        color = 0xFFFFB050;
                    } else if (speed > 0.30f) {
                        state = Component.translatable("hud.deepcatch.vessel.net_too_fast");
                        color = 0xFFFFB050;
                    } else {
                        color = 0xFF7CFF8A;
                    }
                }
                lines.add(new Line(Component.translatable("hud.deepcatch.vessel.net",
                        state, vessel.bagCount(), net.capacity()), color));
            }
        }

        // Instruments. Depth and the fish count need a fish finder or a sonar.
        SonarReportPayload report = ClientSonar.latest(vessel.getId());
        // Either a fish finder or a sonar unlocks depth, the fish count and contacts.
        boolean hasFinder = vessel.hasModule(VesselModule.FISH_FINDER) || vessel.hasModule(VesselModule.SONAR);
        if (hasFinder) {
            // Depth and temperature need a fresh report for this vessel, but the fish count is
            // shown even without one.
            if (report != null) {
                lines.add(new Line(Component.translatable("hud.deepcatch.vessel.depth",
                        report.depth(), String.format(Locale.ROOT, "%.1f", report.temperature())), VALUE));
            }
            lines.add(new Line(Component.translatable("hud.deepcatch.vessel.fish_nearby",
                    countNearbyFish(vessel)), LABEL));
        }
        if (vessel.hasModule(VesselModule.GPS)) {
            lines.add(new Line(Component.translatable("hud.deepcatch.vessel.gps",
                    Mth.floor(vessel.getX()), Mth.floor(vessel.getZ())), VALUE));
        }

        // The probable species from the sonar, each named in the colour of its rarity.
        if (report != null && vessel.hasModule(VesselModule.SONAR) && !report.probable().isEmpty()) {
            List<Component> names = new ArrayList<>();
            for (ResourceLocation id : report.probable()) {
                names.add(speciesName(id));
            }
            lines.add(new Line(Component.translatable("hud.deepcatch.sonar.probable",
                    join(names)), LABEL));
        }

        // Sonar contacts, one row each while there is room. The arrow points to the
        // contact's bearing relative to the vessel's heading.
        if (report != null && hasFinder) {
            for (SonarReportPayload.Contact contact : report.contacts()) {
                // Contacts stop once 11 lines exist in total, which bounds the panel's height.
                if (lines.size() >= 11) break;
                double dx = contact.x() - vessel.getX();
                double dz = contact.z() - vessel.getZ();
                int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                // atan2(dx, -dz) puts 0 at -Z and 90 at +X; a contact with dx 10 and dz 0 gives
                // 90, which cardinal names E.
                float bearing = Mth.positiveModulo((float) Math.toDegrees(Math.atan2(dx, -dz)), 360f);
                float relative = Mth.positiveModulo(bearing - heading, 360f);
                // Relative 350 gives round(7.78) = 8, and % 8 folds it back to the up arrow.
                String arrow = ARROWS[Math.round(relative / 45f) % 8];
                // Depth of the contact below the vessel, never negative.
                int depth = Math.max(0, (int) Math.round(
                        vessel.getY() + vessel.vesselClass().draft() - contact.y()));
                Component name = contact.species().equals(SonarScanner.UNKNOWN)
                        ? Component.translatable("hud.deepcatch.sonar.unknown_school")
                        : speciesName(contact.species());
                lines.add(new Line(Component.translatable("hud.deepcatch.sonar.contact",
                        arrow, name, distance, cardinal(bearing), depth), 0xFF7CE0FF));
            }
        }

        int barsHeight = vessel.vesselClass().rowed() ? 18 : 30;
        // 16 px for the title, then 6 for the throttle row plus 12 per gauge (18 rowed, 30
        // powered), 10 per line, and 12 for the driver's hint or 2 for the gap before the lines.
        int height = 16 + barsHeight + lines.size() * 10 + (driver ? 12 : 2);
        int x = 6;
        // Keeps a 6 px margin from the left and bottom edges.
        int y = graphics.guiHeight() - height - 6;

        // The border is filled first, one pixel larger all round, and the panel covers its middle.
        graphics.fill(x - 1, y - 1, x + WIDTH + 1, y + height + 1, BORDER);
        graphics.fill(x, y, x + WIDTH, y + height, PANEL);

        Component title = vessel.hasCustomName() ? vessel.getCustomName() : vessel.vesselClass().displayName();
        graphics.drawString(font, title, x + 5, y + 4, 0xFFFFFFFF, false);
        if (vessel.cruiseControl() && driver) {
            Component cruise = Component.translatable("hud.deepcatch.vessel.cruise");
            graphics.drawString(font, cruise, x + WIDTH - 5 - font.width(cruise), y + 4, 0xFF7CFF8A, false);
        }

        int cursor = y + 16;
        // The throttle row still advances the cursor for passengers, so the height formula holds
        // either way.
        float throttle = driver ? vessel.throttle() : 0f;

        // Throttle bar, with the zero marker a third of the way along.
        int barX = x + 5;
        int barW = WIDTH - 10;
        if (driver) {
            graphics.fill(barX, cursor, barX + barW, cursor + 4, 0xFF0A0F14);
            // Zero sits a third of the way along; forward throttle fills the remaining two thirds,
            // and reverse fills the first third at full when the throttle is -0.6. With barW 158,
            // throttle 0.5 fills round(106 × 0.5) = 53 px, and -0.3 fills round(52 × 0.3 / 0.6) =
            // 26 px.
            int mid = barX + barW / 3;
            if (throttle >= 0f) {
                graphics.fill(mid, cursor, mid + Math.round((barX + barW - mid) * throttle), cursor + 4, 0xFF4FB3E8);
            } else {
                int reverseW = Math.round((mid - barX) * (-throttle) / 0.6f);
                graphics.fill(mid - reverseW, cursor, mid, cursor + 4, 0xFFE8A04F);
            }
            graphics.fill(mid, cursor - 1, mid + 1, cursor + 5, 0xFFFFFFFF);
        }
        cursor += 6;

        cursor = gauge(graphics, font, barX, cursor, barW, Component.translatable("hud.deepcatch.vessel.hull"),
                (float) vessel.health() / vessel.vesselClass().health(), 0xFF5BD96A);

        // Rowed vessels burn no fuel, so they get no fuel gauge.
        if (!vessel.vesselClass().rowed()) {
            // A capacity of zero or less reads as empty instead of dividing by zero, and a
            // fraction below 10% turns the bar red.
            float fuel = vessel.fuelCapacity() <= 0 ? 0f : (float) vessel.fuel() / vessel.fuelCapacity();
            cursor = gauge(graphics, font, barX, cursor, barW, Component.translatable("hud.deepcatch.vessel.fuel"),
                    fuel, fuel < 0.10f ? 0xFFFF4A3A : 0xFFF2C94C);
        }

        cursor += 2;
        for (Line line : lines) {
            graphics.drawString(font, line.text, x + 5, cursor, line.color, false);
            cursor += 10;
        }

        if (driver) {
            Component hint = Component.translatable("hud.deepcatch.vessel.keys",
                    VesselControls.NET.getTranslatedKeyMessage(),
                    VesselControls.HORN.getTranslatedKeyMessage(),
                    mc.options.keyInventory.getTranslatedKeyMessage());
            graphics.drawString(font, hint, x + 5, cursor + 1, 0xFF5E7C8C, false);
        }
    }

    private static int gauge(GuiGraphics graphics, Font font, int x, int y, int width,
                             Component label, float fraction, int color) {
        // A fixed 38 px label column keeps the bars of stacked gauges aligned, and the returned y
        // is the next row, 12 px lower.
        int labelWidth = 38;
        graphics.drawString(font, label, x, y, LABEL, false);
        int barX = x + labelWidth;
        int barW = width - labelWidth;
        graphics.fill(barX, y + 2, barX + barW, y + 7, 0xFF0A0F14);
        graphics.fill(barX, y + 2, barX + Math.round(barW * Mth.clamp(fraction, 0f, 1f)), y + 7, color);
        return y + 12;
    }

    /** Counts the fish around the vessel at most once every 10 ticks. */
    private static int countNearbyFish(FishingVesselEntity vessel) {
        long now = vessel.level().getGameTime();
        // Also recounts when game time moves backwards, which would otherwise freeze the cached
        // count.
        if (now - nearbyCheckedAt >= 10 || now < nearbyCheckedAt) {
            nearbyCheckedAt = now;
            // Counts the client's loaded fish within 24 blocks horizontally and 16 vertically of
            // the vessel's box.
            nearbyFish = vessel.level().getEntitiesOfClass(FishEntity.class, vessel.getBoundingBox()
                    .inflate(24, 16, 24)).size();
        }
        return nearbyFish;
    }

    private static Component speciesName(ResourceLocation id) {
        Minecraft mc = Minecraft.getInstance();
        FishSpecies species = mc.level == null ? null
                : SpeciesLookup.get(mc.level.registryAccess(), id).orElse(null);
        // Falls back to the id's path when there is no level or the species is not found.
        if (species == null) return Component.literal(id.getPath());
        return species.name().copy().withStyle(species.rarity().color());
    }

    private static Component join(List<Component> names) {
        MutableComponent out = Component.empty();
        for (int i = 0; i < names.size(); i++) {
            // Comma-separated, with no separator before the first name.
            if (i > 0) out.append(", ");
            out.append(names.get(i));
        }
        return out;
    }

    private static String cardinal(float heading) {
        // 100 degrees gives round(2.22) = 2, which is E; 350 rounds to 8 and wraps to N.
        return CARDINALS[Math.round(heading / 45f) % 8];
    }

    /**
     * One text row of the panel, drawn with its own colour.
     */
    private record Line(Component text, int color) {}
}
