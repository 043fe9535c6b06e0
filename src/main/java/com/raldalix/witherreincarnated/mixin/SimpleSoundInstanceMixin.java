/*
 * Replaces the instance that forMusic builds when the requested sound matches a wither music
 * entry. The main and finale tracks become a WitherMusicSoundInstance. The intro and outro become
 * a non-looping SimpleSoundInstance on the master channel at the configured music volume. Any
 * other sound keeps the vanilla instance.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.events.HandleWitherMusicEvent;
import com.raldalix.witherreincarnated.sounds.WitherMusicSoundInstance;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SimpleSoundInstance.class)
public abstract class SimpleSoundInstanceMixin extends AbstractSoundInstance
{
    /**
     * Present only so the mixin can extend AbstractSoundInstance.
     */
    protected SimpleSoundInstanceMixin(SoundEvent soundEvent, SoundSource source, RandomSource random)
    {
        super(soundEvent, source, random);
    }

    @Inject(method = "forMusic", at = @At("RETURN"), cancellable = true)
    private static void witherreincarnated_changeMusicForWither(SoundEvent sound, CallbackInfoReturnable<SimpleSoundInstance> cir)
    {
        HandleWitherMusicEvent.WitherMusic type = HandleWitherMusicEvent.WitherMusic.bySoundEvent(sound);

        // The type is a single value, so at most one of the two replacements applies.
        if(type == HandleWitherMusicEvent.WitherMusic.WITHER || type == HandleWitherMusicEvent.WitherMusic.WITHER_FINALE)
            cir.setReturnValue(new WitherMusicSoundInstance(sound));
        // The delay is 0 and there is no attenuation, with relative positioning at zero
        // coordinates, so the clip plays directly at the listener. Using MASTER with the config
        // volume makes its loudness follow that setting instead of the music slider.
        if(type == HandleWitherMusicEvent.WitherMusic.WITHER_INTRO || type == HandleWitherMusicEvent.WitherMusic.WITHER_OUTRO)
            cir.setReturnValue(new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, WRClientConfig.music_volume.get().floatValue(), 1.0F, SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true));
    }
}
