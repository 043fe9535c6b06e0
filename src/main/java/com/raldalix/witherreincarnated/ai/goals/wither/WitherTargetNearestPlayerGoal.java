/*
 * Picks the nearest player as the wither's target when it has none and is past its invulnerable
 * spawn ticks, provided it is in the later health phase or vanilla phases are on. The chosen
 * player stays the target until the target is changed elsewhere or the player can no longer be
 * seen as an enemy.
 */
package com.raldalix.witherreincarnated.ai.goals.wither;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.utils.MiscUtils;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;

public class WitherTargetNearestPlayerGoal extends Goal {

    public final WitherBoss mob;
    public Player target;

    public WitherTargetNearestPlayerGoal(WitherBoss wither)
    {
        setFlags(EnumSet.of(Flag.TARGET));
        mob = wither;
    }

    @Override
    public boolean canUse() 
    {
        // Health above two thirds of max blocks this goal unless vanilla phases are on.
        if (!MiscUtils.isEntityValid(mob.getTarget()) && (!(mob.getHealth() > mob.getMaxHealth() * (2f/3f)) || WRCommonConfig.vanilla_wither_phases.get()) && mob.getInvulnerableTicks() <= 0)
        {
            this.target = null;

            // Nearest player, ignoring invisibility and line of sight; null when none qualify.
            this.target = mob.level().getNearestPlayer(TargetingConditions.forCombat().ignoreInvisibilityTesting().ignoreLineOfSight(), mob);
            return this.target != null;
        } else {
            return false;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // A target set elsewhere ends this goal.
        return mob.getTarget() == this.target;
    }

    @Override
    public void start()
    {
        super.start();
        mob.setTarget(this.target);
    }

    @Override
    public void tick()
    {
        super.tick();
        if (!this.target.canBeSeenAsEnemy())
        {
            // Clearing the target makes canContinueToUse fail at the next check, which ends the
            // goal.
            mob.setTarget(null);
            stop();
        }
    }

    
}
