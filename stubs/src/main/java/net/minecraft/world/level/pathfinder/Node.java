// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.pathfinder;

public class Node {
    public final int x;
    public final int y;
    public final int z;
    public final PathType type;

    public Node(int x, int y, int z, PathType type) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }
}
