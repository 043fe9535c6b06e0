/*
 * Nearest-target goal whose search range and box shape can be set per instance. A positive
 * targetingDistance replaces the mob's follow range, and allDirections widens the search into a
 * cube that reaches as far vertically as horizontally. It can also skip line-of-sight checks and
 * applies the given predicate as the targeting selector.
 */
package com.raldalix.witherreincarnated.ai.goals;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.phys.AABB;

public class AdvancedNearestAttackableTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
    public final boolean allDirections;
    public final double targetingDistance;

    public AdvancedNearestAttackableTargetGoal(Mob mob, Class<T> clazz, double targetingDistance, boolean mustSee, boolean mustReach, boolean allDirections, boolean targetsWithoutLineOfSight, @Nullable Predicate<LivingEntity> predicate) {
        // A random interval of 0 means the parent never randomly skips a search tick.
        super(mob, clazz, 0, mustSee, mustReach, predicate);
        this.targetConditions.selector(predicate);
        if(targetsWithoutLineOfSight){
            this.targetConditions.ignoreLineOfSight();
        }
        this.allDirections = allDirections;
        this.targetingDistance = targetingDistance;
    }

    @Override
    protected AABB getTargetSearchArea(double followDistance) {
        // Zero or negative targetingDistance falls back to the follow range; e.g. 0 with follow
        // range 32 searches 32 blocks.
        double range = targetingDistance > 0 ? targetingDistance : followDistance;
        // The parent's box extends only a few blocks vertically, so allDirections inflates the
        // bounding box equally on all three axes instead.
        return allDirections ? mob.getBoundingBox().inflate(range, range, range) : super.getTargetSearchArea(range);
    }
}
