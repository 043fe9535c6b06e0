// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;

public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int color;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int color) { this.type = type; this.color = color; }
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        return new ColorParticleOption(type, 0xFF000000 | channel(r) << 16 | channel(g) << 8 | channel(b));
    }
    /**
     * Clamps to 0..1 and rounds, so 0.5 gives 128; the game's conversion floors the unclamped
     * product, giving 127.
     */
    private static int channel(float v) { return Math.round(Math.max(0, Math.min(1, v)) * 255); }
    public static MapCodec<ColorParticleOption> codec(ParticleType<ColorParticleOption> type) {
        return new MapCodec<>() {
            public void encode(ColorParticleOption value, CompoundTag tag) { Codec.INT.write(tag, "color", value.color); }
            public ColorParticleOption decode(CompoundTag tag) { return new ColorParticleOption(type, tag.getInt("color")); }
        };
    }
    public static StreamCodec<ByteBuf, ColorParticleOption> streamCodec(ParticleType<ColorParticleOption> type) {
        return StreamCodec.of((buf, o) -> buf.writeInt(o.color), buf -> new ColorParticleOption(type, buf.readInt()));
    }
    @Override public ParticleType<ColorParticleOption> getType() { return type; }
}
