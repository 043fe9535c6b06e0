/*
 * Pushes a powered Wither backwards from its target while the target is within 10 blocks, holding
 * only the MOVE flag; start resets the speed and tick then adds a little more motion each tick.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;

public class WitherBackUpGoal extends Goal {
    public final WitherBoss mob;
    public LivingEntity target;
    public float speed;

    public WitherBackUpGoal(WitherBoss wither) {
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        this.mob = wither;
    }

    @Override
    public boolean canUse() {
        this.target = mob.getTarget();
        return this.mob.isPowered() && MiscUtils.isEntityValid(target) && this.mob.distanceTo(target) <= 10;
    }

    @Override
    public void start() {
        super.start();
        // Each use starts from rest, so the push ramps up instead of resuming the speed the last
        // run reached.
        this.speed = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        this.target = mob.getTarget();
        if (MiscUtils.isEntityValid(target)) {
            // Eases the speed 1.5% of the way toward 0.15 each tick: 0 becomes 0.00225, then about
            // 0.00447.
            this.speed = Mth.lerp(0.015F, this.speed, 0.15F);
            // The offset uses the negated speed and the yaw that faces the target, so this
            // per-tick addition builds up motion away from it.
            this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(PositionUtils.getOffsetPos(Vec3.ZERO, 0, 0, -this.speed, 0, PositionUtils.rotationToFace(this.mob.position(), target.position()).y)));
        }
    }
}
