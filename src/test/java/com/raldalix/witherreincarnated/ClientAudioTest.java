/*
 * Runs a TestWorld tick by tick and checks the wither music: which track HandleWitherMusicEvent
 * picks, its sound source and volume under client options, and its fade after the last wither
 * goes. It also checks the wither's looping sounds and the laser sound that follows the beam. The
 * tests read static state on HandleWitherMusicEvent (toPlay(), endTime, volume), and that state is
 * shared by every test in the JVM. music() names the current track. only() picks out the one new
 * sound instance with a given location.
 */
package com.raldalix.witherreincarnated;

import static com.raldalix.witherreincarnated.events.HandleWitherMusicEvent.WitherMusic.*;
import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.events.HandleWitherMusicEvent;
import com.raldalix.witherreincarnated.network.ClientboundStartLaserPacket;
import com.raldalix.witherreincarnated.network.ClientboundUpdateLaserPacket;
import com.raldalix.witherreincarnated.network.Messages;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ClientAudioTest {
    /**
     * Returns null when no music is playing, so tests can compare the result with a track name or
     * with null.
     */
    static String music(TestWorld w) {
        SoundInstance m = w.mc.getMusicManager().currentMusic;
        return m == null ? null : m.getLocation().toString();
    }

    @Test
    void job29MusicFollowsTheWitherAndItsOptions() {
        TestWorld w = new TestWorld();
        WitherBoss s = w.builtWither(12.5, 2, 8.5);
        w.tick(3);
        assertEquals("witherreincarnated:music.wither_intro", music(w));
        assertEquals(SoundSource.MASTER, w.mc.getMusicManager().currentMusic.getSource());
        w.tick(220);
        SoundInstance main = w.mc.getMusicManager().currentMusic;
        assertEquals("witherreincarnated:music.wither", music(w));
        assertTrue(main instanceof TickableSoundInstance && main.isLooping());
        TestWorld.withConfig("client", () -> {
            w.tick(2);
            assertEquals("witherreincarnated:music.wither_finale", music(w));
            SoundInstance m = w.mc.getMusicManager().currentMusic;
            assertEquals(SoundSource.MUSIC, m.getSource(), "obeys the music slider");
            assertEquals(0.5F * HandleWitherMusicEvent.volume, m.getVolume(), 1e-6);
        }, "\"Music Volume (default: 1.0)\" = 0.5", "\"Music Obeys Music Volume Slider (default: false)\" = true",
                "\"Only Play One Music Track (default: false)\" = true");
        // The wither is killed outside withConfig, so the outro is checked with the default
        // options back in place.
        s.setHealth(0);
        w.tick(3);
        assertEquals("witherreincarnated:music.wither_outro", music(w));
    }

    @Test
    void musicTakesTheHighestPriorityAndFadesOutOverAMinute() {
        TestWorld w = new TestWorld();
        WitherBoss main = w.chargedWither(2.5, 2, 8.5);
        WitherBoss intro = w.builtWither(22.5, 2, 8.5);
        w.tick(2);
        assertEquals(WITHER, HandleWitherMusicEvent.toPlay());
        assertEquals(1200, HandleWitherMusicEvent.endTime);
        main.setHealth(main.getMaxHealth() / 4);
        w.tick(2);
        assertEquals(WITHER_FINALE, HandleWitherMusicEvent.toPlay());
        intro.discard();
        w.tick(3);
        SoundInstance playing = w.mc.getMusicManager().currentMusic;
        assertEquals("witherreincarnated:music.wither_finale", music(w));
        main.discard();
        // Once no wither is left, endTime and volume fall together. After 600 ticks endTime is 601
        // and volume is 602/1200, so each drops by about 1/1200 a tick. The same SoundInstance
        // carries that volume.
        w.tick(600);
        assertNull(HandleWitherMusicEvent.toPlay());
        assertEquals(601, HandleWitherMusicEvent.endTime);
        assertEquals(602 / 1200F, HandleWitherMusicEvent.volume, 1e-6);
        assertSame(playing, w.mc.getMusicManager().currentMusic);
        assertEquals(602 / 1200F, playing.getVolume(), 1e-6, "the track fades with it");
        w.tick(602);
        assertNull(w.mc.getMusicManager().currentMusic, "stopped when the fade ends");
        assertFalse(w.mc.getSoundManager().isActive(playing));
        // A new wither's intro leaves endTime at 0. Its volume moves 5% of the way from 1/1200
        // toward 1 in one step, which gives 1/1200 + 0.05 * (1199/1200).
        w.builtWither(2.5, 2, 8.5);
        w.tick(2);
        assertEquals("witherreincarnated:music.wither_intro", music(w));
        assertEquals(0, HandleWitherMusicEvent.endTime, "the intro does not re-arm the fade");
        assertEquals(1 / 1200F + 0.05F * (1 - 1 / 1200F), HandleWitherMusicEvent.volume, 1e-6);
    }

    @Test
    void job30LoopSwitchesWithThePhaseAndTheLaserSoundFollowsTheBeam() {
        TestWorld w = new TestWorld();
        List<SoundInstance> active = w.mc.getSoundManager().active;
        // Sounds already playing before the wither spawns are ignored by only().
        Set<SoundInstance> old = new HashSet<>(active);
        WitherBoss s = w.builtWither(12.5, 2, 8.5);
        w.tick(2);
        SoundInstance weak = only(active, old, "witherreincarnated:entity.wither.loop_weakened");
        assertEquals(0.1F + (1F - w.client(s).getInvulnerableTicks() / 220F) * 1.9F, weak.getPitch(), 1e-5);
        assertEquals(10F, weak.getVolume());
        w.tick(221);
        assertFalse(active.contains(weak));
        SoundInstance normal = only(active, old, "witherreincarnated:entity.wither.loop");
        Messages.sendToAllPlayers(new ClientboundStartLaserPacket(s.getId(), 10F, 30F), w.level);
        w.tick(1);
        SoundInstance laser = only(active, old, "witherreincarnated:entity.wither.laser");
        assertEquals(0, pos(laser).distanceTo(w.client(s).position()), 1e-6, "starts on the wither");
        Messages.sendToAllPlayers(new ClientboundUpdateLaserPacket(s.getId(), 10F, 30F, 12F), w.level);
        w.tick(61);
        assertTrue(active.contains(laser));
        assertEquals(12, pos(laser).distanceTo(w.client(s).position()), 1e-4, "then sits at the beam's end");
        s.setHealth(s.getMaxHealth() / 10);
        w.tick(3);
        assertFalse(active.contains(normal));
        // The stopped charge-up instance is added to old, so only() must find a new weakened loop
        // and not the earlier one.
        old.add(weak);
        assertEquals(1.275F, only(active, old, "witherreincarnated:entity.wither.loop_weakened").getPitch(), 1e-5, "powered: pitch rises as health falls");
    }

    static Vec3 pos(SoundInstance s) { return new Vec3(s.getX(), s.getY(), s.getZ()); }

    /**
     * Fails unless exactly one sound matches. The location is the failure message.
     */
    static SoundInstance only(List<SoundInstance> active, Set<SoundInstance> old, String location) {
        List<SoundInstance> found = active.stream().filter(s -> !old.contains(s) && s.getLocation().toString().equals(location)).toList();
        assertEquals(1, found.size(), location);
        return found.get(0);
    }
}
