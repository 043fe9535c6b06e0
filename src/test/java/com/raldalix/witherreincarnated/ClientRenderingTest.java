/*
 * Renders entities in a TestWorld and checks the result by counting vertices per render type and
 * per texture in a buffer source. It covers the animation state set by packets, the wither
 * renderer's layers and laser, skull models and auras, and the possessed overlay, flash and
 * lightning. frame() renders a full frame into the shared buffer source. draw() renders one entity
 * into a new source, so the counts belong to it alone. absorb() reads the running count of absorb
 * particles spawned.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.network.ClientboundStartLaserPacket;
import com.raldalix.witherreincarnated.network.ClientboundUpdatePossessedMobPacket;
import com.raldalix.witherreincarnated.network.ClientboundWitherStartAnimationPacket;
import com.raldalix.witherreincarnated.network.Messages;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import org.junit.jupiter.api.Test;

class ClientRenderingTest {
    static ResourceLocation wr(String path) { return ResourceLocation.fromNamespaceAndPath("witherreincarnated", path); }

    static final ResourceLocation FLASH = wr("textures/entities/possession.png");

    static MultiBufferSource.BufferSource frame(TestWorld w) {
        w.mc.renderFrame(0.5F);
        return w.mc.renderBuffers().bufferSource();
    }

    /**
     * A new BufferSource keeps other entities' vertices out of the counts. The entity is drawn at
     * the pose origin, yaw 0, partial tick 0.5.
     */
    static MultiBufferSource.BufferSource draw(TestWorld w, Entity e) {
        MultiBufferSource.BufferSource b = new MultiBufferSource.BufferSource();
        w.mc.getEntityRenderDispatcher().render(w.client(e), 0, 0, 0, 0, 0.5F, new PoseStack(), b);
        return b;
    }

    static int absorb(TestWorld w) { return w.mc.particleEngine.spawned.getOrDefault("witherreincarnated:absorb", 0); }

    @Test
    void job21AnimationStateChargeUpStunAndBarrage() {
        TestWorld w = new TestWorld();
        WitherBoss s = w.builtWither(12.5, 2, 8.5);
        w.tick(2);
        HandleAnimationsEvent.WitherAnimations a = HandleAnimationsEvent.witherAnimations.get(w.client(s));
        int before = absorb(w);
        w.tick(4);
        assertEquals(20, absorb(w) - before, "5 charge-up absorb particles a client tick");
        Messages.sendToAllPlayers(new ClientboundWitherStartAnimationPacket(s.getId(), 1), w.level);
        w.tick(1);
        assertEquals(79, a.stunTick);
        Set<Boolean> shown = new HashSet<>();
        for (int i = 0; i < 78; i++) {
            w.tick(1);
            shown.add(a.displayingArmour);
        }
        assertEquals(Set.of(true, false), shown, "armour flickers while stunned");
        before = absorb(w);
        w.tick(1);
        assertEquals(505, absorb(w) - before, "500-particle burst when the stun ends");
        w.tick(1);
        assertTrue(a.displayingArmour);
        Messages.sendToAllPlayers(new ClientboundWitherStartAnimationPacket(s.getId(), 2), w.level);
        w.tick(11);
        assertEquals(139, a.barrageTick);
        assertTrue(a.barrageAnimationState.isStarted());
    }

    @Test
    void job22WitherRendererLayersBeamAndWingsConfig() {
        TestWorld w = new TestWorld();
        WitherBoss s = w.builtWither(12.5, 2, 8.5);
        w.tick(3);
        MultiBufferSource.BufferSource b = draw(w, s);
        assertFalse(b.vertices.containsKey("entity_cutout_no_cull"), "body hidden above 60 invulnerable ticks");
        assertTrue(b.textures.containsKey(wr("textures/entities/wither_exploding.png")));
        assertTrue(b.textures.containsKey(wr("textures/entities/wither_invulnerable.png")), "blue texture early in the charge-up");
        w.tick(240);
        b = draw(w, s);
        assertEquals(312, b.textures.get(wr("textures/entities/wither.png")), "13 boxes of the body model");
        assertEquals(312, b.textures.get(wr("textures/entities/wither_glow.png")));
        assertTrue(b.textures.containsKey(ResourceLocation.withDefaultNamespace("textures/item/nether_star.png")), "ribcage item");
        assertFalse(b.textures.containsKey(wr("textures/entities/wither_laser.png")));
        Messages.sendToAllPlayers(new ClientboundStartLaserPacket(s.getId(), 20F, 90F), w.level);
        w.tick(1);
        assertTrue(draw(w, s).textures.getOrDefault(wr("textures/entities/wither_laser.png"), 0) > 0, "laser beam drawn");
        TestWorld.withConfig("client", () -> assertEquals(264, draw(w, s).vertices.get("entity_cutout_no_cull"), "wings hidden"),
                "\"Remove Wither Wings (default: false)\" = true");
    }

    @Test
    void job23SkullModelsGlowAndDangerousAura() {
        TestWorld w = new TestWorld();
        w.spawn(EntityType.WITHER_SKULL, 12.5, 6, 8.5);
        w.spawn(EntityType.WITHER_SKULL, 14.5, 6, 8.5).setDangerous(true);
        w.tick(1);
        Map<ResourceLocation, Integer> t = frame(w).textures;
        assertEquals(48, t.get(wr("textures/entities/wither.png")));
        assertEquals(48, t.get(wr("textures/entities/wither_invulnerable.png")));
        assertEquals(96, t.get(wr("textures/entities/wither_glow.png")));
        assertEquals(48, t.get(wr("textures/entities/dangerous_wither_skull_aura.png")));
    }

    /**
     * Reads the attachment on the client copy of the entity, which is what the renderer uses.
     */
    static PossessedCapability cap(TestWorld w, LivingEntity server) { return w.client(server).getData(WRAttachments.POSSESSED); }

    @Test
    void job24PossessedOverlayFlashAndLightning() {
        TestWorld w = new TestWorld();
        LivingEntity z = w.spawn(EntityType.ZOMBIE, 12.5, 1, 6.5);
        w.tick(1);
        assertFalse(frame(w).textures.containsKey(FLASH));
        Messages.sendToAllPlayers(new ClientboundUpdatePossessedMobPacket(z.getId(), w.player.getId(), 100, 2, 0), w.level);
        w.tick(1);
        MultiBufferSource.BufferSource b = frame(w);
        assertEquals(24, b.textures.get(FLASH), "flash over the model");
        assertTrue(b.vertices.getOrDefault("lightning", 0) > 0);
        w.tick(7);
        assertEquals(10, cap(w, z).possessedFor);
        assertFalse(frame(w).textures.containsKey(FLASH), "flash only in the first 10 ticks");
    }

    @Test
    void possessedLayerDrawsTheSuffixedTextureVariant() throws Exception {
        ResourceLocation variant = ResourceLocation.withDefaultNamespace("textures/entity/villager_possessed_witherreincarnated.png");
        Path file = Path.of(TestWorld.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("assets/minecraft/" + variant.getPath());
        Files.createDirectories(file.getParent());
        try (InputStream in = TestWorld.class.getClassLoader().getResourceAsStream("assets/witherreincarnated/textures/entities/possession.png")) {
            Files.write(file, in.readAllBytes());
        }
        try {
            TestWorld w = new TestWorld();
            LivingEntity v = w.spawn(EntityType.VILLAGER, 12.5, 1, 6.5);
            w.tick(1);
            // The variant layer draws while possessed, still draws at cooldown 5 after release,
            // and stops at cooldown 10.
            cap(w, v).possessionTime = 100;
            cap(w, v).possessedFor = 20;
            assertEquals(24, frame(w).textures.get(variant));
            cap(w, v).possessionTime = 0;
            cap(w, v).possessionCooldown = 5;
            assertEquals(24, frame(w).textures.get(variant), "fades out just after release");
            cap(w, v).possessionCooldown = 10;
            assertNull(frame(w).textures.get(variant));
        } finally {
            Files.delete(file);
        }
    }
}
