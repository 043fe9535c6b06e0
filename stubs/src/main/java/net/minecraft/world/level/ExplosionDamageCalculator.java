// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ExplosionDamageCalculator {
    public float getEntityDamageAmount(Explosion explosion, Entity entity) {
        double reach = explosion.radius() * 2.0;
        double impact = 1.0 - entity.position().distanceTo(explosion.center()) / reach;
        return impact <= 0 ? 0 : (float) (1.0 + impact * 6.0 * explosion.radius());
    }
}
