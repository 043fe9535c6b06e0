// Stand-in for DataFixerUpper's MapCodec: fields written into and read from one CompoundTag.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag tag);

    /**
     * Gives the value with no error channel, whereas DataFixerUpper's MapCodec decode returns a
     * DataResult.
     */
    public abstract A decode(CompoundTag tag);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        MapCodec<A> map = this;
        return Codec.of((tag, key, value) -> {
            CompoundTag sub = new CompoundTag();
            map.encode(value, sub);
            tag.put(key, sub);
        }, (tag, key) -> map.decode(tag.getCompound(key)));
    }
}
