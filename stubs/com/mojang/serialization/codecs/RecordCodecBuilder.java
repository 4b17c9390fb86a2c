// Stand-in for DataFixerUpper's RecordCodecBuilder: one field of a record (its MapCodec and getter), and the
// builder that joins up to 16 fields into a record codec.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    /** Joins the fields: decodes each in order and hands the values to the constructor. */
    @SuppressWarnings("unchecked")
    public static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        List<RecordCodecBuilder<O, Object>> all = new ArrayList<>();
        fields.forEach(field -> all.add((RecordCodecBuilder<O, Object>) field));
        return new RecordCodecBuilder<>(Function.identity(), MapCodec.of(input -> {
            Object[] values = new Object[all.size()];
            for (int i = 0; i < values.length; i++) {
                DataResult<Object> value = all.get(i).codec.decode(input);
                // The first field that fails ends decoding with only its own error.
                // DataFixerUpper's record codec goes on and joins the errors of every failing
                // field.
                if (value.isError()) return DataResult.error(value.error().get().messageSupplier());
                values[i] = value.getOrThrow();
            }
            return DataResult.success(constructor.apply(values));
        }, (value, output) -> {
            DataResult<JsonObject> result = DataResult.success(output);
            for (RecordCodecBuilder<O, Object> field : all) {
                result = result.flatMap(out -> field.codec.encode(field.getter.apply(value), out));
            }
            return result;
        }));
    }

    public static final class Instance<O> extends Products.Group<O> {
    }
}
