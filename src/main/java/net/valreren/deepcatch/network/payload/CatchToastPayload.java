/*
 * Carries a catch result from server to client for the toast: the caught item, two flags and two
 * counts. STREAM_CODEC writes the fields in the order listed and the record constructor rebuilds
 * them in that same order, so both must change together. TYPE is the id the channel matches this
 * payload under.
 */
package net.valreren.deepcatch.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.DeepCatch;

/** Server → client: shows the catch toast. */
public record CatchToastPayload(ItemStack stack, boolean newSpecies, boolean newRecord, int xp, int newLevel) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CatchToastPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("catch_toast"));

    /**
     * The two ints go as VAR_INTs, so small xp and level values take one byte each, while negative
     * values would take five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CatchToastPayload> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, CatchToastPayload::stack,
            ByteBufCodecs.BOOL, CatchToastPayload::newSpecies,
            ByteBufCodecs.BOOL, CatchToastPayload::newRecord,
            ByteBufCodecs.VAR_INT, CatchToastPayload::xp,
            ByteBufCodecs.VAR_INT, CatchToastPayload::newLevel,
            CatchToastPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
