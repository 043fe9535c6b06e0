/*
 * Exercises mod start-up and configuration in the booted test environment. It checks that sounds,
 * particles, the possession attachment and payloads are registered, and that the config files
 * exist on disk. It also checks how values from the common and client specs reach entities or fall
 * back to defaults. The specs are static and shared by every test in the run, so each test that
 * changes a config file reloads the default file afterwards.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.attributes.CustomAttributeSuppliers;
import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.network.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadingAndConfigTest {
    /**
     * These are the files the boot in TestWorld is expected to have produced under the config
     * directory. The tests read them to check their text and reload them to undo edits.
     */
    static final Path COMMON = Path.of("config/witherreincarnated/common.toml"), CLIENT = Path.of("config/witherreincarnated/client.toml");

    static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(WitherReincarnated.MODID, path);
    }

    @Test
    void job1_startUpRegistersEverythingAndWritesConfigs() throws Exception {
        TestWorld world = new TestWorld();
        assertTrue(WitherReincarnated.configLoaded);
        int sounds = 0;
        // Each public field holding a DeferredHolder must resolve to the same object as the
        // registry entry under its id. The field count must then equal the number of
        // mod-namespaced sound keys, so an extra registered sound or an unregistered field fails
        // the test.
        for (Field f : SoundEventInit.class.getFields())
            if (f.get(null) instanceof DeferredHolder<?, ?> h) {
                assertSame(h.get(), BuiltInRegistries.SOUND_EVENT.get(h.getId()), h.getId().toString());
                sounds++;
            }
        assertEquals(sounds, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals(WitherReincarnated.MODID)).count());
        assertSame(ParticleTypeInit.ABSORB.get(), BuiltInRegistries.PARTICLE_TYPE.get(rl("absorb")));
        assertSame(ParticleTypeInit.HUGE_SMOKE.get(), BuiltInRegistries.PARTICLE_TYPE.get(rl("huge_smoke")));
        assertSame(WRAttachments.POSSESSED.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(rl("possessed")));

        List<CustomPacketPayload> payloads = List.of(new ClientboundShakeCameraPacket(1, 0, new BlockPos(0, 0, 0), 1), new ClientboundWitherSkullBlastPacket(new BlockPos(0, 0, 0)),
                new ClientboundStartLaserPacket(-1, Vec2.ZERO), new ClientboundUpdateLaserPacket(-1, Vec2.ZERO, 0),
                new ClientboundWitherStartAnimationPacket(-1, 0), new ClientboundUpdatePossessedMobPacket(-1, 0, 0, 0, 0));
        // Each payload is sent once. The per-id counter in NetworkRegistry.SENT must rise by
        // exactly one, which shows the send went through under that payload's own type id.
        for (CustomPacketPayload p : payloads) {
            String id = p.type().id().toString();
            int before = NetworkRegistry.SENT.getOrDefault(id, 0);
            Messages.sendToPlayer(p, world.player);
            assertEquals(before + 1, NetworkRegistry.SENT.get(id), id);
        }

        String common = Files.readString(COMMON), client = Files.readString(CLIENT);
        // Generated keys embed the default value, as in "Health (default: 600.0)", and a fresh
        // file holds that default on the right side of the line.
        assertTrue(common.contains("\"Health (default: 600.0)\" = 600.0"), common);
        assertTrue(client.contains("\"Camera Shake Intensity (default: 1.0)\" = 1.0"), client);
        WitherBoss wither = world.spawn(EntityType.WITHER, 0.5, 1, 0.5);
        assertEquals(1.9f, wither.getBbWidth(), 1e-6);
        assertEquals(3.5f, wither.getBbHeight(), 1e-6);
    }

    @Test
    void job2_witherStatsComeFromCommonConfig() {
        TestWorld world = new TestWorld();
        WitherBoss wither = world.spawn(EntityType.WITHER, 0.5, 1, 0.5);
        // This wither is spawned before any edit, so it shows the common defaults: 600 health and
        // 0.0675 for both speeds.
        assertEquals(600.0, wither.getMaxHealth(), 1e-6);
        assertEquals(0.0675, wither.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.0675, wither.getAttributeValue(Attributes.FLYING_SPEED), 1e-9);
        TestWorld.withConfig("common", () -> {
            try {
                // Rebuilding the suppliers after the edited file is loaded lets the next wither
                // spawn with 300 max and current health. It also gets 0.1 for both movement and
                // flying speed, although only the movement key was edited.
                CustomAttributeSuppliers.populateAttributeSuppliers();
                WitherBoss edited = world.spawn(EntityType.WITHER, 4.5, 1, 0.5);
                assertEquals(300.0, edited.getMaxHealth(), 1e-6);
                assertEquals(300.0, edited.getHealth(), 1e-6);
                assertEquals(0.1, edited.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
                assertEquals(0.1, edited.getAttributeValue(Attributes.FLYING_SPEED), 1e-9);
            } finally {
                WRCommonConfig.SPEC.load(COMMON);
                CustomAttributeSuppliers.populateAttributeSuppliers();
            }
        }, "\"Health (default: 600.0)\" = 300.0", "\"Movement Speed (default: 0.0675)\" = 0.1");
        assertEquals(600.0, world.spawn(EntityType.WITHER, 8.5, 1, 0.5).getMaxHealth(), 1e-6);
    }

    @Test
    void configValuesOutOfRangeFallBackToDefault() throws Exception {
        // The temporary client file holds three cases: an out-of-range shake intensity, an
        // in-range volume, and a non-number for an integer key.
        Path tmp = Files.createTempFile("wrclient", ".toml");
        try {
            Files.write(tmp, List.of("\"Camera Shake Intensity (default: 1.0)\" = -2.0", "\"Music Volume (default: 1.0)\" = 0.5",
                    "\"Max Smoke Columns (default: 256)\" = \"many\""));
            WRClientConfig.SPEC.load(tmp);
            // Both bad values fall back to their defaults, 1.0 and 256, while the valid 0.5 is
            // kept. The checks on the file text show that loading rewrote the bad line with the
            // default.
            assertEquals(1.0, WRClientConfig.camera_shake_intensity.get());
            assertEquals(0.5, WRClientConfig.music_volume.get());
            assertEquals(256, WRClientConfig.max_smoke_columns.get());
            String written = Files.readString(tmp);
            assertTrue(written.contains("\"Camera Shake Intensity (default: 1.0)\" = 1.0"), written);
            assertTrue(written.contains("\"Music Volume (default: 1.0)\" = 0.5"), written);
        } finally {
            // Reloading the real client file puts music volume back to 1.0 for the tests that
            // follow.
            WRClientConfig.SPEC.load(CLIENT);
            Files.deleteIfExists(tmp);
        }
        assertEquals(1.0, WRClientConfig.music_volume.get());
        // The common values have no range: a negative number is kept as written.
        TestWorld.withConfig("common", () -> assertEquals(-4.0, WRCommonConfig.wither_laser_damage.get()), "\"Laser Damage (default: 3.0)\" = -4.0");
        // Once withConfig returns, its reload of the default file gives 3.0 again.
        assertEquals(3.0, WRCommonConfig.wither_laser_damage.get());
    }
}
