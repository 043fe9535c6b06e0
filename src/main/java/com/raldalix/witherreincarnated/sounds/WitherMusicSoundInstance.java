package com.raldalix.witherreincarnated.sounds;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.events.HandleWitherMusicEvent;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Main and finale wither tracks. Built like the intro and outro (MASTER, no attenuation,
 * relative), but looping, and ticked so the volume follows the fade in HandleWitherMusicEvent.
 * It never stops itself; the music manager stops it.
 */
@OnlyIn(Dist.CLIENT)
public class WitherMusicSoundInstance extends SimpleSoundInstance implements TickableSoundInstance {

    public WitherMusicSoundInstance(SoundEvent sound) {
        super(sound.getLocation(), SoundSource.MASTER, WRClientConfig.music_volume.get().floatValue() * HandleWitherMusicEvent.volume, 1.0F, SoundInstance.createUnseededRandom(), true, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
    }

    @Override
    public void tick() {
        // Config volume 1 with the fade at 0.5 gives 0.5.
        this.volume = WRClientConfig.music_volume.get().floatValue() * HandleWitherMusicEvent.volume;
    }

    @Override
    public boolean isStopped() {
        return false;
    }
}
