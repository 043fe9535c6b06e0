/*
 * Hooks every sound instance's getSource so that wither music can be moved onto the music channel.
 * After the original method returns, the hook looks up the instance's location in the wither music
 * enum. If the location is one of the four music tracks, the config has loaded and the client
 * option is on, the hook replaces the returned source with MUSIC, so the music volume slider
 * controls it.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.WitherReincarnated;
import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.events.HandleWitherMusicEvent;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSoundInstance.class)
public abstract class AbstractSoundInstanceMixin {

	/**
	 * The shadowed field exposes the sound instance's own location, which the lookup below needs.
	 */
	@Shadow
	@Final
	protected ResourceLocation location;

	@Inject(method = "getSource", at = @At(value = "RETURN"), cancellable = true)
	private void witherreincarnated_changeSoundSourceBasedOnConfig(CallbackInfoReturnable<SoundSource> callback) {
		HandleWitherMusicEvent.WitherMusic music = HandleWitherMusicEvent.WitherMusic.byLocation(this.location);
		// configLoaded is tested first, so the short-circuit keeps the client option from being
		// read before the config has loaded. Any lookup result other than the four music constants
		// leaves the original source unchanged.
		if (WitherReincarnated.configLoaded &&
				(music == HandleWitherMusicEvent.WitherMusic.WITHER || music == HandleWitherMusicEvent.WitherMusic.WITHER_FINALE || music == HandleWitherMusicEvent.WitherMusic.WITHER_INTRO || music == HandleWitherMusicEvent.WitherMusic.WITHER_OUTRO) &&
				WRClientConfig.music_obeys_music_volume_slider.get()) {
			callback.setReturnValue(SoundSource.MUSIC);
		}
	}
}
