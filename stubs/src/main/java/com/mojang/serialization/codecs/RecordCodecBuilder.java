// Stand-in for DataFixerUpper's RecordCodecBuilder: group() of the 4 and 11 fields this mod uses.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> field;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E, F, G, H, I, J, K> P11<O, A, B, C, D, E, F, G, H, I, J, K> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k) {
            return new P11<>(a, b, c, d, e, f, g, h, i, j, k);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> record(RecordCodecBuilder[] fields, Function<Object[], O> make) {
        return new MapCodec<>() {
            public void encode(O value, CompoundTag tag) {
                for (RecordCodecBuilder f : fields) f.field.encode(f.getter.apply(value), tag);
            }

            // A field that fails to decode throws here and stops the whole record, whereas
            // DataFixerUpper reports such failures through a DataResult.
            public O decode(CompoundTag tag) {
                Object[] v = new Object[fields.length];
                for (int n = 0; n < v.length; n++) v[n] = fields[n].field.decode(tag);
                return make.apply(v);
            }
        };
    }

    public interface F4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface F11<A, B, C, D, E, F, G, H, I, J, K, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k);
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> inst, F4<A, B, C, D, O> f) {
            return record(new RecordCodecBuilder[]{a, b, c, d}, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public record P11<O, A, B, C, D, E, F, G, H, I, J, K>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> inst, F11<A, B, C, D, E, F, G, H, I, J, K, O> fn) {
            return record(new RecordCodecBuilder[]{a, b, c, d, e, f, g, h, i, j, k}, v -> fn.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9], (K) v[10]));
        }
    }
}
