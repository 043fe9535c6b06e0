// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    private final ExplosionDamageCalculator damageCalculator = new ExplosionDamageCalculator();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.center = new Vec3(x, y, z); this.radius = radius; this.fire = fire; this.interaction = interaction;
    }

    @Nullable public Entity getDirectSourceEntity() { return source; }
    public Vec3 center() { return center; }
    public float radius() { return radius; }

    /**
     * Unlike the game, which casts rays weighed by block blast resistance and scales entity damage
     * by exposure, this stub clears every destroyable block whose center lies within the radius
     * and ignores line of sight for entities.
     */
    public void explode() {
        Entity owner = source instanceof Projectile p ? p.getOwner() : source;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius * 2.0), e -> e != source)) {
            Vec3 d = e.position().subtract(center);
            double impact = 1.0 - d.length() / (radius * 2.0);
            if (impact <= 0) continue;
            float damage = damageCalculator.getEntityDamageAmount(this, e);
            if (damage > 0) e.hurt(level.damageSources().explosion(source, owner), damage);
            Vec3 push = d.lengthSqr() < 1.0E-4 ? new Vec3(0, impact, 0) : d.normalize().scale(impact);
            e.push(push.x, push.y, push.z);
            e.hurtMarked = true;
        }
        boolean grief = interaction == Level.ExplosionInteraction.BLOCK || interaction == Level.ExplosionInteraction.MOB && level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(center);
        for (BlockPos p : BlockPos.betweenClosed(c.getX() - r, c.getY() - r, c.getZ() - r, c.getX() + r, c.getY() + r, c.getZ() + r)) {
            if (p.getCenter().distanceTo(center) > radius) continue;
            if (grief && level.getBlockState(p).canEntityDestroy(level, p, source)) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
            if (fire && level.isEmptyBlock(p) && level.getBlockState(p.below()).blocksMotion() && level.random.nextInt(3) == 0)
                level.setBlock(p, BaseFireBlock.getState(level, p), 3);
        }
        level.soundLog.add("minecraft:entity.generic.explode");
    }
}
