// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /**
     * Stub-only: this holds each event that has players. The game sends boss-event packets
     * instead.
     */
    public static final List<ServerBossEvent> ALL = new CopyOnWriteArrayList<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public void addPlayer(ServerPlayer p) {
        if (players.add(p) && !ALL.contains(this)) ALL.add(this);
    }

    public void removePlayer(ServerPlayer p) {
        if (players.remove(p) && players.isEmpty()) ALL.remove(this);
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
