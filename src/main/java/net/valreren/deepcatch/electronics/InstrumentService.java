/*
 * Carries out handheld-gear requests for the item in the hand the payload names. A ping takes a
 * reading with a screen-opening instrument, and in Instrument only the sonar opens a screen. The
 * cooldown starts only when the reading went ahead. A waypoint request works on a GPS item: it
 * saves, selects or deletes an entry and writes the result back onto the stack.
 */
package net.valreren.deepcatch.electronics;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.item.tool.InstrumentItem;
import net.valreren.deepcatch.network.payload.SonarPingPayload;
import net.valreren.deepcatch.network.payload.WaypointPayload;

/**
 * Server side of the handheld gear. The client chooses an action and a waypoint by index;
 * the reading, the waypoint changes and the cooldown check are worked out here.
 */
public final class InstrumentService {

    private InstrumentService() {
    }

    public static void ping(ServerPlayer player, SonarPingPayload payload) {
        ItemStack stack = player.getItemInHand(hand(payload.offhand()));
        if (!(stack.getItem() instanceof InstrumentItem instrument)
                || !instrument.instrument().opensScreen()) {
            return;
        }
        // Checking the cooldown on the server means pings sent faster than the cooldown get no
        // extra readings.
        if (player.getCooldowns().isOnCooldown(instrument)) return;

        // read returns false when the sonar setting switches off an electronic instrument, and
        // then no cooldown is started.
        if (HandheldElectronics.read(player, instrument.instrument(), stack)) {
            player.getCooldowns().addCooldown(instrument, instrument.cooldown());
        }
    }

    public static void waypoint(ServerPlayer player, WaypointPayload payload) {
        ItemStack stack = player.getItemInHand(hand(payload.offhand()));
        if (!(stack.getItem() instanceof GpsItem)) return;

        Waypoints current = GpsItem.waypoints(stack);
        switch (payload.action()) {
            case SAVE -> GpsItem.save(player, stack, payload.name());

            case SELECT -> {
                // The Waypoints returned by select is written back with GpsItem.set. Its current
                // entry, or null when there is none, decides which message is shown.
                Waypoints updated = current.select(payload.index());
                GpsItem.set(stack, updated);
                Waypoints.Waypoint chosen = updated.current();
                player.displayClientMessage(chosen == null
                        ? Component.translatable("message.deepcatch.gps.cleared").withStyle(ChatFormatting.GRAY)
                        : Component.translatable("message.deepcatch.gps.selected", chosen.name())
                        .withStyle(ChatFormatting.AQUA), true);
            }

            case DELETE -> {
                // The index is checked at both ends, so an out-of-range index from the client
                // deletes nothing and sends no message.
                Waypoints.Waypoint removed = payload.index() >= 0 && payload.index() < current.list().size()
                        ? current.list().get(payload.index()) : null;
                if (removed != null) {
                    GpsItem.set(stack, current.remove(payload.index()));
                    player.displayClientMessage(
                            Component.translatable("message.deepcatch.gps.deleted", removed.name())
                                    .withStyle(ChatFormatting.GRAY), true);
                }
            }
        }
    }

    private static InteractionHand hand(boolean offhand) {
        return offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }
}
