package com.raldalix.witherreincarnated.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Angles are in degrees, as the game uses them: yaw 0 faces +z and grows clockwise seen from above
 * (yaw 90 faces -x), pitch is positive looking down.
 */
public class PositionUtils {

    /**
     * x is to the left, y up and z forward of a viewer with the given pitch and yaw. The offset is
     * tilted by the pitch first, then turned by the yaw, and added to origin.
     */
    public static Vec3 getOffsetPos(Vec3 origin, double x, double y, double z, float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double y1 = y * Math.cos(pitch) - z * Math.sin(pitch);
        double z1 = z * Math.cos(pitch) + y * Math.sin(pitch);
        double x2 = x * Math.cos(yaw) - z1 * Math.sin(yaw);
        double z2 = z1 * Math.cos(yaw) + x * Math.sin(yaw);
        return new Vec3(origin.x + x2, origin.y + y1, origin.z + z2);
    }

    /**
     * The pitch and yaw that look from one point at the other, as Vec2(xRot, yRot).
     */
    public static Vec2 rotationToFace(Vec3 from, Vec3 to) {
        double d0 = to.x - from.x;
        double d1 = to.y - from.y;
        double d2 = to.z - from.z;
        double d3 = Math.sqrt(d0 * d0 + d2 * d2);
        float xRot = (float) -Math.toDegrees(Mth.atan2(d1, d3));
        float yRot = (float) Math.toDegrees(Mth.atan2(d2, d0)) - 90.0F;
        return new Vec2(xRot, yRot);
    }

    public static float distanceTo(Vec3 from, Vec3 to) {
        double d0 = to.x - from.x;
        double d1 = to.y - from.y;
        double d2 = to.z - from.z;
        return (float) Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2);
    }

    public static float distanceTo(Entity entity, Vec3 pos) {
        return distanceTo(entity.position(), pos);
    }

    /**
     * Measured to the centre of the block.
     */
    public static float distanceTo(Entity entity, BlockPos pos) {
        return distanceTo(entity.position(), new Vec3(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D));
    }

    /**
     * True if any block the box touches holds water, source or flowing.
     */
    public static boolean containsWater(Level level, AABB box) {
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    if (level.getFluidState(new BlockPos(x, y, z)).getType().isSame(Fluids.WATER)) return true;
                }
            }
        }
        return false;
    }

    public static boolean isBlockCollidable(Level level, BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /**
     * Steps from one point to the other every 0.1 blocks. Any block with a collision shape on the
     * way blocks the sight, the blocks of both ends included.
     */
    public static boolean hasLineOfSight(Level level, Vec3 from, Vec3 to) {
        int steps = (int) Math.ceil(distanceTo(from, to) / 0.1F);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            float delta = steps == 0 ? 0.0F : (float) i / steps;
            BlockPos pos = BlockPos.containing(Mth.lerp(delta, from.x, to.x), Mth.lerp(delta, from.y, to.y), Mth.lerp(delta, from.z, to.z));
            if (!pos.equals(last) && isBlockCollidable(level, pos)) return false;
            last = pos;
        }
        return true;
    }
}
