// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.PathType;

// Walks the line over the ground: steps up one block, drops up to four (no deeper), swims at a water surface.
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean stepsInY() {
        return false;
    }

    @Override
    protected Node nodeAt(int x, int y, int z) {
        if (typeAt(x, y, z) == PathType.BLOCKED) {
            y++;
            if (typeAt(x, y, z) == PathType.BLOCKED) return null;
        }
        for (int drop = 0; drop < 4 && typeAt(x, y - 1, z) == PathType.OPEN; drop++) y--;
        if (typeAt(x, y - 1, z) == PathType.OPEN) return null;
        if (typeAt(x, y, z) == PathType.OPEN && typeAt(x, y - 1, z) == PathType.WATER) y--;
        if (mob.getBbHeight() > 1.0F && typeAt(x, y + 1, z) == PathType.BLOCKED) return null;
        return new Node(x, y, z, typeAt(x, y, z));
    }
}
