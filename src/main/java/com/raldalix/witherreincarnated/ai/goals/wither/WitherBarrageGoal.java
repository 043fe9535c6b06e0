/*
 * Runs a scripted barrage attack for a Wither, timed by a tick counter that runs from 1 to 151
 * once the goal starts. For ticks 1–29 the Wither spins and drifts. At tick 30 it plays a sound
 * and sends particles, and it rises until tick 59. From tick 60 to 119 it rains skulls, and after
 * that it is driven downward. The first use and each later use wait a random cooldown drawn from
 * the config range. The goal cannot be interrupted, so the whole sequence always plays out.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.network.ClientboundWitherStartAnimationPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;

public class WitherBarrageGoal extends Goal {
    public final WitherBoss mob;
    public int nextUseTime = -1;
    public int useTicks;

    public WitherBarrageGoal(WitherBoss wither) {
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        this.mob = wither;
    }

    @Override
    public boolean canUse() {
        if (WRCommonConfig.disable_wither_barrage_attack.get()) return false;
        // The first cooldown is scheduled lazily on the first check, so a fresh Wither still waits
        // a random delay before its first barrage.
        if (nextUseTime == -1) this.nextUseTime = mob.tickCount + MiscUtils.randomIntBetween(WRCommonConfig.min_barrage_cooldown.get(), WRCommonConfig.max_barrage_cooldown.get());
        return mob.tickCount >= this.nextUseTime;
    }

    @Override
    public boolean canContinueToUse() {
        // This is checked before each tick, so the tick that raises useTicks to 151 is the last
        // one.
        return useTicks <= 150;
    }

    @Override
    public void start() {
        this.useTicks = 0;
        Messages.sendToAllPlayers(new ClientboundWitherStartAnimationPacket(this.mob.getId(), 2), this.mob.level());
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
        this.useTicks++;
        this.mob.getNavigation().stop();

        if (this.useTicks >= 30) {
            // Setting the rotations to the current body yaw freezes the facing that the spin phase
            // left behind.
            this.mob.setYBodyRot(this.mob.yBodyRot);
            this.mob.setYRot(this.mob.yBodyRot);
            if (this.useTicks == 30) {
                this.mob.playSound(SoundEventInit.WITHER_BARRAGE.get(), 15.0F, 1.0F);
                Vec3 pos = this.mob.position().add(0, 7.5D, 0);
                // particles
                for (int i = 0; i < 2000; ++i) {
                    float spread = 100;
                    for (ServerPlayer player : ((ServerLevel) this.mob.level()).players())
                        ((ServerLevel) this.mob.level()).sendParticles(player, new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1F, (float) 0x00FFFFFF, 0.1F, 30F, (float) (pos.x + this.mob.getRandom().nextGaussian() * spread), (float) (pos.y + this.mob.getRandom().nextGaussian() * spread), (float) (pos.z + this.mob.getRandom().nextGaussian() * spread))), true, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
                }
            }
            // Phases are chosen by elapsed ticks: from 120 the Wither is forced down, from 60 to
            // 119 it fires, and from 30 to 59 it rises at 0.25 per tick.
            if (this.useTicks >= 120)
                this.mob.setDeltaMovement(0, -1, 0);
            else if (this.useTicks >= 60) {
                // Three skulls per tick over ticks 60–119 comes to 180 skulls in all. Each one
                // heads mostly straight down with a Gaussian sideways spread and spawns at the
                // Wither's own position.
                for (int i = 0; i < 3; i++) {
                    WitherSkull skull = new WitherSkull(this.mob.level(), this.mob, new Vec3(this.mob.getRandom().nextGaussian() * 1, -2, this.mob.getRandom().nextGaussian() * 1));
                    skull.setOwner(this.mob);
                    skull.setPosRaw(this.mob.getX(), this.mob.getY(), this.mob.getZ());
                    this.mob.level().addFreshEntity(skull);
                    this.mob.setDeltaMovement(Vec3.ZERO);
                }
            } else
                this.mob.setDeltaMovement(0, 0.25D, 0);
        } else {
            // During the wind-up the Wither drifts along its current body yaw and turns 10 degrees
            // per tick, about 290 degrees over 29 ticks.
            this.mob.setDeltaMovement(PositionUtils.getOffsetPos(Vec3.ZERO, 0, 1, 0.8D, 0, this.mob.yBodyRot));
            final float yaw = this.mob.yBodyRot + 10;
            this.mob.setYBodyRot(yaw);
            this.mob.setYRot(yaw);
        }

        // The head is kept on the body yaw in every phase, so it follows both the spin and the
        // frozen facing.
        this.mob.setYHeadRot(this.mob.yBodyRot);
    }

    @Override
    public void stop() {
        // Rescheduling on stop counts the next cooldown from the end of the barrage, not from its
        // start.
        this.nextUseTime = mob.tickCount + MiscUtils.randomIntBetween(WRCommonConfig.min_barrage_cooldown.get(), WRCommonConfig.max_barrage_cooldown.get());
    }
}
