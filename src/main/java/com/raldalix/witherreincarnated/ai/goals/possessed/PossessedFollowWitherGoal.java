/*
 * Movement goal for a possessed mob with no valid target, which makes it wander after its
 * possessor. canUse reads the possessor from the POSSESSED attachment and stores it in following,
 * and tick sends the mob to scattered points around the possessor, leading its horizontal motion.
 * start saves and zeroes the water pathfinding cost and stop restores it, so the two must run as a
 * pair. The goal ends once the mob gains a target, loses possession, finishes its path or comes
 * within stopDistance.
 */
package com.raldalix.witherreincarnated.ai.goals.possessed;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;
import com.raldalix.witherreincarnated.utils.MiscUtils;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public class PossessedFollowWitherGoal extends Goal {
    private final Mob mob;
    @Nullable
    private LivingEntity following;
    private final double speedModifier;
    private final PathNavigation navigation;
    private int timeToRecalcPath;
    private final float stopDistance;
    private float oldWaterCost;

    public PossessedFollowWitherGoal(Mob mob, double speedModifier, float stopDistance) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.navigation = mob.getNavigation();
        this.stopDistance = stopDistance;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Following only starts while the mob has no valid target, so attacking takes priority
        // over trailing the possessor.
        if (!MiscUtils.isEntityValid(this.mob.getTarget()) && HandlePossessedMobsEvent.POSSESSED.test(this.mob)) {
            LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
            if (livingentity == null) {
                return false;
            } else if (livingentity.isAlive()) {
                this.following = livingentity;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // The distance test compares squared values; e.g. stopDistance 5 stops the goal once the
        // squared distance is 25 or less.
        return !MiscUtils.isEntityValid(this.mob.getTarget()) && this.mob.hasData(WRAttachments.POSSESSED) && this.mob.getData(WRAttachments.POSSESSED).isPossessed() && this.following != null && !this.navigation.isDone() && this.mob.distanceToSqr(this.following) > (double)(this.stopDistance * this.stopDistance);
    }

    @Override
    public void start() {
        this.timeToRecalcPath = 0;
        // The previous water cost is kept so stop can restore it; zeroing it lets the path cross
        // water to keep up.
        this.oldWaterCost = this.mob.getPathfindingMalus(PathType.WATER);
        this.mob.setPathfindingMalus(PathType.WATER, 0.0F);
    }

    @Override
    public void stop() {
        // Clearing following and stopping navigation leaves no stale path or owner for the next
        // start.
        this.following = null;
        this.navigation.stop();
        this.mob.setPathfindingMalus(PathType.WATER, this.oldWaterCost);
    }

    @Override
    public void tick() {
        if (this.following != null && !this.mob.isLeashed()) {
            // The path is recalculated only when the countdown runs out, every 20 ticks as
            // adjusted by adjustedTickDelay, not every tick.
            if (--this.timeToRecalcPath <= 0) {
                // The Gaussian scatter has a standard deviation of 20 blocks on each horizontal
                // axis, plus 20 ticks of the possessor's horizontal motion; a possessor moving 0.5
                // blocks per tick on x shifts the point 10 blocks ahead.
                Vec3 destination = this.following.position().add(this.mob.getRandom().nextGaussian() * 20.0, 0.0, this.mob.getRandom().nextGaussian() * 20.0).add(this.following.getDeltaMovement().x * 20.0, 0, this.following.getDeltaMovement().z * 20.0);
                this.timeToRecalcPath = this.adjustedTickDelay(20);
                this.navigation.moveTo(destination.x, destination.y, destination.z, this.speedModifier);
            }
        }
    }
}
