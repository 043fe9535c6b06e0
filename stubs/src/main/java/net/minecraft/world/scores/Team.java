// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class Team {
    private static final List<Team> TEAMS = new CopyOnWriteArrayList<>();
    private final Set<UUID> members = new HashSet<>();

    public Team() { TEAMS.add(this); }

    public void addMember(Entity e) { members.add(e.getUUID()); }

    @Nullable
    public static Team of(Entity e) {
        for (Team t : TEAMS) if (t.members.contains(e.getUUID())) return t;
        return null;
    }
}
