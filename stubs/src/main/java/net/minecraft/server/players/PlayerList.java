// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.server.players;

import java.util.List;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return server.overworld().players(); }

    public void broadcastAll(ClientboundSetTimePacket packet) {
        for (ServerPlayer p : getPlayers()) p.lastTimePacket = packet;
    }
}
