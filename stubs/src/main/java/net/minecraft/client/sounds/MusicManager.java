// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.sounds;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.util.RandomSource;

public class MusicManager {
    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();
    @Nullable public SoundInstance currentMusic;
    public int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) { this.minecraft = minecraft; }

    public void tick() {
        Music music = minecraft.getSituationalMusic();
        SoundManager sounds = minecraft.getSoundManager();
        if (currentMusic != null) {
            if (music != null && music.replaceCurrentMusic() && !music.getEvent().value().getLocation().equals(currentMusic.getLocation())) {
                sounds.stop(currentMusic);
                currentMusic = null;
                nextSongDelay = random.nextInt(music.getMinDelay() / 2 + 1);
            } else if (!sounds.isActive(currentMusic)) {
                currentMusic = null;
                if (music != null) nextSongDelay = Math.min(nextSongDelay, music.getMinDelay() + random.nextInt(music.getMaxDelay() - music.getMinDelay() + 1));
            }
        }
        // Unlike the game's manager, which clamps nextSongDelay to the music's maximum delay every
        // tick, the stub never clamps it, so a longer delay counts down in full.
        if (music != null && currentMusic == null && nextSongDelay-- <= 0) {
            currentMusic = SimpleSoundInstance.forMusic(music.getEvent().value());
            sounds.play(currentMusic);
            nextSongDelay = Integer.MAX_VALUE;
        }
    }

    public void stopPlaying(Music music) {
        if (currentMusic != null && music.getEvent().value().getLocation().equals(currentMusic.getLocation())) {
            minecraft.getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
    }
}
