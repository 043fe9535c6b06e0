package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.config.WRCommonConfig;

import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.WitherSkull;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * The skull's hit and explosion size come from the common config. The explosion's damage is set in
 * ExplosionDamageCalculatorMixin.
 */
@Mixin(WitherSkull.class)
public abstract class WitherSkullMixin {

    /**
     * Replaces the amount of every hurt call in onHitEntity, with or without an owner. A dangerous
     * skull whose owner is not a wither has been deflected (see ProjectileMixin) and uses the
     * deflected damage.
     */
    @ModifyArg(method = "onHitEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"), index = 1)
    private float witherreincarnated_configureSkullDamage(float pAmount) {
        WitherSkull witherSkull = (WitherSkull) (Object) this;
        if (!witherSkull.isDangerous())
            return WRCommonConfig.wither_skull_damage.get().floatValue();
        if (witherSkull.getOwner() != null && !(witherSkull.getOwner() instanceof WitherBoss))
            return WRCommonConfig.dangerous_wither_skull_deflected_damage.get().floatValue();
        return WRCommonConfig.dangerous_wither_skull_damage.get().floatValue();
    }

    @ModifyArg(method = "onHit", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;explode(Lnet/minecraft/world/entity/Entity;DDDFZLnet/minecraft/world/level/Level$ExplosionInteraction;)Lnet/minecraft/world/level/Explosion;"), index = 4)
    private float witherreincarnated_configureExplosionSize(float pRadius) {
        WitherSkull witherSkull = (WitherSkull) (Object) this;
        return (witherSkull.isDangerous() ? WRCommonConfig.dangerous_wither_skull_explosion_size : WRCommonConfig.wither_skull_explosion_size).get().floatValue();
    }
}
