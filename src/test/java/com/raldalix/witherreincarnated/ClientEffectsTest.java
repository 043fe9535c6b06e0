/*
 * Checks client effects against a TestWorld. It covers the absorb and huge smoke particles, what a
 * wither skull blast leaves (smoke columns, distant fire, camera shakes, ash, a far sound and
 * glow), the camera shake, boss bar textures and how CustomBossBarTypes reads its tags.
 * ParticleSpawnersEvent and CameraShakeEvents keep their effects in static lists that outlive a
 * TestWorld, so tests clear them first. field() reads private numbers on particles by reflection.
 * shake() renders a frame and returns how far the camera is turned from the player.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.Lists;
import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;
import com.raldalix.witherreincarnated.events.CameraShakeEvents;
import com.raldalix.witherreincarnated.events.ParticleSpawnersEvent;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.network.ClientboundWitherSkullBlastPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class ClientEffectsTest {
    static String wr(String path) { return "witherreincarnated:" + path; }

    /**
     * Starts at the runtime class and walks up, because fields such as x, y and alpha can be
     * declared on a superclass. The loop ends only by returning, or by rethrowing once Object
     * lacks the field too. Every value is widened to double.
     */
    static double field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return ((Number) f.get(o)).doubleValue();
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    @Test
    void job25AbsorbTravelsToItsTargetAndHugeSmokeRisesAndFades() throws Exception {
        TestWorld w = new TestWorld();
        var engine = w.mc.particleEngine;
        assertEquals(ResourceLocation.parse(wr("textures/particle/absorb.png")), engine.spriteSets.get(ResourceLocation.parse(wr("absorb"))).get(0).contents());
        assertEquals(ResourceLocation.parse(wr("textures/particle/huge_smoke.png")), engine.spriteSets.get(ResourceLocation.parse(wr("huge_smoke"))).get(0).contents());
        Particle absorb = engine.createParticle(new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1F, (float) 0xFF0000, 0.1F, 20F, 0F, 10F, 0F)), 20, 10, 4, 0, 0, 0);
        Particle smoke = engine.createParticle(ParticleTypeInit.HUGE_SMOKE.get(), 0, 5, 0, 0, 0.125, 0);
        w.tick(1);
        // One tick at upward speed 0.125 takes y from 5 to 5.125. Alpha has dropped by 1/lifetime,
        // a linear fade.
        assertEquals(5.125, field(smoke, "y"), 1e-9);
        assertEquals(1 - 1 / field(smoke, "lifetime"), field(smoke, "alpha"), 1e-6);
        w.tick(9);
        assertEquals(10, field(absorb, "x"), 1e-6, "halfway at half its lifetime");
        assertEquals(2, field(absorb, "z"), 1e-6);
        assertEquals(0, field(absorb, "gCol"));
        assertEquals(1, field(absorb, "alpha"));
        w.tick(11);
        assertFalse(engine.particles.contains(absorb));
        assertTrue(engine.particles.contains(smoke));
    }

    @Test
    void job26SkullBlastLeavesSmokeAshFireGlowShakeAndFarSound() {
        TestWorld w = new TestWorld();
        ParticleSpawnersEvent.smokeColumns.clear();
        ParticleSpawnersEvent.distantFire.clear();
        CameraShakeEvents.cameraShakes.clear();
        w.builtWither(12.5, 2, 8.5);
        List<String> played = w.mc.getSoundManager().played;
        // Counts are taken before the blasts, so the checks below look only at the increase.
        int ash = w.mc.particleEngine.spawned.getOrDefault("minecraft:ash", 0), booms = Collections.frequency(played, wr("entity.wither.projectile_explosion"));
        for (int i = 0; i < 16; i++) Messages.sendToAllPlayers(new ClientboundWitherSkullBlastPacket(new BlockPos(12, 1, 90)), w.level);
        w.tick(2);
        assertEquals(16, ParticleSpawnersEvent.smokeColumns.size());
        assertEquals(16, ParticleSpawnersEvent.distantFire.size());
        // Two shakes per blast: 16 blasts give 32.
        assertEquals(32, CameraShakeEvents.cameraShakes.size());
        // 16 columns times 10 ash a tick times 2 ticks gives 320.
        assertEquals(320, w.mc.particleEngine.spawned.get("minecraft:ash") - ash, "10 ash a tick per column");
        assertTrue(Collections.frequency(played, wr("entity.wither.projectile_explosion")) > booms, "far blasts are heard");
        w.mc.renderFrame(0.5F);
        // Each glow adds 1440 vertices to the witherreincarnated_glow type, and 17 glows give 17 *
        // 1440.
        assertEquals(17 * 1440, w.mc.renderBuffers().bufferSource().vertices.get("witherreincarnated_glow"), "16 fire glows and the wither's shine");
        // With distant fire capped at 17, three more blasts make 19, so the two oldest are dropped
        // and all 3 new fires (z < 0) stay. A smoke cap of 0 adds no column but leaves the 16 that
        // exist.
        TestWorld.withConfig("client", () -> {
            for (int i = 0; i < 3; i++) Messages.sendToAllPlayers(new ClientboundWitherSkullBlastPacket(new BlockPos(12, 1, -90)), w.level);
            w.tick(1);
        }, "\"Max Distant Fire (default: 256)\" = 17", "\"Max Smoke Columns (default: 256)\" = 0");
        assertEquals(17, ParticleSpawnersEvent.distantFire.size());
        assertEquals(3, ParticleSpawnersEvent.distantFire.stream().filter(f -> f.pos.z < 0).count(), "oldest dropped");
        assertEquals(16, ParticleSpawnersEvent.smokeColumns.size());
    }

    static float[] shake(TestWorld w) {
        // Renders at partial tick 0.5, then returns {yaw difference, pitch difference}. Both are
        // zero when no shake applies.
        w.mc.renderFrame(0.5F);
        var cam = w.mc.gameRenderer.getMainCamera();
        return new float[]{cam.getYRot() - w.mc.player.getYRot(), cam.getXRot() - w.mc.player.getXRot()};
    }

    @Test
    void job27ServerShakeTurnsTheCameraInRangeScaledByIntensity() {
        TestWorld w = new TestWorld();
        CameraShakeEvents.cameraShakes.clear();
        CameraShakeEvents.addCameraShake(w.level, 5, 2F, new BlockPos(12, 1, 60), 20);
        w.tick(1);
        assertEquals(1, CameraShakeEvents.cameraShakes.size());
        assertArrayEquals(new float[2], shake(w), "out of range");
        CameraShakeEvents.addCameraShake(w.level, 5, 2F, w.player.blockPosition(), 20);
        w.tick(1);
        float[] d = shake(w);
        assertTrue(d[0] != 0 && Math.abs(d[0]) <= 2 && Math.abs(d[1]) <= 2, d[0] + " " + d[1]);
        TestWorld.withConfig("client", () -> assertArrayEquals(new float[2], shake(w)), "\"Camera Shake Intensity (default: 1.0)\" = 0.0");
        w.tick(4);
        assertEquals(1, CameraShakeEvents.cameraShakes.size(), "each lasts its duration");
        w.tick(1);
        assertTrue(CameraShakeEvents.cameraShakes.isEmpty());
        assertArrayEquals(new float[2], shake(w));
    }

    @Test
    void job28TaggedWitherBarUsesModTexturesOrVanillaWhenConfigured() {
        TestWorld w = new TestWorld();
        w.builtWither(12.5, 2, 8.5);
        w.tick(3);
        w.mc.renderFrame(0.5F);
        assertEquals(List.of(wr("textures/gui/spawning_wither_boss_bar_background.png"), wr("textures/gui/spawning_wither_boss_bar_progress.png")), w.mc.guiGraphics.drawn);
        w.tick(220);
        w.mc.renderFrame(0.5F);
        assertEquals(List.of(wr("textures/gui/wither_boss_bar_background.png"), wr("textures/gui/wither_boss_bar_progress.png")), w.mc.guiGraphics.drawn);
        TestWorld.withConfig("client", () -> {
            w.mc.renderFrame(0.5F);
            assertEquals(List.of("minecraft:textures/gui/sprites/boss_bar/background.png", "minecraft:textures/gui/sprites/boss_bar/progress.png", "text:Wither"), w.mc.guiGraphics.drawn);
        }, "\"Vanilla Wither Bossbar (default: false)\" = true");
    }

    @Test
    void customBossBarTypeMatchesItsTagAnywhereAndNamesExactly() {
        assertEquals(CustomBossBarTypes.WITHER, CustomBossBarTypes.getTypeForComponent(Component.literal("Bob CustomBossBarTag:wither_reincarnated_wither")));
        assertEquals(CustomBossBarTypes.SPAWNING_WITHER, CustomBossBarTypes.getTypeForComponent(Component.literal("xCustomBossBarTag:wither_reincarnated_spawning_withery")));
        assertNull(CustomBossBarTypes.getTypeForComponent(Component.literal("Wither")));
        assertNull(CustomBossBarTypes.getTypeForComponent(Component.literal("CustomBossBarTag:wither_reincarnated_")));
        assertEquals(CustomBossBarTypes.SPAWNING_WITHER, CustomBossBarTypes.byName("spawning_wither"));
        assertNull(CustomBossBarTypes.byName("wither "));
        assertNull(CustomBossBarTypes.byName("Wither"));
    }
}
