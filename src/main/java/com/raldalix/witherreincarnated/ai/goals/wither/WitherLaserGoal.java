/*
 * Runs the wither's laser attack as a movement goal. canUse gates it on a random cooldown, a valid
 * target and range, and start records a charge-up aim and tells clients a laser began. tick then
 * drives two phases: for the first 59 ticks the beam turns toward the start angle while particles
 * gather; from tick 60 it steps along the beam, hurts what it meets, sets fire, turns toward its
 * target and sends the beam length to clients. canContinueToUse ends the run once useTicks passes
 * 200, and stop schedules the next cooldown and sends a zero-length update.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.events.CameraShakeEvents;
import com.raldalix.witherreincarnated.events.HandleWitherEvent;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.network.ClientboundStartLaserPacket;
import com.raldalix.witherreincarnated.network.ClientboundUpdateLaserPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class WitherLaserGoal extends Goal {
    public LivingEntity target;
    public final WitherBoss mob;
    /**
     * Tick count from which the laser may fire again; -1 means not yet scheduled, so the first
     * canUse call rolls a cooldown instead of firing at once.
     */
    public int nextUseTime = -1;
    /**
     * Current beam rotation, x in the pitch slot and y as yaw, as passed to
     * PositionUtils.getOffsetPos; it is null until the first start, and shootingFrom falls back on
     * the mob's rotation while it is null.
     */
    public Vec2 laserAngle;
    /**
     * Aim that the beam approaches during the charge-up: pitch 90 and the yaw that faced the
     * target when start ran.
     */
    public Vec2 startAngle;
    /**
     * Ticks since start; the run lasts while this is at most 200, so setting it to 261 forces an
     * end.
     */
    public int useTicks;
    public LivingEntity laserTarget = null;
    public final int maxLaserLength;

    public WitherLaserGoal(WitherBoss wither)
    {
        setFlags(EnumSet.of(Flag.MOVE));
        mob = wither;
        maxLaserLength = WRCommonConfig.max_wither_laser_length.get();
    }

    public boolean canUse()
    {
        if (WRCommonConfig.disable_wither_laser_attack.get()) return false;
        // Schedules only on the first call; later cooldowns are set in stop. With tickCount 100
        // and a roll of 300, the first laser can fire from tick 400.
        if (nextUseTime == -1) nextUseTime = mob.tickCount + MiscUtils.randomIntBetween(WRCommonConfig.min_laser_cooldown.get(), WRCommonConfig.max_laser_cooldown.get());
        target = mob.getTarget();
        laserTarget = target;
        // Both target fields are refreshed from the mob on each check, so the laser locks onto
        // whatever the wither targets at the moment it starts.
        return mob.tickCount >= nextUseTime && MiscUtils.isEntityValid(laserTarget) && mob.distanceTo(laserTarget) < maxLaserLength;
    }

    @Override
    public boolean canContinueToUse()
    {
        // useTicks rises once per tick, so a run normally lasts about 201 ticks: 59 of charge-up
        // and the rest firing.
        return useTicks <= 200;
    }

    @Override
    public void start() 
    {
        useTicks = 0;
        // shootingFrom here still uses the previous run's laserAngle, or the mob's own rotation on
        // the first run, because laserAngle is only reset on the next line.
        startAngle = new Vec2(90f, PositionUtils.rotationToFace(shootingFrom(), targetPos()).y);
        // The beam begins at pitch 0 along the body yaw, and the charge-up branch of tick turns it
        // toward startAngle.
        laserAngle = new Vec2(0, mob.yBodyRot);
        Messages.sendToAllPlayers(new ClientboundStartLaserPacket(mob.getId(), laserAngle), mob.level());
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    @Override
    public boolean requiresUpdateEveryTick() 
    {
        return true;
    }

    @Override
    public void tick()
    {
        target = mob.getTarget();
        useTicks++;
        mob.getNavigation().stop();
        Vec3 origin = shootingFrom();
        // Ticks 1 to 59 take the charge-up branch below; from 60 on, the beam fires.
        if (useTicks >= 60) {
            // The camera shake is sent once, on the first firing tick.
            if (useTicks == 60)
            {
                CameraShakeEvents.addCameraShake(mob.level(), 40, 1, mob.blockPosition(), 50);
            }
            // Candidates for a new laser target: the nearest visible living entity within 50
            // blocks of the bounding box, and the nearest within 25 ignoring sight.
            LivingEntity closest = mob.level().getNearestEntity(LivingEntity.class, TargetingConditions.forCombat().selector(HandleWitherEvent.LIVING_ENTITY_SELECTOR), mob, mob.getX(), mob.getY(), mob.getZ(), mob.getBoundingBox().inflate(50));
            LivingEntity closestIgnoringSight = mob.level().getNearestEntity(LivingEntity.class, TargetingConditions.forCombat().ignoreLineOfSight().selector(HandleWitherEvent.LIVING_ENTITY_SELECTOR), mob, mob.getX(), mob.getY(), mob.getZ(), mob.getBoundingBox().inflate(25));
            // The current laser target is swapped only if it fails the selector, with the visible
            // candidate tried first.
            if (!HandleWitherEvent.LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(laserTarget)) {
                if (closest != null) {
                    laserTarget = closest;
                } else if (closestIgnoringSight != null) {
                    laserTarget = closestIgnoringSight;
                }
            }
            // The wither's own target takes priority whenever it passes the selector.
            if (HandleWitherEvent.LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(target)) {
                laserTarget = target;
            }
            if (!HandleWitherEvent.LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(laserTarget)) {
                // No usable target is left. 261 exceeds the 200 limit, so the goal ends at the
                // next check, but the rest of this tick still runs.
                useTicks = 261;
            }
            // Cut down to the distance of the first obstruction, then sent to clients as the beam
            // length.
            float maxLength = maxLaserLength;
            Vec3 endPos = null;
            List<Entity> hitEntities = Lists.newArrayList();
            List<LivingEntity> untestedEntities = mob.level().getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(WRCommonConfig.max_wither_laser_length.get()));
            // Samples the beam every 0.25 blocks; with maxLength 64 that is 256 points, from 0 to
            // 63.75.
            for (float f = 0; f < maxLength; f += 0.25f) {
                Vec3 pos = PositionUtils.getOffsetPos(origin, 0, 0, f, laserAngle.x, laserAngle.y);

                // Once endPos is set, or the point is out of sight of the muzzle, the else branch
                // cuts the beam at this point.
                if (endPos == null && PositionUtils.hasLineOfSight(mob.level(), shootingFrom(), pos))
                {
                    // Reaching the last sample unobstructed ends the beam at full length.
                    if (f >= maxLength-0.25f)
                    {
                        endPos = pos;
                    }
                    for (LivingEntity e : untestedEntities)
                    {
                        // An entity is hit when the sample lies inside its box and the muzzle can
                        // see its eyes.
                        if (e.getBoundingBox().contains(pos) && e != mob && PositionUtils.hasLineOfSight(mob.level(), origin, e.getEyePosition()))
                        {
                            if (!hitEntities.contains(e))
                            {
                                hitEntities.add(e);
                                e.hurt(mob.damageSources().indirectMagic(mob, mob), WRCommonConfig.wither_laser_damage.get().floatValue());
                                // Wither effect for 400 ticks, credited to the mob.
                                e.addEffect(new MobEffectInstance(MobEffects.WITHER, 400), mob);
                                // Setting endPos sends the next sample into the else branch. So at
                                // most one entity is hurt per tick, and the beam stops one 0.25
                                // step past it.
                                endPos = pos;
                                break;
                            }
                        }
                    }
                } else
                {
                    endPos = pos;
                    maxLength = PositionUtils.distanceTo(shootingFrom(), pos);
                    break;
                }
            }
            // Fire needs fire enabled in the config, plus either mob griefing or the override that
            // ignores it.
            if ((EventHooks.canEntityGrief((ServerLevel) mob.level(), mob) || WRCommonConfig.wither_fire_ignores_mob_griefing.get()) && WRCommonConfig.wither_attacks_produce_fire.get())
            {
                // A 0.2-block box around the beam end spans one to eight block positions,
                // depending on how near endPos lies to block edges; each air block among them
                // ignites with a one-in-three chance.
                AABB aabb = AABB.ofSize(endPos, 0.2, 0.2, 0.2);
                for(BlockPos blockpos : BlockPos.betweenClosed(Mth.floor(aabb.minX), Mth.floor(aabb.minY), Mth.floor(aabb.minZ), Mth.floor(aabb.maxX), Mth.floor(aabb.maxY), Mth.floor(aabb.maxZ))) {
                    if (mob.level().getBlockState(blockpos).isAir() && mob.getRandom().nextInt(3) == 0) {
                        mob.level().setBlockAndUpdate(blockpos, BaseFireBlock.getState(mob.level(), blockpos));
                    }
                }
            }
            if (MiscUtils.isEntityValid(laserTarget))
            {
                Vec2 vec2 = PositionUtils.rotationToFace(origin, targetPos());
                // The turn rate in degrees per tick falls with distance. Unpowered at 64 blocks it
                // is 5 / (1 + 0.5 * 15) ≈ 0.59, and at point blank it is 5; powered doubles both.
                float turnSpeed = (mob.isPowered() ? 10 : 5) / (1 + (mob.distanceTo(laserTarget) / 128) * 15);
                laserAngle = new Vec2(Mth.approachDegrees(laserAngle.x, vec2.x, turnSpeed), Mth.approachDegrees(laserAngle.y, vec2.y, turnSpeed));
                // In both phases the mob yaw and body yaw are pinned to the beam yaw, and the head
                // yaw is set to 0.
                mob.setYRot(laserAngle.y);
                mob.setYBodyRot(laserAngle.y);
                mob.setYHeadRot(0);
            }
            // Clients receive the beam angle and its length, which is the shortened length when
            // something blocked the beam.
            Messages.sendToAllPlayers(new ClientboundUpdateLaserPacket(mob.getId(), laserAngle, maxLength), mob.level());
            // Five particles per player per tick, placed with a Gaussian scatter around the
            // muzzle; the option list carries the muzzle coordinates as its last three values.
            for(int i = 0; i < 5; ++i) {
                for(ServerPlayer serverplayer : ((ServerLevel) mob.level()).players()) {
                    ((ServerLevel) mob.level()).sendParticles(serverplayer, new AdvancedParticleOption(ParticleTypeInit.ABSORB, 
                    Lists.newArrayList(1f, (float) 0xffffff, 0.1f, 5F, (float) origin.x, (float) origin.y, (float) origin.z)), true, 
                    origin.x + mob.getRandom().nextGaussian(), origin.y + mob.getRandom().nextGaussian(), origin.z + mob.getRandom().nextGaussian(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        } else {
            // Charge-up: the beam turns at most one degree per axis per tick toward startAngle,
            // and clients get a length of 0.
            float f = 1;
            laserAngle = new Vec2(Mth.approachDegrees(laserAngle.x, startAngle.x, f), Mth.approachDegrees(laserAngle.y, startAngle.y, f));
            mob.setYRot(laserAngle.y);
            mob.setYBodyRot(laserAngle.y);
            mob.setYHeadRot(0);
            Messages.sendToAllPlayers(new ClientboundUpdateLaserPacket(mob.getId(), laserAngle, 0), mob.level());
            // Fifteen particles per player spawn exactly at the muzzle, while Gaussian points
            // spread five times wider go into the option list instead.
            for(int i = 0; i < 15; ++i) {
                for(ServerPlayer serverplayer1 : ((ServerLevel) mob.level()).players()) {
                    ((ServerLevel) mob.level()).sendParticles(serverplayer1, new AdvancedParticleOption(ParticleTypeInit.ABSORB, 
                    Lists.newArrayList(1f, (float) 0xffffff, 0.1f, 10F, (float) (origin.x + (mob.getRandom().nextGaussian() * 5)), (float) (origin.y + (mob.getRandom().nextGaussian() * 5)), (float) (origin.z + (mob.getRandom().nextGaussian() * 5)))), true, 
                    origin.x, origin.y, origin.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    public Vec3 shootingFrom()
    {
        // Muzzle point: half the body height up, then half the body width out along laserAngle, or
        // along the mob's pitch and head yaw before any laserAngle exists.
        return laserAngle == null ? PositionUtils.getOffsetPos(mob.position().add(0, mob.getBbHeight() * 0.5f, 0), 0, 0, mob.getBbWidth() * 0.5f, mob.getXRot(), mob.yHeadRot) : PositionUtils.getOffsetPos(mob.position().add(0, mob.getBbHeight() * 0.5f, 0), 0, 0, mob.getBbWidth() * 0.5f, laserAngle.x, laserAngle.y);
    }

    public Vec3 targetPos()
    {
        // Aims a quarter of the target's height above its feet; laserTarget must be set.
        return laserTarget.position().add(0, laserTarget.getBbHeight()*0.25f, 0);
    }


    @Override
    public void stop()
    {
        // The cooldown restarts whenever the laser ends, however it ended, and clients get a zero
        // angle with length 0.
        nextUseTime = mob.tickCount + MiscUtils.randomIntBetween(WRCommonConfig.min_laser_cooldown.get(), WRCommonConfig.max_laser_cooldown.get());
        Messages.sendToAllPlayers(new ClientboundUpdateLaserPacket(mob.getId(), Vec2.ZERO, 0), mob.level());
    }
}
