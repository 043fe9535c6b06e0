/*
 * Shared fixture for the tests. A static block boots the mod once, and each instance builds a
 * stone platform 65 by 65 blocks and nine deep. It then adds a player at (12.5, 1, 0.5) and starts
 * the client on the same level. Tests spawn entities, advance server and client in lockstep with
 * tick, and map server entities to their client copies by id. withConfig swaps a config file for
 * the length of a body and then restores the default.
 */
package com.raldalix.witherreincarnated;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.config.WRCommonConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Boot;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Test helper: boots the mod once (as the start does) and builds a small world with stone ground,
 * a player and the client started on it.
 */
public final class TestWorld {
    static {
        // Because this is a static initializer, the boot runs once, when whichever test first
        // touches the class loads it.
        Boot.boot(Path.of("config"));
    }

    public final ServerLevel level = new MinecraftServer().overworld();
    public final ServerPlayer player = new ServerPlayer(level);
    public final Minecraft mc = Minecraft.getInstance();

    public TestWorld() {
        // x and z run from -32 to 32 and y from -8 to 0. The top surface is y 0, so entities
        // spawned at y 1 stand on it.
        for (int x = -32; x <= 32; x++)
            for (int z = -32; z <= 32; z++)
                for (int y = -8; y <= 0; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        // Tests rely on this fixed x for distances, such as 12 blocks from a wither at the origin.
        player.setPos(12.5, 1, 0.5);
        level.addFreshEntity(player);
        mc.start(level);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The helper creates, positions and adds the entity, and returns it typed so callers need
        // no cast.
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A wither built the vanilla way: invulnerable for 220 ticks. */
    public WitherBoss builtWither(double x, double y, double z) {
        WitherBoss wither = type(EntityType.WITHER);
        wither.setPos(x, y, z);
        wither.makeInvulnerable();
        level.addFreshEntity(wither);
        return wither;
    }

    /** A wither past its charge-up (built, with the spawn countdown over). */
    public WitherBoss chargedWither(double x, double y, double z) {
        WitherBoss wither = builtWither(x, y, z);
        // 221 ticks runs one tick past the 220-tick invulnerable period, so the wither starts out
        // charged.
        tick(221);
        return wither;
    }

    private <T extends Entity> T type(EntityType<T> type) {
        return type.create(level);
    }

    /** Ticks server and client together, n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            mc.tick();
        }
    }

    public <T extends Entity> T client(T serverEntity) {
        // A client copy shares its server entity's numeric id. The cast is unchecked, and the
        // result is null if the client level holds no entity with that id.
        @SuppressWarnings("unchecked") T copy = (T) mc.level.getEntity(serverEntity.getId());
        return copy;
    }

    /** Runs body with "common"/"client" config lines (`"Key (default: x)" = v`) replacing the default file's, then reloads the default. */
    public static void withConfig(String name, Runnable body, String... lines) {
        // Any name other than "client" selects the common spec.
        ModConfigSpec spec = name.equals("client") ? WRClientConfig.SPEC : WRCommonConfig.SPEC;
        Path def = Path.of("config/witherreincarnated/" + name + ".toml");
        try {
            Path tmp = Files.createTempFile("wr", ".toml");
            List<String> out = new ArrayList<>(Files.readAllLines(def));
            for (String l : lines) {
                // The key is everything before " =". For a line that sets Health to 300.0, the key
                // is the quoted "Health (default: 600.0)". A key that appears nowhere in the file
                // throws instead of leaving the file silently unchanged.
                String key = l.substring(0, l.indexOf(" ="));
                if (out.stream().noneMatch(o -> o.startsWith(key))) throw new IllegalArgumentException(key);
                // Every line starting with the key is replaced by the new line.
                out.replaceAll(o -> o.startsWith(key) ? l : o);
            }
            Files.write(tmp, out);
            spec.load(tmp);
            Files.delete(tmp);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            body.run();
        } finally {
            // The default file is reloaded in finally, so a failing body still leaves the spec on
            // defaults. Derived state, such as attribute suppliers, is not rebuilt here.
            spec.load(def);
        }
    }
}
