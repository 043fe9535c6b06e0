// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
    @Override public SimpleParticleType getType() { return this; }
    @Override public MapCodec<SimpleParticleType> codec() {
        SimpleParticleType self = this;
        return new MapCodec<>() {
            public void encode(SimpleParticleType value, CompoundTag tag) {}
            public SimpleParticleType decode(CompoundTag tag) { return self; }
        };
    }
    @Override public StreamCodec<? super RegistryFriendlyByteBuf, SimpleParticleType> streamCodec() { return StreamCodec.unit(this); }
}
