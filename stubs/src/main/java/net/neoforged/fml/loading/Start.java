// The start: an example doing the host's part (boots the mod, builds a small world and a wither, ticks server and client, prints a summary).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Start {
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 1200;
        Boot.boot(Path.of("config"));
        ServerLevel level = new MinecraftServer().overworld();
        for (int x = -48; x <= 48; x++)
            for (int z = -48; z <= 48; z++)
                for (int y = -12; y <= 0; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(12.5, 1, 0.5);
        level.addFreshEntity(player);
        spawn(level, EntityType.ZOMBIE, -16.5, 6.5);
        spawn(level, EntityType.ZOMBIE, -10.5, -14.5);
        spawn(level, EntityType.SKELETON, 8.5, -16.5);
        spawn(level, EntityType.VILLAGER, -24.5, 12.5);
        WitherBoss wither = EntityType.WITHER.create(level);
        wither.setPos(0.5, 2, 0.5);
        wither.makeInvulnerable();
        level.addFreshEntity(wither);
        Minecraft mc = Minecraft.getInstance();
        mc.start(level);
        AttachmentType<?> possessed = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "possessed"));
        Map<String, Integer> drawn = new TreeMap<>();
        Set<String> goals = new TreeSet<>(), targets = new TreeSet<>();
        for (int t = 1; t <= ticks; t++) {
            level.tick();
            mc.tick();
            mc.renderFrame(0.5F);
            mc.renderBuffers().bufferSource().vertices.forEach((type, n) -> drawn.merge(type, n, Integer::sum));
            goals.addAll(running(wither, false));
            targets.addAll(running(wither, true));
            if (t == 240 && wither.isAlive()) wither.setHealth(wither.getMaxHealth() * 0.6F);
            if (t % 100 != 0 && t != ticks) continue;
            long skulls = level.allEntities().stream().filter(e -> e instanceof WitherSkull).count();
            long possessedMobs = level.allEntities().stream().filter(e -> e.hasData(possessed) && isPossessed(e.getData(possessed))).count();
            System.out.printf("tick %d: wither health %.0f/%.0f, invulnerable %d, powered %s, at (%.1f, %.1f, %.1f), goals run %s, targets %s%n",
                    t, wither.getHealth(), wither.getMaxHealth(), wither.getInvulnerableTicks(), wither.isPowered(), wither.getX(), wither.getY(), wither.getZ(),
                    goals, targets);
            System.out.printf("  skulls %d, possessed mobs %d, day time %d, player health %.0f at (%.1f, %.1f, %.1f)%n", skulls, possessedMobs, level.getDayTime(), player.getHealth(), player.getX(), player.getY(), player.getZ());
            System.out.println("  payloads " + NetworkRegistry.SENT);
            System.out.println("  server sounds " + level.soundLog.size() + ", client sounds " + mc.getSoundManager().played.size() + ", music "
                    + (mc.getMusicManager().currentMusic == null ? "none" : mc.getMusicManager().currentMusic.getLocation()));
            System.out.println("  drawn " + drawn + ", boss bar " + mc.guiGraphics.drawn);
            drawn.clear();
            goals.clear();
            targets.clear();
        }
        System.out.println("mixins applied: " + MixinAgent.APPLIED);
    }

    private static void spawn(ServerLevel level, EntityType<? extends Mob> type, double x, double z) {
        Mob mob = type.create(level);
        mob.setPos(x, 1, z);
        level.addFreshEntity(mob);
    }

    private static List<String> running(Mob mob, boolean targets) {
        return (targets ? mob.targetSelector : mob.goalSelector).getRunningGoals().map(g -> g.getGoal().getClass().getName().replaceAll(".*\\.", "")).collect(Collectors.toList());
    }

    private static boolean isPossessed(Object data) {
        try {
            return (boolean) data.getClass().getMethod("isPossessed").invoke(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
