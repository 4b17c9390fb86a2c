/*
 * Packs a sonar reading from server to client: four scalar readings, a capped list of probable
 * species ids and a capped list of echo contacts. Contact has its own hand-written codec, which
 * the outer composite codec applies to the contact list. The outer codec writes the fields in
 * declaration order and reads them back in that order.
 */
package net.valreren.deepcatch.network.payload;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.valreren.deepcatch.DeepCatch;

/**
 * Server → client: the sonar report, with up to 8 probable species and up to 32 contacts.
 */
public record SonarReportPayload(int source, int range, int depth, float temperature,
        List<ResourceLocation> probable, List<Contact> contacts) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SonarReportPayload> TYPE =
            new CustomPacketPayload.Type<>(DeepCatch.id("sonar_report"));

    /** One echo return. */
    public record Contact(long id, ResourceLocation species, double x, double y, double z,
            int population, float radius) {

        /**
         * Java evaluates constructor arguments left to right, so the reads in decode happen in
         * parameter order: long, id, three doubles, varint, float. Encode writes in that same
         * order, and any change must be made in both methods at once.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Contact> STREAM_CODEC =
                new StreamCodec<>() {
                    @Override
                    public Contact decode(RegistryFriendlyByteBuf buf) {
                        return new Contact(buf.readLong(), buf.readResourceLocation(), buf.readDouble(),
                                buf.readDouble(), buf.readDouble(), buf.readVarInt(), buf.readFloat());
                    }

                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, Contact c) {
                        buf.writeLong(c.id);
                        buf.writeResourceLocation(c.species);
                        buf.writeDouble(c.x);
                        buf.writeDouble(c.y);
                        buf.writeDouble(c.z);
                        buf.writeVarInt(c.population);
                        buf.writeFloat(c.radius);
                    }
                };
    }

    /**
     * list(8) and list(32) make the codec refuse a probable list over 8 entries or a contact list
     * over 32, so a sender holding longer lists has to trim them first.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SonarReportPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SonarReportPayload::source,
                    ByteBufCodecs.VAR_INT, SonarReportPayload::range,
                    ByteBufCodecs.VAR_INT, SonarReportPayload::depth,
                    ByteBufCodecs.FLOAT, SonarReportPayload::temperature,
                    ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list(8)), SonarReportPayload::probable,
                    Contact.STREAM_CODEC.apply(ByteBufCodecs.list(32)), SonarReportPayload::contacts,
                    SonarReportPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
