/*
 * Checks that AdvancedParticleOption turns its parameter list into exactly ten float fields, v0 to
 * v9, and that the stream codec of the registered absorb type carries those fields and the type
 * through an encode and decode. The loader is booted once before any test, so
 * ParticleTypeInit.ABSORB can be resolved with get(). values() copies the ten fields into one
 * array, so a whole option can be compared in one assertion.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.fml.loading.Boot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AdvancedParticleOptionTest {
    /**
     * Runs once for the class, before any test reads a registered type.
     */
    @BeforeAll
    static void boot() {
        Boot.boot(Path.of("config"));
    }

    static float[] values(AdvancedParticleOption o) {
        return new float[] {o.v0, o.v1, o.v2, o.v3, o.v4, o.v5, o.v6, o.v7, o.v8, o.v9};
    }

    /**
     * A two-value list fills v0 and v1 and leaves the other eight at zero. A twelve-value list
     * keeps 1 to 10 and drops 11 and 12.
     */
    @Test
    void missingValuesPadWithZeroAndExtrasAreDropped() {
        AdvancedParticleOption two = new AdvancedParticleOption(ParticleTypeInit.ABSORB, List.of(1F, 2F));
        assertArrayEquals(new float[] {1, 2, 0, 0, 0, 0, 0, 0, 0, 0}, values(two));
        AdvancedParticleOption twelve = new AdvancedParticleOption(ParticleTypeInit.ABSORB, List.of(1F, 2F, 3F, 4F, 5F, 6F, 7F, 8F, 9F, 10F, 11F, 12F));
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, values(twelve));
        assertSame(ParticleTypeInit.ABSORB.get(), twelve.getType());
    }

    @Test
    void streamCodecOfTheRegisteredTypeKeepsTypeAndAllTenValues() {
        // The values mix signs, whole numbers, fractions and a small 1e-3, so any rounding or
        // reordering by the codec would show in the array comparison.
        AdvancedParticleOption o = new AdvancedParticleOption(ParticleTypeInit.ABSORB, List.of(1F, 16777215F, 0.1F, 5F, -3.25F, 64.5F, 7F, 8.5F, -9F, 1e-3F));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ParticleTypeInit.ABSORB.get().streamCodec().encode(buf, o);
        AdvancedParticleOption back = ParticleTypeInit.ABSORB.get().streamCodec().decode(buf);
        // Nothing left to read means decode used exactly the bytes that encode wrote.
        assertFalse(buf.isReadable());
        assertArrayEquals(values(o), values(back));
        assertSame(ParticleTypeInit.ABSORB.get(), back.getType());
    }
}
