// Stand-in for DataFixerUpper's Codec: reads and writes a value under a key of the stand-in's CompoundTag.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.nbt.CompoundTag;

public interface Codec<A> {
    Codec<Integer> INT = of(CompoundTag::putInt, CompoundTag::getInt);
    Codec<Float> FLOAT = of(CompoundTag::putFloat, CompoundTag::getFloat);
    Codec<String> STRING = of(CompoundTag::putString, CompoundTag::getString);

    void write(CompoundTag tag, String key, A value);

    A read(CompoundTag tag, String key);

    interface Writer<A> {
        void write(CompoundTag tag, String key, A value);
    }

    static <A> Codec<A> of(Writer<A> writer, BiFunction<CompoundTag, String, A> reader) {
        return new Codec<>() {
            public void write(CompoundTag tag, String key, A value) {
                writer.write(tag, key, value);
            }

            public A read(CompoundTag tag, String key) {
                return reader.apply(tag, key);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public void encode(A value, CompoundTag tag) {
                codec.write(tag, name, value);
            }

            public A decode(CompoundTag tag) {
                // A missing key throws IllegalArgumentException in this stub, whereas
                // DataFixerUpper's field codec returns an error DataResult.
                if (!tag.contains(name)) throw new IllegalArgumentException("No key " + name + " in " + tag);
                return codec.read(tag, name);
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public void encode(Optional<A> value, CompoundTag tag) {
                value.ifPresent(v -> codec.write(tag, name, v));
            }

            public Optional<A> decode(CompoundTag tag) {
                return tag.contains(name) ? Optional.of(codec.read(tag, name)) : Optional.empty();
            }
        };
    }
}
