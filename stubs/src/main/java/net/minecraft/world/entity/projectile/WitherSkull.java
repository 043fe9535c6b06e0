// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Projectile {
    private boolean dangerous;
    private Vec3 acceleration = Vec3.ZERO;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) { super(type, level); }

    public WitherSkull(Level level, LivingEntity shooter, Vec3 direction) {
        this(EntityType.WITHER_SKULL, level);
        setOwner(shooter);
        moveTo(shooter.getX(), shooter.getY(), shooter.getZ(), shooter.getYRot(), shooter.getXRot());
        acceleration = direction.lengthSqr() > 0 ? direction.normalize().scale(0.1) : Vec3.ZERO;
        setNoGravity(true);
    }

    public boolean isDangerous() { return dangerous; }
    public void setDangerous(boolean d) { dangerous = d; }

    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(acceleration).scale(dangerous ? 0.73 : 0.95));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level().isClientSide) return;
        Entity entity = result.getEntity();
        Entity owner = getOwner();
        // The game also heals a living owner by 5 when the hit kills the target; this stub does
        // not.
        boolean hurt = owner instanceof LivingEntity
                ? entity.hurt(damageSources().witherSkull(this, owner), 8.0F)
                : entity.hurt(damageSources().magic(), 5.0F);
        // Fixed at 10 seconds here; the game scales the wither effect by difficulty, giving none
        // on Easy, 10 seconds on Normal and 40 on Hard.
        if (hurt && entity instanceof LivingEntity l) l.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1), this);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            level().explode(this, getX(), getY(), getZ(), 1.0F, false, Level.ExplosionInteraction.MOB);
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("dangerous", dangerous);
        tag.putDouble("ax", acceleration.x); tag.putDouble("ay", acceleration.y); tag.putDouble("az", acceleration.z);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        dangerous = tag.getBoolean("dangerous");
        acceleration = new Vec3(tag.getDouble("ax"), tag.getDouble("ay"), tag.getDouble("az"));
    }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        dangerous = ((WitherSkull) s).dangerous;
    }
}
