/*
 * Chases and shoots at the wither's current target. Each tick it moves toward the target if out of
 * range, or out of sight for non-players; otherwise it stops and, in the later health phase,
 * strafes sideways. A cooldown counter, attackTime, and a wind-up counter, animationTick, take
 * turns, so each skull follows a 20- or 40-tick wind-up with particles at the head. Each shot is
 * aimed ahead of the target using its movement since the previous tick.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class WitherRangedAttackGoal extends Goal {

    private final WitherBoss mob;
    @Nullable
    private LivingEntity target;
    private int attackTime = -1;
    private final double speedModifier;
    private final float attackRadius;
    /**
     * Squared so it compares directly with distanceToSqr in tick.
     */
    private final float attackRadiusSqr;
    /**
     * Signed sideways speed added to the mob's motion on every strafing tick; it ramps toward the
     * limit for the current direction and keeps its value while the direction is 0.
     */
    private double strafeSpeed = 0;
    private final double maxStrafeSpeed = 0.02;
    private final double strafeSpeedChangeAmount = 0.0005;
    private final double maxStrafeSpeedPowered = 0.035;
    private final double strafeSpeedChangeAmountPowered = 0.001;
    /**
     * -1, 0 or 1, re-rolled on average every 40 ticks.
     */
    private int strafeDirection = 0;
    /**
     * Target position from the previous tick, used to estimate its per-tick movement for leading
     * shots.
     */
    public double lastTargetX = 0;
    public double lastTargetZ = 0;
    /**
     * Rolled when a wind-up starts: one chance in three, never while powered; it lengthens that
     * wind-up to 40 ticks.
     */
    public boolean dangerousSkull;
    /**
     * Wind-up ticks left; a skull fires when this reaches 0 while attackTime is at or below 0.
     */
    public int animationTick;

    public WitherRangedAttackGoal(WitherBoss pRangedAttackMob, double pSpeedModifier, float pAttackRadius) {
        if (!(pRangedAttackMob instanceof LivingEntity)) {
            throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        } else {
            this.mob = pRangedAttackMob;
            this.speedModifier = pSpeedModifier;
            this.attackRadius = pAttackRadius;
            this.attackRadiusSqr = pAttackRadius * pAttackRadius;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Flag.LOOK));
        }
    }

    @Override
    public boolean canUse() {
        LivingEntity livingentity = this.mob.getTarget();
        if (livingentity != null && livingentity.isAlive()) {
            this.target = livingentity;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Re-reads the target each tick, so a target change switches aim without restarting the
        // goal.
        return this.canUse();
    }

    @Override
    public void stop() {
        this.target = null;
        // -1 makes the next run start a wind-up on its first tick; animationTick is not reset.
        this.attackTime = -1;
    }

    @Override
    public boolean requiresUpdateEveryTick() 
    {
        return true;
    }

    @Override
    public void tick() {

        double distance = this.mob.distanceToSqr(this.target.getX(), this.target.getY(), this.target.getZ());
        if (this.mob.getRandom().nextInt(40) == 0)
        {
            this.strafeDirection = -1 + (this.mob.getRandom().nextInt(3));
        }

        // Parsed as out of range, or (no line of sight and not a player), so players are chased
        // only for distance.
        if (distance > this.attackRadiusSqr || !this.mob.hasLineOfSight(this.target) && !(target instanceof Player))
        {
            this.mob.getNavigation().moveTo(this.target, this.speedModifier);
        } else {
            this.mob.getNavigation().stop();
            //strafe
            if (this.mob.getHealth() <= this.mob.getMaxHealth() * (2f/3f) || WRCommonConfig.vanilla_wither_phases.get())
            {
                double amount = this.mob.isPowered() ? this.strafeSpeedChangeAmountPowered : this.strafeSpeedChangeAmount;
                double maxAmount = this.mob.isPowered() ? this.maxStrafeSpeedPowered : this.maxStrafeSpeed;
                // Unpowered, +0.0005 per tick reaches the 0.02 cap in about 40 ticks; powered,
                // 0.001 per tick reaches 0.035 in about 35.
                if (this.strafeDirection > 0)
                {
                    if (this.strafeSpeed < maxAmount)
                        this.strafeSpeed+=amount;
                } else if (this.strafeDirection < 0)
                {
                    if (this.strafeSpeed > -maxAmount)
                        this.strafeSpeed-=amount;
                }

                // The speed goes on the offset's sideways axis relative to body yaw and is added
                // to existing motion each tick.
                Vec3 strafe = PositionUtils.getOffsetPos(Vec3.ZERO, this.strafeSpeed, 0, 0, 0, this.mob.yBodyRot);
                this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(strafe));
            }
        }

        this.mob.getLookControl().setLookAt(this.target, 10.0F, 30.0F);

        // attackTime counts down first. Only once it is at or below 0 does animationTick count
        // down, and when that drops below 0 a new wind-up is rolled.
        if (--this.attackTime <= 0 && --this.animationTick < 0) {
            this.dangerousSkull = this.mob.getRandom().nextInt(3) == 0 && !this.mob.isPowered();
            this.animationTick = dangerousSkull ? 40 : 20;
        }

        // Unpowered: a shot sets attackTime to 20, giving 20 ticks of cooldown and then a 20-tick
        // wind-up, so shots come every 40 ticks, or 60 with a dangerous skull. Powered sets
        // attackTime to 0, giving a shot every 21 ticks.
        if (this.attackTime <= 0 && this.animationTick == 0) {
            double d2 = this.mob.distanceTo(this.target) * 0.9D;
            // Leads the target by its last-tick displacement times 0.9 of the distance. A target
            // 20 blocks away moving 0.2 blocks per tick in x is aimed 3.6 blocks ahead.
            double d0 = this.target.getX() + (this.target.getX() - this.lastTargetX) * d2;
            // Height aims at half the eye height above the feet, with no vertical lead.
            double d1 = this.target.getY() + this.target.getEyeHeight() * 0.5D;
            double d3 = this.target.getZ() + (this.target.getZ() - this.lastTargetZ) * d2;
            this.mob.performRangedAttack(0, d0, d1, d3, this.dangerousSkull);
            this.attackTime = this.mob.isPowered() ? 0 : 20;
        }

        if (this.animationTick > 0)
        {
            Vec3 headPos = MiscUtils.witherHeadPos(mob, 0, true);
            // During a wind-up, each player gets 5 particles per tick for a dangerous skull or 2
            // otherwise, spawned at the head, with points scattered 1.5 blocks in the option list.
            for(int i = 0; i < (this.dangerousSkull ? 5 : 2); ++i) {
                float f = 1.5f;
                for(ServerPlayer serverplayer : ((ServerLevel) this.mob.level()).players()) {
                    ((ServerLevel) this.mob.level()).sendParticles(serverplayer, new AdvancedParticleOption(ParticleTypeInit.ABSORB, 
                    Lists.newArrayList(1f, (float) 0xffffff, 0.1f, 10F, (float) (headPos.x + (this.mob.getRandom().nextGaussian() * f)), (float) (headPos.y + (this.mob.getRandom().nextGaussian() * f)), (float) (headPos.z + (this.mob.getRandom().nextGaussian() * f)))), true, 
                    headPos.x, headPos.y, headPos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }

        if (this.target != null)
        {
            // Stored at the end of the tick, so the next tick's lead uses this tick's position.
            this.lastTargetX = this.target.getX();
            this.lastTargetZ = this.target.getZ();
        }

    }
}
