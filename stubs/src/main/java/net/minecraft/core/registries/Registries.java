// Stand-in for the game's class: here each key is the registry itself.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

public final class Registries {
    public static final Registry<SoundEvent> SOUND_EVENT = BuiltInRegistries.SOUND_EVENT;
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = BuiltInRegistries.PARTICLE_TYPE;
    public static final Registry<EntityType<?>> ENTITY_TYPE = BuiltInRegistries.ENTITY_TYPE;
    /**
     * Has no bootstrap class, whereas the game loads biomes and damage types from each world's
     * data packs.
     */
    public static final Registry<Biome> BIOME = new Registry<>("worldgen/biome", null);
    public static final Registry<DamageType> DAMAGE_TYPE = new Registry<>("damage_type", null);
}
