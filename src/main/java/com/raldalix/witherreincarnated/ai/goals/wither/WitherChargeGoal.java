/*
 * Drives a Wither charge attack at its target. At start the goal fixes a direction, speed
 * increment and facing. Tick turns the Wither toward that facing for 19 ticks, then accelerates it
 * along the direction and hits each nearby living entity once. If a hit does no damage, the Wither
 * is stunned for 80 ticks and ends the stun with a radial knockback. Unless vanilla phases are
 * enabled, charging only becomes available at or below two thirds of max health. The next cooldown
 * is set on stop, with separate config ranges while the Wither is powered.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.network.ClientboundWitherStartAnimationPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;

public class WitherChargeGoal extends Goal {
    public final WitherBoss mob;
    public LivingEntity target;
    /**
     * This per-tick velocity increment is computed once at start and added every tick of the
     * charge.
     */
    public Vec3 changeMotion;
    public int useTicks;
    public int nextUseTime = -1;
    /**
     * This list is cleared on each start, so every entity can be struck at most once per charge.
     */
    public List<Entity> alreadyHit = Lists.newArrayList();
    public int stunTime;
    /**
     * The position where the charge began is given to each damage source as its origin.
     */
    public Vec3 chargingFrom;
    public float targetRot;

    public WitherChargeGoal(WitherBoss wither) {
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        this.mob = wither;
    }

    @Override
    public boolean canUse() {
        if (WRCommonConfig.disable_wither_charge_attack.get()) return false;
        // The first cooldown is scheduled only once the health threshold is crossed, e.g. at or
        // below 200 of 300. With vanilla phases on, nextUseTime stays -1, so the first charge may
        // happen as soon as a valid target exists.
        if (!WRCommonConfig.vanilla_wither_phases.get() && this.mob.getHealth() <= this.mob.getMaxHealth() * (2f / 3f) && nextUseTime == -1)
            this.nextUseTime = mob.tickCount + MiscUtils.randomIntBetween(WRCommonConfig.min_charge_cooldown.get(), WRCommonConfig.max_charge_cooldown.get());
        this.target = mob.getTarget();
        return mob.tickCount >= this.nextUseTime && MiscUtils.isEntityValid(target) && (this.mob.getHealth() <= this.mob.getMaxHealth() * (2f / 3f) || WRCommonConfig.vanilla_wither_phases.get());
    }

    @Override
    public boolean canContinueToUse() {
        // A stun keeps the goal running past tick 80 until stunTime counts down to zero.
        return useTicks <= 80 || stunTime > 0;
    }

    @Override
    public void start() {
        this.useTicks = 0;
        this.stunTime = 0;
        this.alreadyHit.clear();

        Vec3 posTo = target.position();
        Vec3 posFrom = this.mob.position();
        // The divisor is clamped to at least 1, so for targets closer than one block the direction
        // is shorter than unit length instead of growing large.
        double dist = Math.max(PositionUtils.distanceTo(posFrom, posTo), 1);
        Vec3 changeScale = this.mob.isPowered() ? new Vec3(0.135, 0.4, 0.135) : new Vec3(0.1, 0, 0.1);
        // For a target 10 blocks due east, the direction is (1, 0, 0). That gives an increment of
        // (0.1, 0, 0) normally, or (0.135, 0, 0) when powered; only the powered scale has a
        // vertical part.
        this.changeMotion = new Vec3((posTo.x - posFrom.x) / dist, (posTo.y - posFrom.y) / dist, (posTo.z - posFrom.z) / dist).multiply(changeScale);
        // The facing is locked here, so a target that moves later does not change where the charge
        // goes.
        this.targetRot = PositionUtils.rotationToFace(posFrom, posTo).y;
        Messages.sendToAllPlayers(new ClientboundWitherStartAnimationPacket(this.mob.getId(), 0), this.mob.level());
        this.mob.playSound(SoundEventInit.WITHER_CHARGE.get(), 7.5F, 1.0F);
        this.chargingFrom = this.mob.position();
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        target = mob.getTarget();
        this.useTicks++;
        this.mob.getNavigation().stop();

        if (this.useTicks >= 20) { //Actual start
            this.mob.setYRot(targetRot);
            this.mob.setYBodyRot(targetRot);
            if (this.stunTime <= 0) {
                this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(this.changeMotion));
                // The search box is the Wither's bounding box grown by 1.5 blocks and uses combat
                // targeting that ignores line of sight and invisibility.
                List<LivingEntity> nearby = this.mob.level().getNearbyEntities(LivingEntity.class, TargetingConditions.forCombat().ignoreLineOfSight().ignoreInvisibilityTesting(), this.mob, this.mob.getBoundingBox().inflate(1.5D));
                for (LivingEntity entity : nearby) {
                    if (!alreadyHit.contains(entity)) {
                        entity.hurtMarked = true;
                        // Victims are pushed by the Wither's current velocity, so later hits in a
                        // longer charge throw harder.
                        entity.push(this.mob.getDeltaMovement().x, this.mob.getDeltaMovement().y, this.mob.getDeltaMovement().z);
                        DamageSource source = this.mob.damageSources().mobAttack(this.mob);
                        source.damageSourcePosition = chargingFrom;
                        boolean didHurt = entity.hurt(source, WRCommonConfig.wither_charge_damage.get().floatValue());
                        // A successful hit adds Wither II for 200 ticks.
                        if (didHurt)
                            entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1));
                        else { //if the wither didnt hurt the entity, the wither gets stunned
                            // A failed hit on any entity restarts the 80-tick stun. The shield
                            // disable and the alreadyHit entry still apply whether the hit landed
                            // or not.
                            this.stunTime = 80;
                            this.mob.playSound(SoundEventInit.WITHER_STUN.get(), 7.5F, 1.0F);
                            Messages.sendToAllPlayers(new ClientboundWitherStartAnimationPacket(this.mob.getId(), 1), this.mob.level());
                        }
                        MiscUtils.disableShield(entity, WRCommonConfig.charge_disable_shield_time.get());
                        this.alreadyHit.add(entity);
                    }
                }
            } else {
                this.mob.setDeltaMovement(Vec3.ZERO);
                this.stunTime--;
                // The knockback fires once, on the tick the stun runs out, and reaches every
                // living entity within 16 blocks of the box.
                if (stunTime == 0) {
                    //Knockback all nearby entities
                    for (LivingEntity entity : this.mob.level().getEntitiesOfClass(LivingEntity.class, this.mob.getBoundingBox().inflate(16), entity -> entity != this.mob && entity.isAlive())) {
                        entity.hurtMarked = true;
                        entity.setOnGround(false);
                        double d0 = entity.getX() - this.mob.getX();
                        double d1 = entity.getZ() - this.mob.getZ();
                        // Dividing by the squared horizontal distance, floored at 1, makes the
                        // push fall off with distance. An entity 5 blocks east gets 25·5/25 = 5,
                        // while one 0.5 blocks east gets 25·0.5/1 = 12.5.
                        double d2 = Math.max(d0 * d0 + d1 * d1, 1);
                        entity.push(25 * (d0 / d2), 1.25D, 25 * (d1 / d2));
                    }
                }
            }
        } else {
            //lerp rotation before the charge starts
            float maxRot = 16;
            // This turns at most 16 degrees per tick toward the locked facing.
            float delta = Mth.approachDegrees(this.mob.yBodyRot, targetRot, maxRot);
            this.mob.setYRot(delta);
            this.mob.setYBodyRot(delta);
        }
    }

    @Override
    public void stop() {
        // Powered Withers draw their cooldown from the final-phase config range, so the second
        // phase can use a different charge rate.
        this.nextUseTime = mob.tickCount + (this.mob.isPowered() ? MiscUtils.randomIntBetween(WRCommonConfig.min_charge_cooldown_final_phase.get(), WRCommonConfig.max_charge_cooldown_final_phase.get()) : MiscUtils.randomIntBetween(WRCommonConfig.min_charge_cooldown.get(), WRCommonConfig.max_charge_cooldown.get()));
    }
}
