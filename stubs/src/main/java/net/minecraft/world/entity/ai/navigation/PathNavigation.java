// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;

// Paths are straight lines of block nodes; a node the mob may not enter (malus < 0) ends the path there.
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected boolean canFloat;
    private int ticksOnNode;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // The node the mob would occupy in column (x, z) near height y, or null if there is none.
    @Nullable
    protected abstract Node nodeAt(int x, int y, int z);

    protected abstract boolean stepsInY();

    protected PathType typeAt(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.getFluidState(pos).isEmpty()) return PathType.WATER;
        return level.getBlockState(pos).isAir() ? PathType.OPEN : PathType.BLOCKED;
    }

    protected boolean canEnter(PathType type) {
        if (type == PathType.WATER && canFloat) return true;
        return mob.getPathfindingMalus(type) >= 0.0F;
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    /**
     * The game finds routes with an A* search around obstacles, so a target behind a wall can
     * still be reached there, while this stub returns a partial or null path.
     */
    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        BlockPos start = mob.blockPosition();
        if (!level.isLoaded(target)) return null;
        int dx = target.getX() - start.getX(), dy = target.getY() - start.getY(), dz = target.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        if (stepsInY()) steps = Math.max(steps, Math.abs(dy));
        List<Node> nodes = new ArrayList<>();
        int y = start.getY();
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            int ny = stepsInY() ? start.getY() + (int) Math.round(dy * t) : y;
            Node node = nodeAt(start.getX() + (int) Math.round(dx * t), ny, start.getZ() + (int) Math.round(dz * t));
            if (node == null || !canEnter(node.type)) break;
            nodes.add(node);
            y = node.y;
        }
        if (steps > 0 && nodes.isEmpty()) return null;
        Node end = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
        boolean reached = end == null || Math.abs(end.x - target.getX()) + Math.abs(end.z - target.getZ())
                + (stepsInY() ? Math.abs(end.y - target.getY()) : 0) <= accuracy;
        return new Path(nodes, reached);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 1), speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        this.ticksOnNode = 0;
        if (path == null || path.isDone()) {
            this.path = null;
            return false;
        }
        return true;
    }

    public void setSpeedModifier(double speed) {
        this.speedModifier = speed;
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    // Moves on to the nearest node still ahead (past it once reached), gives up after 100 ticks
    // without progress, and renews the move request every tick.
    public void tick() {
        if (isDone()) return;
        int next = path.getNextNodeIndex(), best = next;
        double bestD = Double.MAX_VALUE;
        for (int i = next; i < path.getNodeCount(); i++) {
            Node n = path.getNode(i);
            double dy = stepsInY() ? n.y - mob.getY() : 0.0;
            double d = horizontalDistSqr(n) + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        if (reached(path.getNode(best))) best++;
        if (best > next) {
            path.setNextNodeIndex(best);
            ticksOnNode = 0;
        }
        // The game checks progress against the mob's speed every 100 ticks and times out each node
        // by distance and speed; this stub stops after 100 ticks without a new node.
        if (path.isDone() || ++ticksOnNode > 100) {
            stop();
            return;
        }
        Node n = path.getNode(path.getNextNodeIndex());
        // The game aims at a point offset by the mob's width and at the ground height of the node;
        // this stub aims at the node's block centre and its y.
        mob.getMoveControl().setWantedPosition(n.x + 0.5, n.y, n.z + 0.5, speedModifier);
    }

    private boolean reached(Node n) {
        double reach = Math.max(0.75, mob.getBbWidth() * 0.75);
        return horizontalDistSqr(n) < reach * reach && Math.abs(n.y - mob.getY()) < (stepsInY() ? Math.max(1.0, mob.getBbHeight()) : 1.0);
    }

    private double horizontalDistSqr(Node n) {
        double dx = n.x + 0.5 - mob.getX(), dz = n.z + 0.5 - mob.getZ();
        return dx * dx + dz * dz;
    }
}
