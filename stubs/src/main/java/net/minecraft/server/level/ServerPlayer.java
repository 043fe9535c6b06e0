// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    @Nullable public ClientboundSetTimePacket lastTimePacket;

    public ServerPlayer(ServerLevel level) { super(level); }
}
