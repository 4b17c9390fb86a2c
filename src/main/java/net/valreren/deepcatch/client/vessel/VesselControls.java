/*
 * Declares three in-game key mappings in one category, with N, H and G as defaults; register adds
 * them to the key mapping event. Each client tick, onClientTick drains the queued presses. Net and
 * horn presses become VesselActionPayloads sent to the server for the vessel the player rides.
 * Cruise is toggled on the client entity, only for the driver of a vessel fitted with an
 * autopilot, and the result is shown in the action bar.
 */
package net.valreren.deepcatch.client.vessel;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselAction;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.network.payload.VesselActionPayload;
import org.lwjgl.glfw.GLFW;

/** The vessel keys. */
public final class VesselControls {

    public static final String CATEGORY = "key.categories.deepcatch";

    /**
     * IN_GAME limits conflicts and firing to gameplay, not open screens.
     */
    public static final KeyMapping NET = new KeyMapping(
            "key.deepcatch.vessel_net", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N, CATEGORY);

    public static final KeyMapping HORN = new KeyMapping(
            "key.deepcatch.vessel_horn", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, CATEGORY);

    public static final KeyMapping CRUISE = new KeyMapping(
            "key.deepcatch.vessel_cruise", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G, CATEGORY);

    private VesselControls() {}

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(NET);
        event.register(HORN);
        event.register(CRUISE);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Null unless the player exists and rides a FishingVesselEntity; every branch below checks
        // this.
        FishingVesselEntity vessel = player != null && player.getVehicle() instanceof FishingVesselEntity v ? v : null;

        // Presses are drained even when the player is not aboard, so clicks made ashore are thrown
        // away rather than firing after boarding.
        while (NET.consumeClick()) {
            if (vessel != null) PacketDistributor.sendToServer(new VesselActionPayload(vessel.getId(), VesselAction.TOGGLE_NET));
        }

        while (HORN.consumeClick()) {
            if (vessel != null) PacketDistributor.sendToServer(new VesselActionPayload(vessel.getId(), VesselAction.HORN));
        }

        while (CRUISE.consumeClick()) {
            // Only the controlling passenger can toggle cruise; other riders' presses are consumed
            // and ignored.
            if (vessel == null || vessel.getControllingPassenger() != player) continue;
            if (!vessel.hasModule(VesselModule.AUTOPILOT)) {
                // The second argument true shows the message above the hotbar instead of in chat.
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.needs_autopilot"), true);
                continue;
            }
            // Toggles the client copy of the vessel and sends nothing here; the message reads the
            // state after the toggle.
            vessel.toggleCruise();
            player.displayClientMessage(Component.translatable(vessel.cruiseControl()
                    ? "message.deepcatch.vessel.cruise_on" : "message.deepcatch.vessel.cruise_off"), true);
        }
    }
}
