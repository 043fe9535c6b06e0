// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

    public MinecraftServer getServer() { return server; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Override public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        addEntityInternal(e);
        return true;
    }

    @Nullable public Entity getEntity(UUID id) {
        for (Entity e : entities.values()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    /**
     * Only the Pre tick event is posted here. Game time and day time always advance by one,
     * without the game's Post event or daylight-cycle rule.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        dayTime++;
        for (Entity e : allEntities()) {
            if (e.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            e.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        double range = force ? 512 : 32;
        if (player.level() != this || player.distanceToSqr(x, y, z) > range * range) return false;
        StreamCodec codec = options.getType().streamCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, options);
        ParticleOptions received = (ParticleOptions) codec.decode(buf);
        Minecraft mc = Minecraft.getInstance();
        Level client = mc.level;
        if (client == null || mc.player != null && !mc.player.getUUID().equals(player.getUUID())) return true;
        // A count of zero spawns nothing here. In the game, the client then spawns one particle
        // whose velocity is speed times dx, dy and dz.
        for (int i = 0; i < count; i++) {
            double px = x + random.nextGaussian() * dx, py = y + random.nextGaussian() * dy, pz = z + random.nextGaussian() * dz;
            double vx = random.nextGaussian() * speed, vy = random.nextGaussian() * speed, vz = random.nextGaussian() * speed;
            if (force) client.addAlwaysVisibleParticle(received, true, px, py, pz, vx, vy, vz);
            else client.addParticle(received, px, py, pz, vx, vy, vz);
        }
        return true;
    }
}
