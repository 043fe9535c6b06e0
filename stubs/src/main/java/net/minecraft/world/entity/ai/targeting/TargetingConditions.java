// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private final boolean combat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions ignoreInvisibilityTesting() {
        this.testInvisible = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(@Nullable LivingEntity source, LivingEntity target) {
        if (target == null || source == target || !target.isAlive()) return false;
        if (combat && !target.canBeSeenAsEnemy()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (source == null) return true;
        if (combat && (!source.canAttack(target) || source.isAlliedTo(target))) return false;
        // Here an invisible target counts only within 2 blocks, even with no range set; the game
        // scales a set range by the target's visibility with a 2-block floor, and sets no limit
        // without a range.
        double r = range;
        // An invisible target is only noticed up close.
        if (testInvisible && target.isInvisible()) r = r > 0 ? Math.min(r, 2.0) : 2.0;
        if (r > 0 && source.distanceToSqr(target.getX(), target.getY(), target.getZ()) > r * r) return false;
        return !checkLineOfSight || !(source instanceof Mob mob) || mob.hasLineOfSight(target);
    }
}
