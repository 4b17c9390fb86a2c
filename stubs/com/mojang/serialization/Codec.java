// Stand-in for DataFixerUpper's Codec: encodes a value to a gson JsonElement and decodes it back, with errors as DataResult.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Works only with gson JSON, so encodeStart and parse take no DynamicOps; DataFixerUpper's Codec
 * takes one and can read and write any format through it.
 */
public interface Codec<A> {

    DataResult<JsonElement> encodeStart(A value);

    DataResult<A> parse(JsonElement json);

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(A value) {
                return encoder.apply(value);
            }

            @Override
            public DataResult<A> parse(JsonElement json) {
                return json == null ? DataResult.error(() -> "Missing value") : decoder.apply(json);
            }
        };
    }

    private static <N> Codec<N> primitive(String kind, Function<JsonPrimitive, Boolean> accepts,
                                          Function<JsonPrimitive, N> read, Function<N, JsonPrimitive> write) {
        return of(value -> DataResult.success(write.apply(value)), json ->
                json.isJsonPrimitive() && accepts.apply(json.getAsJsonPrimitive())
                        ? DataResult.success(read.apply(json.getAsJsonPrimitive()))
                        : DataResult.error(() -> "Not a " + kind + ": " + json));
    }

    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, p -> p.getAsNumber().intValue(), JsonPrimitive::new);
    Codec<Long> LONG = primitive("number", JsonPrimitive::isNumber, p -> p.getAsNumber().longValue(), JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, p -> p.getAsNumber().floatValue(), JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(value -> value >= min && value <= max ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject out = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                DataResult<JsonElement> key = keyCodec.encodeStart(entry.getKey());
                DataResult<JsonElement> value = valueCodec.encodeStart(entry.getValue());
                if (key.isError()) return key;
                if (value.isError()) return value;
                out.add(key.getOrThrow().getAsString(), value.getOrThrow());
            }
            return DataResult.success(out);
        }, json -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                DataResult<K> key = keyCodec.parse(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = valueCodec.parse(entry.getValue());
                // The first bad entry fails the whole map and keeps nothing. DataFixerUpper's map
                // codec instead returns the entries that did parse as a partial result beside the
                // error.
                if (key.isError()) return DataResult.error(key.error().get().messageSupplier());
                if (value.isError()) return DataResult.error(value.error().get().messageSupplier());
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            // Kept in the file's order, as the game's immutable maps keep it.
            return DataResult.success(java.util.Collections.unmodifiableMap(map));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(input -> input.has(name)
                        ? parse(input.get(name)).mapError(e -> name + ": " + e)
                        : DataResult.error(() -> "No key " + name + " in " + input),
                (value, output) -> encodeStart(value).map(json -> {
                    output.add(name, json);
                    return output;
                }));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(input -> input.has(name)
                        ? parse(input.get(name)).mapError(e -> name + ": " + e).map(Optional::of)
                        : DataResult.success(Optional.empty()),
                (value, output) -> value.isEmpty() ? DataResult.success(output)
                        : fieldOf(name).encode(value.get(), output));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray out = new JsonArray();
            for (A element : list) {
                DataResult<JsonElement> json = encodeStart(element);
                if (json.isError()) return json;
                out.add(json.getOrThrow());
            }
            return DataResult.success(out);
        }, json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> value = parse(element);
                // The first bad element fails the whole list and keeps nothing. DataFixerUpper's
                // list codec instead returns the elements that did parse as a partial result
                // beside the error.
                if (value.isError()) return DataResult.error(value.error().get().messageSupplier());
                list.add(value.getOrThrow());
            }
            return DataResult.success(List.copyOf(list));
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encodeStart(from.apply(value)), json -> parse(json).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return of(value -> encodeStart(from.apply(value)), json -> parse(json).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(value -> check.apply(value).flatMap(this::encodeStart), json -> parse(json).flatMap(check));
    }

    /** A value of a type named by this codec under "type", written by the codec that type gives. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return MapCodec.<E>of(input -> {
            DataResult<A> key = input.has(typeKey) ? parse(input.get(typeKey))
                    : DataResult.error(() -> "No key " + typeKey + " in " + input);
            return key.flatMap(k -> codec.apply(k).decode(input).map(e -> (E) e));
        }, (value, output) -> {
            A key = type.apply(value);
            return encodeStart(key).flatMap(json -> {
                output.add(typeKey, json);
                return ((MapCodec<E>) codec.apply(key)).encode(value, output);
            });
        }).codec();
    }
}
