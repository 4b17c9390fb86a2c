package net.valreren.deepcatch.net;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The wear on a net's mesh and whether it is reinforced.<br>
 *
 * <p>Reinforcement raises how much wear the mesh can take.</p>
 */
public record NetState(int wear, boolean reinforced) {

    public static final NetState NEW = new NetState(0, false);

    /**
     * Missing fields read as 0 wear and not reinforced, so older saved data loads as a new net.
     */
    public static final Codec<NetState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("wear", 0).forGetter(NetState::wear),
            Codec.BOOL.optionalFieldOf("reinforced", false).forGetter(NetState::reinforced)
    ).apply(instance, NetState::new));

    public static final StreamCodec<ByteBuf, NetState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, NetState::wear,
            ByteBufCodecs.BOOL, NetState::reinforced,
            NetState::new);

    /** How much wear this mesh can hold before it tears. */
    public int maxWear(NetTier tier) {
        // Reinforcing multiplies durability by 1.6 with rounding; 240 becomes 384 and 900 becomes
        // 1440.
        return reinforced ? Math.round(tier.durability() * 1.6f) : tier.durability();
    }

    public boolean torn(NetTier tier) {
        // Wear equal to the limit already counts as torn.
        return wear >= maxWear(tier);
    }
}
