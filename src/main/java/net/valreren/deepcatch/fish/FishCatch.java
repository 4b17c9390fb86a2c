/*
 * Holds one caught fish as an immutable record with two encodings: a Codec for saved data, where
 * every field but species may be absent and takes a default, and a hand-written StreamCodec that
 * writes the fields in a fixed order. Bulk catches carry zero weight and length, which isMeasured
 * detects. The with- methods return changed copies, and freshness turns the catch day into a
 * Freshness band. The formatters use Locale.ROOT, so the decimal separator does not follow the
 * player's locale.
 */
package net.valreren.deepcatch.fish;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * A physical catch, stored on a fish item stack as a data component.
 *
 * @param species the fish species id
 * @param weight  weight in kilograms, 0 if unmeasured (bulk catch)
 * @param length  length in centimetres, 0 if unmeasured
 * @param quality rolled quality
 * @param variant species variant id, or {@code ""} if none
 * @param day     day of catch
 * @param method  how it was caught
 * @param angler  name of the angler, or {@code ""} if unknown
 */
public record FishCatch(
        ResourceLocation species,
        float weight,
        float length,
        FishQuality quality,
        String variant,
        long day,
        CatchMethod method,
        String angler
) {

    /**
     * Data holding only a species still loads: the other fields default to 0 size, NORMAL quality,
     * empty variant and angler, day 0 and the OTHER method.
     */
    public static final Codec<FishCatch> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("species").forGetter(FishCatch::species),
            Codec.FLOAT.optionalFieldOf("weight", 0.0F).forGetter(FishCatch::weight),
            Codec.FLOAT.optionalFieldOf("length", 0.0F).forGetter(FishCatch::length),
            FishQuality.CODEC.optionalFieldOf("quality", FishQuality.NORMAL).forGetter(FishCatch::quality),
            Codec.STRING.optionalFieldOf("variant", "").forGetter(FishCatch::variant),
            Codec.LONG.optionalFieldOf("day", 0L).forGetter(FishCatch::day),
            CatchMethod.CODEC.optionalFieldOf("method", CatchMethod.OTHER).forGetter(FishCatch::method),
            Codec.STRING.optionalFieldOf("angler", "").forGetter(FishCatch::angler)
    ).apply(instance, FishCatch::new));

    /**
     * decode must read in exactly the order encode writes; changing one method without the other
     * shifts every later read and corrupts the rest of the record.
     */
    public static final StreamCodec<ByteBuf, FishCatch> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FishCatch decode(ByteBuf buf) {
            ResourceLocation species = ResourceLocation.STREAM_CODEC.decode(buf);
            // Sizes travel as raw 4-byte floats, so fractional kilograms and centimetres arrive
            // unchanged.
            float weight = buf.readFloat();
            float length = buf.readFloat();
            FishQuality quality = FishQuality.STREAM_CODEC.decode(buf);
            String variant = ByteBufCodecs.STRING_UTF8.decode(buf);
            long day = ByteBufCodecs.VAR_LONG.decode(buf);
            CatchMethod method = CatchMethod.STREAM_CODEC.decode(buf);
            String angler = ByteBufCodecs.STRING_UTF8.decode(buf);
            return new FishCatch(species, weight, length, quality, variant, day, method, angler);
        }

        @Override
        public void encode(ByteBuf buf, FishCatch value) {
            ResourceLocation.STREAM_CODEC.encode(buf, value.species);
            buf.writeFloat(value.weight);
            buf.writeFloat(value.length);
            FishQuality.STREAM_CODEC.encode(buf, value.quality);
            ByteBufCodecs.STRING_UTF8.encode(buf, value.variant);
            ByteBufCodecs.VAR_LONG.encode(buf, value.day);
            CatchMethod.STREAM_CODEC.encode(buf, value.method);
            ByteBufCodecs.STRING_UTF8.encode(buf, value.angler);
        }
    };

    /** A catch without physical stats. */
    public static FishCatch bulk(ResourceLocation species, FishQuality quality, long day, CatchMethod method) {
        // Zero weight is what marks the catch unmeasured for isMeasured; variant and angler are
        // left empty.
        return new FishCatch(species, 0, 0, quality, "", day, method, "");
    }

    public boolean isMeasured() {
        // Strictly greater than zero, so a weight of 0 or below counts as an unmeasured catch.
        return weight > 0;
    }

    public boolean hasVariant() {
        return !variant.isEmpty();
    }

    public FishCatch withDay(long newDay) {
        return new FishCatch(species, weight, length, quality, variant, newDay, method, angler);
    }

    public FishCatch withQuality(FishQuality newQuality) {
        return new FishCatch(species, weight, length, newQuality, variant, day, method, angler);
    }

    public Freshness freshness(long currentDay) {
        // Clamped at zero, so a catch day later than currentDay, e.g. day 10 read on day 8, gives
        // age 0 and FRESH rather than a negative age; PRESERVED never comes from this path.
        return Freshness.ofAge(Math.max(0, currentDay - day));
    }

    /** Formatted weight, e.g. "0.42 kg" / "8.4 kg" / "250 kg". Locale-stable. */
    public static String formatWeight(float kilograms) {
        // Three bands by size, e.g. 0.423 prints "0.42 kg" and 42.06 prints "42.1 kg"; rounding
        // near a boundary can print "1.00 kg" for 0.999 or "100.0 kg" for 99.97.
        if (kilograms < 1f) {
            return String.format(Locale.ROOT, "%.2f kg", kilograms);
        } else if (kilograms < 100f) {
            return String.format(Locale.ROOT, "%.1f kg", kilograms);
        }
        return String.format(Locale.ROOT, "%.0f kg", kilograms);
    }

    /** Formatted length, e.g. "62 cm" / "1.40 m". */
    public static String formatLength(float centimetres) {
        // Below 100 cm whole centimetres, otherwise metres with two decimals; 99.6 rounds up to
        // "100 cm" while 100 prints "1.00 m".
        if (centimetres < 100f) {
            return String.format(Locale.ROOT, "%.0f cm", centimetres);
        }
        return String.format(Locale.ROOT, "%.2f m", centimetres / 100f);
    }
}
