// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    // A random open, loaded spot within the ranges, on the side of the mob facing away from the point.
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        RandomSource random = mob.getRandom();
        double ax = mob.getX() - awayFrom.x, az = mob.getZ() - awayFrom.z;
        BlockPos origin = mob.blockPosition();
        for (int i = 0; i < 10; i++) {
            int dx = random.nextInt(2 * horizontal + 1) - horizontal;
            int dz = random.nextInt(2 * horizontal + 1) - horizontal;
            int dy = random.nextInt(2 * vertical + 1) - vertical;
            if (dx * ax + dz * az < 0) {
                dx = -dx;
                dz = -dz;
            }
            BlockPos pos = new BlockPos(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
            if (mob.level().isLoaded(pos) && mob.level().getBlockState(pos).isAir()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
