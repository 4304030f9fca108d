// Stand-in for Mojang's RecordCodecBuilder: builds a codec for a record from its fields' MapCodecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of record {@code O}: its value type {@code F}, how to read it from the record, and its MapCodec. */
public final class RecordCodecBuilder<O, F> {

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** Used as {@code create(instance -> instance.group(a.forGetter(X::a), ...).apply(instance, X::new))}. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> whole = builder.apply(new Instance<>());
        return whole.codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeField(O record, DynamicOps<T> ops, Map<String, T> into) {
        return codec.encode(getter.apply(record), ops, into);
    }

    /** Writes each field of the record in turn; the first error stops it. */
    private static <O, T> DataResult<Map<String, T>> encodeAll(List<RecordCodecBuilder<O, ?>> fields, O record,
                                                              DynamicOps<T> ops, Map<String, T> into) {
        DataResult<Map<String, T>> result = DataResult.success(into);
        for (RecordCodecBuilder<O, ?> field : fields) {
            result = result.flatMap(map -> field.encodeField(record, ops, map));
        }
        return result;
    }

    private static <O> RecordCodecBuilder<O, O> whole(MapCodec<O> codec) {
        return new RecordCodecBuilder<>(Function.identity(), codec);
    }

    /**
     * Offers group for two or six fields only, unlike Mojang's Instance, which takes from one up
     * to sixteen fields.
     */
    public static final class Instance<O> {

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }
    }

    public static final class P2<O, F1, F2> {

        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;

        private P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            this.f1 = f1;
            this.f2 = f2;
        }

        /**
         * The instance argument is ignored here, while Mojang's apply uses it to combine the
         * fields.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return whole(new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    // Decoding stops at the first field that fails, so only its error is given;
                    // Mojang's builder joins the errors of all failing fields.
                    return f1.codec.decode(ops, input).flatMap(v1 ->
                            f2.codec.decode(ops, input).map(v2 -> constructor.apply(v1, v2)));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O record, DynamicOps<T> ops, Map<String, T> into) {
                    return encodeAll(List.of(f1, f2), record, ops, into);
                }
            });
        }
    }

    public static final class P6<O, F1, F2, F3, F4, F5, F6> {

        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;
        private final RecordCodecBuilder<O, F3> f3;
        private final RecordCodecBuilder<O, F4> f4;
        private final RecordCodecBuilder<O, F5> f5;
        private final RecordCodecBuilder<O, F6> f6;

        private P6(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                   RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.f4 = f4;
            this.f5 = f5;
            this.f6 = f6;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> constructor) {
            return whole(new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    // As in P2, only the first failing field's error comes back, where Mojang's
                    // builder would report every failing field.
                    return f1.codec.decode(ops, input).flatMap(v1 ->
                            f2.codec.decode(ops, input).flatMap(v2 ->
                            f3.codec.decode(ops, input).flatMap(v3 ->
                            f4.codec.decode(ops, input).flatMap(v4 ->
                            f5.codec.decode(ops, input).flatMap(v5 ->
                            f6.codec.decode(ops, input).map(v6 -> constructor.apply(v1, v2, v3, v4, v5, v6)))))));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O record, DynamicOps<T> ops, Map<String, T> into) {
                    return encodeAll(List.of(f1, f2, f3, f4, f5, f6), record, ops, into);
                }
            });
        }
    }
}
