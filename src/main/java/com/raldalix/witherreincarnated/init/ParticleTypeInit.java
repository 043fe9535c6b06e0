/*
 * Registers the mod's particle types under the "witherreincarnated" namespace through a deferred
 * register, whose suppliers run when the particle type registry is populated. One type carries
 * AdvancedParticleOption data, which is saved and sent to clients through that class's map codec
 * and stream codec. The other is a plain particle type with no extra data.
 */
package com.raldalix.witherreincarnated.init;

import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ParticleTypeInit {
	/**
	 * Static fields initialize in textual order, so REGISTER must stay above the holder fields
	 * that call register on it; otherwise those calls would see null.
	 */
	public static final DeferredRegister<ParticleType<?>> REGISTER = DeferredRegister.create(Registries.PARTICLE_TYPE, "witherreincarnated");
	/**
	 * Builds an anonymous ParticleType whose codec() and streamCodec() return
	 * AdvancedParticleOption's codecs, and passes overrideLimiter straight to the ParticleType
	 * constructor.
	 */
	private static DeferredHolder<ParticleType<?>, ParticleType<AdvancedParticleOption>> registerAdvancedParticle(String name,
	                                                                                                              boolean overrideLimiter) {
		return REGISTER.register(name, () -> new ParticleType<>(overrideLimiter) {
			@Override
			public MapCodec<AdvancedParticleOption> codec() {
				return AdvancedParticleOption.CODEC;
			}

			@Override
			public StreamCodec<? super RegistryFriendlyByteBuf, AdvancedParticleOption> streamCodec() {
				return AdvancedParticleOption.STREAM_CODEC;
			}
		});
	}

	public static final DeferredHolder<ParticleType<?>, ParticleType<AdvancedParticleOption>> ABSORB = registerAdvancedParticle("absorb", false);
	/**
	 * HUGE_SMOKE is built with the flag set to true, unlike ABSORB, and needs no option codec.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HUGE_SMOKE = REGISTER.register("huge_smoke", () -> new SimpleParticleType(true));
}
