/*
 * Target goal that makes a possessed mob attack whatever last hurt its possessor. canUse reads the
 * possessor from the POSSESSED attachment and takes its last attacker and that hit's timestamp.
 * The goal fires only when the timestamp differs from the one stored at the last start, so each
 * hurt event retargets once.
 */
package com.raldalix.witherreincarnated.ai.goals.possessed;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class PossessedOwnerHurtByTargetGoal extends TargetGoal {
    private final Mob mob;
    private LivingEntity ownerLastHurtBy;
    /**
     * Holds the possessor's last-hurt timestamp as of the last start; it begins at 0.
     */
    private int timestamp;

    public PossessedOwnerHurtByTargetGoal(Mob mob) {
        super(mob, false);
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (HandlePossessedMobsEvent.POSSESSED.test(this.mob)) {
            LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
            if (livingentity == null) {
                return false;
            } else {
                this.ownerLastHurtBy = livingentity.getLastHurtByMob();
                int i = livingentity.getLastHurtByMobTimestamp();
                // A matching timestamp means this hurt event was already handled; line of sight is
                // ignored so hidden attackers still count.
                return i != this.timestamp && this.canAttack(this.ownerLastHurtBy, TargetingConditions.forCombat().ignoreLineOfSight());
            }
        }
        return false;
    }

    @Override
    public void start() {
        this.mob.setTarget(this.ownerLastHurtBy);
        LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
        if (livingentity != null) {
            // The timestamp is recorded only when a possessor is still present, which stops later
            // canUse calls from repeating this event.
            this.timestamp = livingentity.getLastHurtByMobTimestamp();
        }
        super.start();
    }
}
