// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * Reads and writes a gson JsonObject directly, where DataFixerUpper's MapCodec works through
 * MapLike and RecordBuilder for any DynamicOps.
 */
public abstract class MapCodec<A> {

    public abstract DataResult<A> decode(JsonObject input);

    public abstract DataResult<JsonObject> encode(A value, JsonObject output);

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder,
                                     java.util.function.BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return decoder.apply(input);
            }

            @Override
            public DataResult<JsonObject> encode(A value, JsonObject output) {
                return encoder.apply(value, output);
            }
        };
    }

    public Codec<A> codec() {
        return Codec.of(value -> encode(value, new JsonObject()).map(JsonElement.class::cast),
                json -> json.isJsonObject() ? decode(json.getAsJsonObject())
                        : DataResult.error(() -> "Not a JSON object: " + json));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(input -> decode(input).map(to), (value, output) -> encode(from.apply(value), output));
    }
}
