// Stand-in for Mojang's Codec: turns a value into a data tree (encodeStart) and back (decode), through DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public interface Codec<A> {

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** Decodes the input; the pair holds the value and the input it was read from. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    /** Whole numbers that fit in an int; anything else is an error. */
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).flatMap(number -> {
                try {
                    // A fraction or an out-of-range number is an error here, unlike the library's
                    // INT, which truncates with Number.intValue.
                    return DataResult.success(Pair.of(new BigDecimal(number.toString()).intValueExact(), input));
                } catch (ArithmeticException | NumberFormatException e) {
                    return DataResult.error(() -> "Not an int: " + number);
                }
            });
        }
    };

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(value -> Pair.of(value, input));
        }
    };

    /** An int in [min, max]; out of range is an error both ways. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
                return check.apply(input).flatMap(value -> INT.encodeStart(ops, value));
            }

            @Override
            public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
                return INT.decode(ops, input).flatMap(pair -> check.apply(pair.getFirst()).map(value -> pair));
            }
        };
    }

    /** A list of this codec's values; any bad element makes the whole list an error. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (int i = 0; i < input.size(); i++) {
                    DataResult<T> result = prefixed(element.encodeStart(ops, input.get(i)), "Element " + i + ": ");
                    if (!result.isSuccess()) {
                        return result;
                    }
                    out.add(result.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        DataResult<Pair<A, T>> result = prefixed(element.decode(ops, items.get(i)), "Element " + i + ": ");
                        if (!result.isSuccess()) {
                            // Fails with no partial value here, while the library's list codec
                            // keeps the elements that decoded as a partial result.
                            return DataResult.error(() -> result.error().orElseThrow());
                        }
                        out.add(result.getOrThrow().getFirst());
                    }
                    return DataResult.success(Pair.of(Collections.unmodifiableList(out), input));
                });
            }
        };
    }

    /** A required field of a map: missing or bad is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                return prefixed(codec.decode(ops, value), "Field \"" + name + "\": ").map(Pair::getFirst);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                return prefixed(codec.encodeStart(ops, input), "Field \"" + name + "\": ").map(value -> {
                    into.put(name, value);
                    return into;
                });
            }
        };
    }

    /**
     * An optional field of a map: missing gives the default; present but failing to decode is an
     * error. A value equal to the default is not written.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(defaultValue);
                }
                return prefixed(codec.decode(ops, value), "Field \"" + name + "\": ").map(Pair::getFirst);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                if (Objects.equals(input, defaultValue)) {
                    return DataResult.success(into);
                }
                return prefixed(codec.encodeStart(ops, input), "Field \"" + name + "\": ").map(value -> {
                    into.put(name, value);
                    return into;
                });
            }
        };
    }

    /** The same data read as another type, both ways always succeeding. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    /** Like xmap, but reading may fail with an error. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return codec.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return codec.decode(ops, input).flatMap(pair ->
                        to.apply(pair.getFirst()).map(value -> Pair.<S, T>of(value, pair.getSecond())));
            }
        };
    }

    /** The result itself on success, else an error whose message starts with the prefix. */
    private static <R> DataResult<R> prefixed(DataResult<R> result, String prefix) {
        return result.isSuccess() ? result : DataResult.error(() -> prefix + result.error().orElseThrow());
    }
}
