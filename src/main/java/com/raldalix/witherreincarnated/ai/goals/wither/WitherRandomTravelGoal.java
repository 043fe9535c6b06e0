/*
 * Makes the wither roam. canUse now and then picks a distant area centre; between picks, when the
 * move control is idle, it randomly starts a one-tick goal that orders navigation to a point
 * scattered around that centre. Accepted centres are remembered, and a new one must lie at least
 * 96 blocks from each earlier one.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.ai.controllers.wither.WitherMoveControl;
import com.raldalix.witherreincarnated.init.TagInit;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;

public class WitherRandomTravelGoal extends Goal {
    public final WitherBoss mob;
    public List<Vec3> previousTargets = Lists.newArrayList();
    public Vec3 targetedPos = Vec3.ZERO;
    /**
     * Starts at 0, so the first canUse call tries to pick an area; a rejected candidate leaves
     * this unchanged, so the pick is retried on later calls.
     */
    public int nextLocateAreaTime;
    public WitherRandomTravelGoal(WitherBoss wither)
    {
        setFlags(EnumSet.of(Flag.MOVE));
        mob = wither;
        targetedPos = mob.position();
    }

    @Override
    public boolean canUse() 
    {
        if (mob.tickCount >= nextLocateAreaTime) {
            findNewTargetedPos();
            // Returns false on a picking tick whether or not a candidate was accepted.
            return false;
        } else
        {
            // About one idle check in ten starts a move.
            return !((WitherMoveControl) mob.getMoveControl()).moving && mob.getRandom().nextInt(10) == 0;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends right after start, and the navigation order issued in start carries on.
        return false;
    }

    @Override
    public void start()
    {
        super.start();
        int spread = 64;
        // The destination keeps the current height and scatters around the area centre with a
        // standard deviation of 64 blocks.
        Vec3 destination = new Vec3(targetedPos.x + (mob.getRandom().nextGaussian() * spread), mob.getY(), targetedPos.z + (mob.getRandom().nextGaussian() * spread));
        mob.getNavigation().moveTo(destination.x, destination.y, destination.z, 0.75f);
    }

    public void findNewTargetedPos()
    {
        int areaRange = 192;
        // Each new centre is a Gaussian step, standard deviation 192, from the previous centre
        // rather than from the wither.
        Vec3 candidate = targetedPos.add((mob.getRandom().nextGaussian() * areaRange), 0, (mob.getRandom().nextGaussian() * areaRange));
        // Unloaded or avoided-biome candidates are dropped without rescheduling.
        if (!mob.level().isLoaded(BlockPos.containing(candidate)) || mob.level().getBiome(BlockPos.containing(candidate)).is(TagInit.Biomes.WITHER_AVOIDS)) return;
        boolean farEnough = true;
        for(Vec3 previous : previousTargets) {
            if (PositionUtils.distanceTo(candidate, previous) < 96) {
                farEnough = false;
                break;
            }
        }
        if (farEnough)
        {
            targetedPos = candidate;
            previousTargets.add(new Vec3(targetedPos.x, targetedPos.y, targetedPos.z));
            // The area is kept for a random 900 to 2100 ticks before the next pick.
            nextLocateAreaTime = mob.tickCount + MiscUtils.randomIntBetween(900, 2100);
        }
    }
}
