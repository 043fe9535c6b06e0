/*
 * A general particle options type that carries a particle type id string and ten floats whose
 * meaning depends on the particle that reads them. CODEC serialises it by named fields and
 * STREAM_CODEC writes it to the network in a fixed order. getType looks the id up in the particle
 * type registry, so the same class can back several registered particle types.
 */
package com.raldalix.witherreincarnated.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class AdvancedParticleOption implements ParticleOptions {

    /**
     * Holds a registry id as text, and getType parses it back on each call.
     */
    private final String particleType;
    /**
     * v0 to v9 are generic slots. AbsorbParticle, for one, reads v0 to v6.
     */
    public final float v0;
    public final float v1;
    public final float v2;
    public final float v3;
    public final float v4;
    public final float v5;
    public final float v6;

    public final float v7;
    public final float v8;
    public final float v9;

    /**
     * The serialised field names count from 1, so "Value 1" maps to v0 and "Value 10" to v9.
     */
    public static final MapCodec<AdvancedParticleOption> CODEC = RecordCodecBuilder.mapCodec((builder) -> {
        return builder.group(
                Codec.STRING.fieldOf("particleType").forGetter((options) -> options.particleType),
                Codec.FLOAT.fieldOf("Value 1").forGetter((options) -> options.v0),
                Codec.FLOAT.fieldOf("Value 2").forGetter((options) -> options.v1),
                Codec.FLOAT.fieldOf("Value 3").forGetter((options) -> options.v2),
                Codec.FLOAT.fieldOf("Value 4").forGetter((options) -> options.v3),
                Codec.FLOAT.fieldOf("Value 5").forGetter((options) -> options.v4),
                Codec.FLOAT.fieldOf("Value 6").forGetter((options) -> options.v5),
                Codec.FLOAT.fieldOf("Value 7").forGetter((options) -> options.v6),
                Codec.FLOAT.fieldOf("Value 8").forGetter((options) -> options.v7),
                Codec.FLOAT.fieldOf("Value 9").forGetter((options) -> options.v8),
                Codec.FLOAT.fieldOf("Value 10").forGetter((options) -> options.v9)
        ).apply(builder, (particleType, v0, v1, v2, v3, v4, v5, v6, v7, v8, v9) -> {
            return new AdvancedParticleOption(particleType, v0, v1, v2, v3, v4, v5, v6, v7, v8, v9);
        });
    });

    /**
     * The encoder and decoder must keep the same order: the id string first, then v0 through v9.
     * Java evaluates constructor arguments left to right, so the readFloat calls fill v0 to v9 in
     * sequence.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, options) -> {
                buf.writeUtf(options.particleType);
                buf.writeFloat(options.v0);
                buf.writeFloat(options.v1);
                buf.writeFloat(options.v2);
                buf.writeFloat(options.v3);
                buf.writeFloat(options.v4);
                buf.writeFloat(options.v5);
                buf.writeFloat(options.v6);
                buf.writeFloat(options.v7);
                buf.writeFloat(options.v8);
                buf.writeFloat(options.v9);
            },
            buf -> new AdvancedParticleOption(buf.readUtf(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));

    public AdvancedParticleOption(String particleType, float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, float v9) {
        this.particleType = particleType;
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
    }

    /**
     * Fills the slots from the list in order, and any slot past the list's end becomes 0. For
     * example, [1, 255] gives v0 = 1 and v1 = 255, with v2 to v9 set to 0. Entries beyond the
     * tenth are ignored. The id comes from the holder, so it always names a registered type.
     */
    public AdvancedParticleOption(DeferredHolder<ParticleType<?>, ? extends ParticleType<?>> particleType, List<Float> vals) {
        this(particleType.getId().toString(), vals.size() >= 1 ? vals.get(0) : 0f,  vals.size() >= 2 ? vals.get(1) : 0f, vals.size() >= 3 ? vals.get(2) : 0f,  vals.size() >= 4 ? vals.get(3) : 0f, vals.size() >= 5 ? vals.get(4) : 0f, vals.size() >= 6 ? vals.get(5) : 0f,  vals.size() >= 7 ? vals.get(6) : 0f, vals.size() >= 8 ? vals.get(7) : 0f, vals.size() >= 9 ? vals.get(8) : 0f,  vals.size() >= 10 ? vals.get(9) : 0f);
    }

    public ParticleType<AdvancedParticleOption> getType() {
        // The cast is unchecked. It assumes the registered type uses this options class.
        return (ParticleType<AdvancedParticleOption>) BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(this.particleType));
    }
}
