package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.config.WRCommonConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ExplosionDamageCalculator.class)
public abstract class ExplosionDamageCalculatorMixin {

    /**
     * A wither skull's explosion deals its configured explosion damage (the dangerous skull's own
     * value for a dangerous one) to each entity it reaches. Other explosions keep their own amount.
     */
    @Inject(method = "getEntityDamageAmount", at = @At("HEAD"), cancellable = true)
    private void witherreincarnated_configureWitherSkullExplosionDamage(Explosion pExplosion, Entity pEntity, CallbackInfoReturnable<Float> callback) {
        if (pExplosion.getDirectSourceEntity() instanceof WitherSkull witherSkull) {
            callback.setReturnValue((witherSkull.isDangerous() ? WRCommonConfig.dangerous_wither_skull_explosion_damage : WRCommonConfig.wither_skull_explosion_damage).get().floatValue());
        }
    }
}
