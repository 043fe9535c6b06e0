/*
 * Changes Mob behaviour in two ways. Wither bosses get wider head rotation limits. Mobs matched by
 * HandlePossessedMobsEvent.POSSESSED play an extra possessed sound after their normal ambient or
 * hurt sound, using the same volume and pitch.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;
import com.raldalix.witherreincarnated.init.SoundEventInit;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobMixin extends LivingEntity
{
    /**
     * Shadowed only to test whether this mob has an ambient sound at all.
     */
    @Shadow protected abstract @Nullable SoundEvent getAmbientSound();

    /**
     * The constructor exists only so the mixin can extend LivingEntity and reach its sound
     * helpers.
     */
    protected MobMixin(EntityType<? extends LivingEntity> entityType, Level level)
    {
        super(entityType, level);
    }

    @Inject(method = "getMaxHeadXRot", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_increaseWitherHeadRotX(CallbackInfoReturnable<Integer> cir)
    {
        // The cast through Object is needed because the compiler sees a MobMixin, which it treats
        // as unrelated to WitherBoss. Injecting at RETURN means the vanilla limit is computed
        // first and then overwritten with 80 for withers.
        if((Object) this instanceof WitherBoss)
            cir.setReturnValue(80);
    }

    @Inject(method = "getMaxHeadYRot", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_increaseWitherHeadRotY(CallbackInfoReturnable<Integer> cir)
    {
        // The vertical limit is handled the same way, replaced with 110 for withers, while other
        // mobs keep the vanilla value.
        if((Object) this instanceof WitherBoss)
            cir.setReturnValue(110);
    }

    @Inject(method = "playAmbientSound", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_changePossessedMobAmbientSound(CallbackInfo callbackInfo)
    {
        // Because this runs at TAIL, the possessed sound plays in addition to the vanilla ambient
        // sound. Mobs with no ambient sound are skipped, so silent mobs stay silent.
        if(this.getAmbientSound() != null)
            if(HandlePossessedMobsEvent.POSSESSED.test((Mob) (Object) this))
                this.playSound(SoundEventInit.POSSESSED_IDLE.get(), this.getSoundVolume(), this.getVoicePitch());
    }

    @Inject(method = "playHurtSound", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_changePossessedMobHurtSound(DamageSource source, CallbackInfo callbackInfo)
    {
        // Mirrors the ambient case: the possessed hurt sound is added only when the mob has a hurt
        // sound for this damage source.
        if(this.getHurtSound(source) != null)
            if(HandlePossessedMobsEvent.POSSESSED.test((Mob) (Object) this))
                this.playSound(SoundEventInit.POSSESSED_HURT.get(), this.getSoundVolume(), this.getVoicePitch());
    }
}
