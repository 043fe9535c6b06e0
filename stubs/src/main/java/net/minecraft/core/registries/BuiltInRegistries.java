// Stand-in for the game's class: only the registries this mod and the stand-in use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event", "net.minecraft.sounds.SoundEvents");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>("particle_type", "net.minecraft.core.particles.ParticleTypes");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type", "net.minecraft.world.entity.EntityType");
    public static final Registry<Item> ITEM = new Registry<>("item", "net.minecraft.world.item.Items", "air");
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>("attribute", "net.minecraft.world.entity.ai.attributes.Attributes");
}
