/*
 * Chooses client-side boss music from the Withers currently rendered and manages a shared fade
 * value. Each client tick, tickMusic rebuilds musicForWithers with one track per Wither based on
 * its state, and toPlay picks the highest-priority track. The statics volume and endTime are then
 * eased up, held or faded down. Once the fade runs out, the intro, main and finale tracks are
 * stopped.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "witherreincarnated", value = Dist.CLIENT)
public class HandleWitherMusicEvent {
    /**
     * Remaining fade-out ticks. Every tick that wants the main or finale track resets this to
     * 1200, a 60-second fade.
     */
    public static int endTime = 0;
    public static float volume = 1.0F;

    /**
     * Rebuilt from scratch each tick and keyed by entity id, so each Wither adds exactly one
     * entry.
     */
    public static Map<Integer, WitherMusic> musicForWithers = Maps.newHashMap();
    /**
     * Holds the running best pick inside toPlay's lambda, which cannot assign to a local variable.
     */
    private static WitherMusic toPlayTemporaryMusic = null;

    @SubscribeEvent
    public static void tickMusic(final ClientTickEvent.Pre event) {
        // With music volume at zero nothing is updated, so volume and endTime keep their last
        // values.
        if (WRClientConfig.music_volume.get() > 0.0D) {
            if (Minecraft.getInstance().level != null) {
                musicForWithers.clear();

                for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
                    if (entity instanceof WitherBoss wither) {
                        WitherMusic music = null;
                        // The intro plays while the spawn countdown runs and the outro while the
                        // Wither is dying. Otherwise the main track plays until the Wither is
                        // powered, or the finale plays at once when only one track is wanted.
                        if (wither.getInvulnerableTicks() > 0) {
                            music = WitherMusic.WITHER_INTRO;
                        } else if (wither.deathTime > 0) {
                            music = WitherMusic.WITHER_OUTRO;
                        } else {
                            music = !wither.isPowered() && !WRClientConfig.only_play_one_music_track.get() ? WitherMusic.WITHER : WitherMusic.WITHER_FINALE;
                        }

                        musicForWithers.put(wither.getId(), music);
                    }
                }

                WitherMusic playing = toPlay();

                if (playing != null) {
                    // Closes 5% of the remaining gap each tick; for example, 0.5 becomes 0.525.
                    volume = Mth.lerp(0.05F, volume, 1.0F);

                    if (playing == WitherMusic.WITHER || playing == WitherMusic.WITHER_FINALE) {
                        endTime = 1200;
                    }
                } else if (endTime > 0) {
                    // Fade out once no wither music is requested
                    volume = Mth.lerp((float) endTime / 1200, 0.0F, 1.0F);
                    // The fade is linear: endTime 600 gives a volume of 0.5, and the volume
                    // reaches 0 when endTime does.
                    endTime--;
                } else {
                    // The outro is not among the tracks stopped here.
                    WitherMusic.WITHER_INTRO.stopPlayingIfPresent();
                    WitherMusic.WITHER.stopPlayingIfPresent();
                    WitherMusic.WITHER_FINALE.stopPlayingIfPresent();
                }
            } else {
                // Without a level, any pending fade is cancelled.
                endTime = 0;
            }
        }
    }

    public static WitherMusic toPlay() {
        toPlayTemporaryMusic = null;

        musicForWithers.forEach((id, witherMusic) -> {
            if (witherMusic == null) return;

            // The strict comparison keeps the first entry seen on ties. The result is null when no
            // Wither is rendered.
            if (toPlayTemporaryMusic == null || witherMusic.priority > toPlayTemporaryMusic.priority) {
                toPlayTemporaryMusic = witherMusic;
            }
        });

        return toPlayTemporaryMusic;
    }

    /**
     * The higher priority wins when several Withers want different tracks.
     */
    public enum WitherMusic {
        WITHER_FINALE(3, Optional.of(SoundEventInit.MUSIC_WITHER_FINALE)),
        WITHER(2, Optional.of(SoundEventInit.MUSIC_WITHER)),
        WITHER_INTRO(1, Optional.of(SoundEventInit.MUSIC_WITHER_INTRO)),
        WITHER_OUTRO(0, Optional.of(SoundEventInit.MUSIC_WITHER_OUTRO));

        public final int priority;
        public final Optional<Holder<SoundEvent>> music;

        WitherMusic(int priority, Optional<Holder<SoundEvent>> music) {
            this.priority = priority;
            this.music = music;
        }

        public void stopPlayingIfPresent() {
            if (getMusic() != null) {
                Minecraft.getInstance().getMusicManager().stopPlaying(this.getMusic());
            }
        }

        public Music getMusic() {
            // Builds a new Music on every call, with 6000 to 12000 tick delays and the
            // replace-current flag set.
            return this.music.isPresent() ? new Music(this.music.get(), 6000, 12000, true) : null;
        }

        public static WitherMusic bySoundEvent(SoundEvent sound) {
            for (WitherMusic witherMusic : values()) {
                // Searches the tracks one by one and returns null when no track uses that sound.
                if (witherMusic.getMusic() != null && witherMusic.getMusic().getEvent().value() == sound) {
                    return witherMusic;
                }
            }

            return null;
        }

        public static WitherMusic byLocation(ResourceLocation location) {
            for (WitherMusic witherMusic : values()) {
                if (witherMusic.getMusic() != null && witherMusic.getMusic().getEvent().value().getLocation().equals(location)) {
                    return witherMusic;
                }
            }

            return null;
        }
    }
}
