/*
 * Sends a waypoint edit from client to server: which hand holds the item, an action, a waypoint
 * index and a name. The action goes as its ordinal and comes back through Action.of. The index and
 * name are carried as given.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.deepcatch.DeepCatch;

/** Client → server: save, delete or select a waypoint on the item in the given hand. */
public record WaypointPayload(boolean offhand, Action action, int index, String name)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<WaypointPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("waypoint"));

    public enum Action {
        SAVE, DELETE, SELECT;

        private static final Action[] VALUES = values();

        /** Out-of-range ordinals wrap around instead of failing. */
        public static Action of(int i) {
            // With three constants, 3 maps to SAVE, 4 to DELETE and -1 to SELECT, because floorMod
            // never returns a negative.
            return VALUES[Math.floorMod(i, VALUES.length)];
        }
    }

    /**
     * stringUtf8(24) limits the name to 24 characters, and the codec fails on a longer one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WaypointPayload::offhand,
                    ByteBufCodecs.VAR_INT.map(Action::of, Enum::ordinal), WaypointPayload::action,
                    ByteBufCodecs.VAR_INT, WaypointPayload::index,
                    ByteBufCodecs.stringUtf8(24), WaypointPayload::name,
                    WaypointPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
