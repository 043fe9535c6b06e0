/*
 * Registers the mod's sound events under the "witherreincarnated" namespace with a deferred
 * register, one holder per key. Each key serves as both the registry name and the sound's
 * location, and each event is variable range, so how far it can be heard scales with the volume it
 * is played at. The keys fall into music tracks, wither boss sounds and possessed-mob sounds. A
 * holder yields its SoundEvent through get() only after registration has run.
 */
package com.raldalix.witherreincarnated.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SoundEventInit {
	/**
	 * This must stay above the holder fields, because static fields initialize in order and
	 * register() reads REGISTER; moved below them, the first register call would hit null.
	 */
	public static final DeferredRegister<SoundEvent> REGISTER = DeferredRegister.create(Registries.SOUND_EVENT, "witherreincarnated");
	/**
	 * The same key feeds the registry name and the sound location. For example,
	 * "entity.wither.laser" becomes witherreincarnated:entity.wither.laser in both places, so a
	 * key that is changed here must also change in the sound definitions that refer to it.
	 */
	private static DeferredHolder<SoundEvent, SoundEvent> register(String key) {
		return REGISTER.register(key, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("witherreincarnated", key)));
	}
	/**
	 * These are the four music tracks; the other groups follow the vanilla "entity.<type>.<sound>"
	 * naming style.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_WITHER = register("music.wither");
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_WITHER_FINALE = register("music.wither_finale");
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_WITHER_INTRO = register("music.wither_intro");
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_WITHER_OUTRO = register("music.wither_outro");

	/**
	 * These are sounds tied to the wither boss. WITHER_DEATH is played once by LivingEntityMixin's
	 * death animation, at volume 50.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_LASER = register("entity.wither.laser");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_POSSESS = register("entity.wither.possess");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_IDLE = register("entity.wither.idle");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_IDLE_WEAK = register("entity.wither.idle_weak");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_HURT = register("entity.wither.hurt");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_DEATH = register("entity.wither.death");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_SPAWN = register("entity.wither.spawn");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_SHOOT = register("entity.wither.shoot");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_CHARGE = register("entity.wither.charge");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_STUN = register("entity.wither.stun");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_BARRAGE = register("entity.wither.barrage");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_DEFLECT_SKULL = register("entity.wither.deflect_skull");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_PROJECTILE_EXPLOSION = register("entity.wither.projectile_explosion");
	/**
	 * The loop sounds come in a normal version and a weakened version.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_LOOP = register("entity.wither.loop");
	public static final DeferredHolder<SoundEvent, SoundEvent> WITHER_LOOP_WEAKENED = register("entity.wither.loop_weakened");

	/**
	 * These are sounds for mobs in the possessed state.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> POSSESSED_IDLE = register("entity.possessed.idle");
	public static final DeferredHolder<SoundEvent, SoundEvent> POSSESSED_HURT = register("entity.possessed.hurt");
	public static final DeferredHolder<SoundEvent, SoundEvent> POSSESSED_UNPOSSESS = register("entity.possessed.unpossess");
}
