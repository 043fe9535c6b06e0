/*
 * Replaces most of the wither's behaviour by injecting at the head of its methods and cancelling
 * them, so the code here runs instead of the original bodies. Each tick, aiStep sets a powered
 * flag from the health fraction, with a gap between the on and off levels, and isPowered returns
 * it. That flag decides projectile deflection, the ambient sound, particles and how often the side
 * heads fire. customServerAiStep runs the spawn countdown (boss bar fill, rising health, blast,
 * camera shake) and then the side heads' targeting and firing through performRangedAttack.
 * baseTick breaks blocks around the body and, when the config option is on, moves the world's day
 * time toward a value derived from the spawn time saved as SpawnTime.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.ai.controllers.wither.WitherNavigation;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;
import com.raldalix.witherreincarnated.events.CameraShakeEvents;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.init.TagInit;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WitherBoss.class)
public abstract class WitherBossMixin extends Monster implements PowerableMob, RangedAttackMob {
    /**
     * Per side head, the tickCount at which that head next acts; index 0 is head 1 and index 1 is
     * head 2.
     */
    @Shadow
    @Final
    private int[] nextHeadUpdate;

    /**
     * Every hurt call that reaches the damage step adds 3 to each entry.
     */
    @Shadow
    @Final
    private int[] idleHeadUpdates;

    /**
     * Side-head pitch angles, updated each tick in aiStep; index k belongs to head k + 1.
     */
    @Shadow
    @Final
    private float[] xRotHeads;

    @Shadow
    @Final
    private float[] yRotHeads;

    /**
     * Copies of the previous tick's head angles, saved at the start of each aiStep before the new
     * angles are computed.
     */
    @Shadow
    @Final
    private float[] xRotOHeads;

    @Shadow
    @Final
    private float[] yRotOHeads;

    /**
     * The boss bar: purple, six notches, darkens the screen, and named as the display name plus
     * the wither bar tag; several methods below rename or recolour it.
     */
    @Shadow
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(Component.literal(this.getDisplayName().getString() + CustomBossBarTypes.WITHER.tag), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_6).setDarkenScreen(true);

    @Shadow
    public abstract int getInvulnerableTicks();

    @Shadow
    public abstract void setInvulnerableTicks(int pInvulnerableTicks);

    @Shadow
    public abstract int getAlternativeTarget(int pHeadIndex);

    @Shadow
    public abstract void setAlternativeTarget(int pHeadIndex, int pTargetId);

    @Shadow
    public abstract void performRangedAttack(int pHead, double pX, double pY, double pZ, boolean pDangerous);

    @Shadow
    public abstract void performRangedAttack(int pHead, LivingEntity pTarget);

    @Shadow
    public abstract float rotlerp(float pSourceAngle, float pTargetAngle, float pMaximumChange);

    @Shadow
    public abstract double getHeadX(int pHeadIndex);

    @Shadow
    public abstract double getHeadY(int pHeadIndex);

    @Shadow
    public abstract double getHeadZ(int pHeadIndex);

    /**
     * Health-driven phase flag and the only value isPowered returns; it is not written to save
     * data, so it is worked out again on the next aiStep after loading.
     */
    public boolean powered;
    
    /**
     * Side head currently picking or checking a target; the targeting predicate reads it so a head
     * may keep a target it already holds.
     */
    public int currentHead;
    
    /**
     * Day time when the wither first ticked on the server, or -1 until baseTick records it.
     */
    public long originalTime = -1;
    
    /**
     * Set once the spawn countdown has been seen; after that, invulnerable ticks drop by one every
     * server AI tick.
     */
    public boolean built;

    protected WitherBossMixin(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Inject(at = @At("TAIL"), method = "<init>")
    private void witherreincarnated_stopWitherFromDroppingExperienceEarly(EntityType<? extends WitherBoss> pEntityType, Level pLevel, CallbackInfo callback) {
        // Runs after the constructor, so any experience reward set by the wither's own constructor
        // is replaced by zero.
        this.xpReward = 0;
    }

    @Inject(method = "hurt", cancellable = true, at = @At("HEAD"))
    private void witherreincarnated_overrideHurt(DamageSource pSource, float pAmount, CallbackInfoReturnable<Boolean> callback) {
        // Checks run in order and the vanilla body never runs: rejected sources first, then spawn
        // invulnerability, then deflection, and only then real damage.
        if (this.isInvulnerableTo(pSource)) {
            callback.setReturnValue(false);
        } else if (!pSource.is(DamageTypeTags.WITHER_IMMUNE_TO) && pSource.getEntity() != this) {
            // During the spawn countdown, only damage tagged to bypass invulnerability gets
            // through.
            if (this.getInvulnerableTicks() > 0 && !pSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                callback.setReturnValue(false);
            } else {
                Entity entity = pSource.getDirectEntity();
                // While powered, any hit whose direct source is a projectile is refused and plays
                // the deflect sound instead.
                if (this.isPowered() && entity instanceof Projectile) {
                    this.playSound(SoundEventInit.WITHER_DEFLECT_SKULL.get(), 2.5F, MiscUtils.randomSoundPitch());
                    callback.setReturnValue(false);
                } else {
                    for (int i = 0; i < this.idleHeadUpdates.length; ++i) {
                        this.idleHeadUpdates[i] += 3;
                    }
                    // Calls Monster's hurt, so the damage itself follows the normal mob rules.
                    callback.setReturnValue(super.hurt(pSource, pAmount));
                }
            }
        } else {
            callback.setReturnValue(false);
        }
        callback.cancel();
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_addWitherSaveData(CompoundTag pCompound, CallbackInfo callback) {
        // Stores -1 when no spawn time has been recorded yet, so the unset marker survives a save.
        pCompound.putLong("SpawnTime", originalTime);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_readWitherSaveData(CompoundTag pCompound, CallbackInfo callback) {
        this.originalTime = pCompound.getLong("SpawnTime");
        // The display name may come from a custom name loaded with the entity, so the boss bar
        // title is rebuilt after reading.
        this.bossEvent.setName(Component.literal(this.getDisplayName().getString() + CustomBossBarTypes.WITHER.tag));
    }

    @Inject(method = "setCustomName", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_setCustomBossBarOnSetCustomName(@Nullable Component pName, CallbackInfo callback) {
        // Keeps the boss bar title matching the new display name, for example after a name tag is
        // used.
        this.bossEvent.setName(Component.literal(this.getDisplayName().getString() + CustomBossBarTypes.WITHER.tag));
    }

    @Inject(method = "getAmbientSound", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_replaceWitherAmbientSound(CallbackInfoReturnable<SoundEvent> callback) {
        // Normal idle sound while unpowered or still spawning; the weak idle sound only once
        // powered and fully spawned.
        callback.setReturnValue(!this.isPowered() || this.getInvulnerableTicks() > 0 ? SoundEventInit.WITHER_IDLE.get() : SoundEventInit.WITHER_IDLE_WEAK.get());
    }

    @Inject(method = "getHurtSound", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_replaceWitherHurtSound(DamageSource pDamageSource, CallbackInfoReturnable<SoundEvent> callback) {
        callback.setReturnValue(SoundEventInit.WITHER_HURT.get());
    }

    @Inject(method = "getDeathSound", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_replaceWitherDeathSound(CallbackInfoReturnable<SoundEvent> callback) {
        callback.setReturnValue(SoundEventInit.WITHER_HURT.get());
    }

    @Inject(method = "aiStep", cancellable = true, at = @At("HEAD"))
    private void witherreincarnated_overrideAiStep(CallbackInfo callback) {
        // Damps vertical speed by 0.6 each tick before movement runs: an upward speed of 1.0
        // becomes 0.6, then 0.36.
        this.setDeltaMovement(this.getDeltaMovement().multiply(1.0D, 0.6D, 1.0D));
        // Calls Monster's aiStep, skipping the wither's own aiStep body, which this method stands
        // in for.
        super.aiStep();

        for(int i = 0; i < 2; ++i) {
            this.yRotOHeads[i] = this.yRotHeads[i];
            this.xRotOHeads[i] = this.xRotHeads[i];
        }

        // Turns the two side heads, k = 0 and 1, toward the targets stored for heads 1 and 2, or
        // back toward the body's yaw when they have none.
        for(int k = 0; k < 2; ++k) {
            int targetId = this.getAlternativeTarget(k + 1);
            Entity entity = null;
            if (targetId > 0) {
                entity = this.level().getEntity(targetId);
            }

            if (entity != null) {
                double d0 = this.getHeadX(k + 1);
                double d1 = this.getHeadY(k + 1);
                double d2 = this.getHeadZ(k + 1);
                double d3 = entity.getX() - d0;
                double d4 = entity.getEyeY() - d1;
                double d5 = entity.getZ() - d2;
                double d6 = Math.sqrt(d3 * d3 + d5 * d5);
                // Yaw from the horizontal offset, shifted by 90 degrees: a target straight along
                // +Z gives atan2 = 90, so yaw 0.
                float f = (float)(Mth.atan2(d5, d3) * 180.0D / (float)Math.PI) - 90.0F;
                // Pitch is negated, so a target above the head gives a negative pitch; rotlerp
                // limits each tick's turn to 40 degrees of pitch and 10 of yaw.
                float f1 = (float)(-(Mth.atan2(d4, d6) * 180.0D / (float)Math.PI));
                this.xRotHeads[k] = this.rotlerp(this.xRotHeads[k], f1, 40.0F);
                this.yRotHeads[k] = this.rotlerp(this.yRotHeads[k], f, 10.0F);
            } else {
                this.yRotHeads[k] = this.rotlerp(this.yRotHeads[k], this.yBodyRot, 10.0F);
            }
        }

        boolean flag = this.isPowered();

        // Each of the three heads, 0 to 2, gives off smoke every tick, plus a coloured effect
        // particle about one tick in three while powered.
        for(int l = 0; l < 3; ++l) {
            double headX = this.getHeadX(l);
            double headY = this.getHeadY(l);
            double headZ = this.getHeadZ(l);
            this.level().addAlwaysVisibleParticle(ParticleTypes.SMOKE, true, headX + this.random.nextGaussian() * 0.3F, headY + this.random.nextGaussian() * 0.3F, headZ + this.random.nextGaussian() * 0.3F, 0.0D, 0.0D, 0.0D);
            if (flag && this.level().random.nextInt(3) == 0) {
                this.level().addAlwaysVisibleParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 0.7F, 0.7F, 0.5F), true, headX + this.random.nextGaussian() * 0.3F, headY + this.random.nextGaussian() * 0.3F, headZ + this.random.nextGaussian() * 0.3F, 0.0D, 0.0D, 0.0D);
            }
        }

        // While spawning, three coloured particles scatter around the body, up to 3.3 blocks above
        // its feet.
        if (this.getInvulnerableTicks() > 0) {
            for(int i1 = 0; i1 < 3; ++i1) {
                this.level().addAlwaysVisibleParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 0.7F, 0.7F, 0.9F), true, this.getX() + this.random.nextGaussian(), this.getY() + (double)(this.random.nextFloat() * 3.3F), this.getZ() + this.random.nextGaussian(), 0.0D, 0.0D, 0.0D);
            }
        }

        // Turns powered on at a lower health fraction than the one that turns it off, so small
        // heals do not switch it back and forth. Example with max health 300: the vanilla-style
        // phases switch on at 150 or less and off above 225; the other setting switches on at 100
        // or less and off above 150.
        if(WRCommonConfig.vanilla_wither_phases.get()) {
            if (!this.powered && this.getHealth() <= this.getMaxHealth() * 0.5D) {
                this.powered = true;
            }
            else if (this.powered && this.getHealth() > this.getMaxHealth() * 0.75D) {
                this.powered = false;
            }
        } else {
            if (!this.powered && this.getHealth() <= this.getMaxHealth() * (1.0F / 3.0F)) {
                this.powered = true;
            } else if (this.powered && this.getHealth() > this.getMaxHealth() * 0.5D) {
                this.powered = false;
            }
        }
        // The wither's own aiStep is skipped, so its movement and head logic are replaced by the
        // steps above.
        callback.cancel();
    }

    @Inject(method = "customServerAiStep", cancellable = true, at = @At("HEAD"))
    private void witherreincarnated_overrideCustomServerAiStep(CallbackInfo callback) {
        // Turns off block collision while inside a wall so the wither can get out of terrain.
        if (this.isInWall()) {
            this.noPhysics = true;
        } else {
            this.noPhysics = false;
        }

        // Spawn countdown. Invulnerable ticks fall from 220, and the bar and health rise with
        // them: at i = 110 with max health 300, progress is 0.5 and health is 1 + 150 = 151.
        if (this.getInvulnerableTicks() > 0) {
            this.built = true;
            this.setYRot(this.yBodyRot);
            this.setYHeadRot(this.yBodyRot);
            int i = this.getInvulnerableTicks();
            this.bossEvent.setProgress(1.0F - i / 220.0F);
            this.setHealth(1F + (this.getMaxHealth() * (1.0F - i / 220.0F)));
            // On the first countdown tick, an explosion of power 7 and a push on every living
            // entity within 16 blocks.
            if (i == 220) {
                this.level().explode(this, this.getX(), this.getEyeY(), this.getZ(), 7.0F, false, Level.ExplosionInteraction.MOB);
                for (LivingEntity living : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(16.0D), (livingEntity) -> {
                    return livingEntity.isAlive();
                })) {
                    living.hurtMarked = true;
                    double d0 = living.getX() - this.getX();
                    double d1 = living.getZ() - this.getZ();
                    // Dividing by the squared horizontal distance makes the sideways push fall off
                    // as one over the distance: 4 blocks away gives 4 / 16 = 0.25. The floor of 1
                    // stops the push growing too large very close to the body.
                    double d2 = Math.max(d0 * d0 + d1 * d1, 1.0D);

                    living.push((d0 / d2) * 1.0D, 1.0D, (d1 / d2) * 1.0D);
                }
            }
            // At the end of the countdown the camera shakes, health is restored to full and the
            // spawn sound plays.
            if (i <= 1) {
                CameraShakeEvents.addCameraShake(this.level(), 100, 0.5F, this.blockPosition(), 100);
                this.setHealth(this.getMaxHealth());
                if (!this.isSilent()) {
                    // wither spawn sound
                    this.level().globalLevelEvent(1023, this.blockPosition(), 0);
                }
            }
            // Blue with the spawning tag while more than 80 ticks remain; from 80 down it flashes
            // every 5 ticks (i = 75 gives 15, odd, purple; i = 70 gives 14, blue), and it is
            // purple with the normal tag at i <= 1.
            this.bossEvent.setColor(i > 1 && (i > 80 || (i / 5) % 2 != 1) ? BossEvent.BossBarColor.BLUE : BossEvent.BossBarColor.PURPLE);
            this.bossEvent.setName(Component.literal(this.getDisplayName().getString() + (i > 1 && (i > 80 || (i / 5) % 2 != 1) ? CustomBossBarTypes.SPAWNING_WITHER.tag : CustomBossBarTypes.WITHER.tag)));
        } else {
            // Monster's server AI step runs only after spawning ends.
            super.customServerAiStep();

            // Side-head targeting and firing run only while the wither is moving.
            if (!this.getDeltaMovement().equals(Vec3.ZERO)) {
                for (int i = 1; i < 3; ++i) {
                    // A head that is due either fires at its stored target or looks for a new one;
                    // a head not yet due may show a charge-up effect instead.
                    if (this.tickCount >= this.nextHeadUpdate[i - 1]) {
                        this.currentHead = i;
                        final Predicate<LivingEntity> predicate = (livingEntity) -> {
                            // Passes only when the entity is living, not tagged to be ignored,
                            // attackable, closer than 64 blocks, not possessed and not the main
                            // target. It must also not be held by the other side head, though a
                            // head may keep the target it already holds.
                            return livingEntity != null && !livingEntity.getType().is(TagInit.EntityTypes.WITHER_WONT_ATTACK) && (this.canAttack(livingEntity) && !(this.distanceTo(livingEntity) >= 64.0D)) && !HandlePossessedMobsEvent.POSSESSED.test(livingEntity) && livingEntity.attackable() && this.getTarget() != livingEntity && (this.getAlternativeTarget(1) <= 0 || this.getAlternativeTarget(1) != livingEntity.getId() || this.currentHead == 1) && (this.getAlternativeTarget(2) <= 0 || this.getAlternativeTarget(2) != livingEntity.getId() || this.currentHead == 2);
                        };
                        int j = this.getAlternativeTarget(i);
                        if (j > 0) {
                            LivingEntity livingentity = (LivingEntity) this.level().getEntity(j);
                            if (predicate.test(livingentity)) {
                                // Shots at a mob that is not riding anything are scattered with a
                                // Gaussian spread of 4 blocks on X and Z, while a rider is aimed
                                // at exactly. The next shot comes 40 to 99 ticks later.
                                int spread = livingentity.isPassenger() ? 0 : 4;
                                this.performRangedAttack(i, livingentity.getX() + this.random.nextGaussian() * spread, livingentity.getEyeY(), livingentity.getZ() + this.random.nextGaussian() * spread, false);
                                this.nextHeadUpdate[i - 1] = this.tickCount + 40 + this.random.nextInt(60);
                            } else {
                                // A stored target that no longer passes is dropped, and on its
                                // next turn the head looks for a new one.
                                this.setAlternativeTarget(i, 0);
                            }
                        } else {
                            // Picks a random candidate within 64 blocks. The shot below goes to a
                            // random spot, not at the new pick, which is fired at on the head's
                            // next turn.
                            List<LivingEntity> list = this.level().getNearbyEntities(LivingEntity.class, TargetingConditions.forCombat().selector(predicate), this, this.getBoundingBox().inflate(64.0D));
                            if (!list.isEmpty()) {
                                LivingEntity picked = list.get(this.random.nextInt(list.size()));
                                this.setAlternativeTarget(i, picked.getId());
                            }
                            // The next turn comes sooner when powered: 10 to 29 ticks instead of
                            // 20 to 59.
                            this.nextHeadUpdate[i - 1] = this.tickCount + (this.isPowered() ? 10 + this.random.nextInt(20) : 20 + this.random.nextInt(40));
                            double d0 = Mth.nextDouble(this.random, this.getX() - 10.0D, this.getX() + 10.0D);
                            // Random shots land within 10 blocks on X and Z. When powered they
                            // fall between 2 below and 1 above the wither's Y; otherwise between
                            // 20 below and 5 above.
                            double d1 = this.isPowered() ? Mth.nextDouble(this.random, this.getY() - 2.0D, this.getY() + 1.0D) : Mth.nextDouble(this.random, this.getY() - 20.0D, this.getY() + 5.0D);
                            double d2 = Mth.nextDouble(this.random, this.getZ() - 10.0D, this.getZ() + 10.0D);
                            this.performRangedAttack(i, d0, d1, d2, false);
                        }
                    } else if (this.nextHeadUpdate[i - 1] - this.tickCount <= 20) {
                        Vec3 pos = MiscUtils.witherHeadPos(this, i, true);
                        for (int l = 0; l <2; ++l) {
                            final float spread = 1.5F;
                            for (ServerPlayer player : ((ServerLevel)this.level()).players()) {
                                ((ServerLevel)this.level()).sendParticles(player, new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1.0F, (float) 0xFFFFFF, 0.1F, 10.0F, (float) (pos.x + this.getRandom().nextGaussian() * spread), (float) (pos.y + this.getRandom().nextGaussian() * spread), (float) (pos.z + this.getRandom().nextGaussian() * spread))), true, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0.0F);
                            }
                        }
                    }
                }
                // Slot 0 mirrors the main target's id, with 0 meaning no target, so the centre
                // head follows whatever the goals picked.
                if (this.getTarget() != null) {
                    this.setAlternativeTarget(0, this.getTarget().getId());
                } else {
                    this.setAlternativeTarget(0, 0);
                }
            }
        }
        // Runs in both branches, so the countdown keeps going. It also keeps counting below zero
        // after spawning; every check here uses > 0, so negative values act like zero.
        if (this.built) this.setInvulnerableTicks(this.getInvulnerableTicks() - 1);
        callback.cancel();
    }
    
    @Override
    public void baseTick() {
        super.baseTick();
        if (!level().isClientSide) {
            // Every 10 server ticks, if mob griefing allows it, checks a 5 by 5 area from one
            // block below the feet to four above, 150 positions in all.
            if (this.tickCount % 10 == 0 && EventHooks.canEntityGrief((ServerLevel) this.level(), this)) {
                int destroyRadius = 2;
                int i = Mth.floor(this.getY());
                int j = Mth.floor(this.getX());
                int k = Mth.floor(this.getZ());
                boolean flag = false;

                for (int l = -destroyRadius; l <= destroyRadius; ++l) {
                    for (int i1 = -destroyRadius; i1 <= destroyRadius; ++i1) {
                        for (int j1 = -1; j1 <= 4; ++j1) {
                            final int k1 = j + l;
                            final int l1 = i + j1;
                            final int i2 = k + i1;
                            final BlockPos blockpos = new BlockPos(k1, l1, i2);
                            BlockState blockstate = this.level().getBlockState(blockpos);
                            if (blockstate.canEntityDestroy(this.level(), blockpos, this) && EventHooks.onEntityDestroyBlock(this, blockpos, blockstate)) {
                                // destroyBlock is called before the ||, so it runs for every
                                // position even after flag is already true.
                                flag = this.level().destroyBlock(blockpos, false, this) || flag;
                            }
                        }
                    }
                }

                // wither block break sound
                if (flag) this.level().levelEvent(null, 1022, this.blockPosition(), 0);
            }
            if (this.level() instanceof ServerLevel serverLevel) {
                // The first server tick records the spawn day time; later ticks use it.
                if (this.originalTime == -1) {
                    this.originalTime = serverLevel.getDayTime();
                } else {
                    if (WRCommonConfig.wither_changes_time.get()) {
                        // Target day time is taken from the spawn time rounded with
                        // MiscUtils.round against 24000, minus 6000; the max keeps the input at
                        // least 1.
                        long time = MiscUtils.round(Math.max(1, this.originalTime), 24000) - 6000;
                        // During the death animation, from deathTime 90 to 200, time is blended
                        // back from the target to the spawn time: at deathTime 145 the blend
                        // factor is 55 / 110 = 0.5.
                        if (this.deathTime >= 90) {
                            final float div = (this.deathTime - 90) / 110F;
                            serverLevel.setDayTime(MiscUtils.lerpLong(div, time, this.originalTime));
                        } else {
                            // Before death, each tick moves the day time toward the target by one
                            // two-hundredth of the gap between the target and the spawn time.
                            serverLevel.setDayTime(MiscUtils.approachLong(serverLevel.getDayTime(), time, (time - this.originalTime) / 200F));
                        }
                        // Sends the changed time to every player straight away, rather than
                        // waiting for the server's regular time sync.
                        serverLevel.getServer().getPlayerList().broadcastAll(new ClientboundSetTimePacket(serverLevel.getGameTime(), serverLevel.dayTime(), false));
                    }
                }
            }
            // Boss bar shows the health fraction each server tick; during the spawn countdown,
            // customServerAiStep sets it again later in the same tick.
            this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        }
    }

    @Inject(method = "Lnet/minecraft/world/entity/boss/wither/WitherBoss;performRangedAttack(IDDDZ)V", cancellable = true, at = @At("HEAD"))
    private void witherreincarnated_overridePerformRangedAttack(int pHead, double pX, double pY, double pZ, boolean pIsDangerous, CallbackInfo callback) {
        if (!this.isSilent()) {
            // Plays the custom shoot sound in place of the wither's own shot effect.
            this.playSound(SoundEventInit.WITHER_SHOOT.get(), this.getSoundVolume(), this.getVoicePitch());
        }
        double d0 = this.getHeadX(pHead);
        double d1 = this.getHeadY(pHead);
        double d2 = this.getHeadZ(pHead);
        // The skull's direction is the offset from the firing head to the target point, taken
        // before the skull is moved.
        double d3 = pX - d0;
        double d4 = pY - d1;
        double d5 = pZ - d2;
        WitherSkull witherskull = new WitherSkull(this.level(), this, new Vec3(d3, d4, d5));
        witherskull.setOwner(this);
        if (pIsDangerous) {
            witherskull.setDangerous(true);
        }
        // Moves the skull to the firing head.
        witherskull.setPosRaw(d0, d1, d2);
        this.level().addFreshEntity(witherskull);
        callback.cancel();
    }

    @Inject(method = "dropCustomDeathLoot", cancellable = true, at = @At("HEAD"))
    private void witherreincarnated_cancelNetherStarDrop(ServerLevel pLevel, DamageSource pSource, boolean pRecentlyHit, CallbackInfo callback) {
        // Calls Monster's version directly, so only the wither's own extra death drops are skipped
        // and the normal drops still happen.
        super.dropCustomDeathLoot(pLevel, pSource, pRecentlyHit);
        callback.cancel();
    }

    @Inject(method = "getHeadX", at = @At("HEAD"), cancellable = true)
    private void witherreincarnated_overrideHeadX(int pHead, CallbackInfoReturnable<Double> callback) {
        // All three head coordinates come from MiscUtils.witherHeadPos with false, so aiming,
        // particles and skull spawns share one head position; the charge-up effect uses it with
        // true.
        callback.setReturnValue(MiscUtils.witherHeadPos(this, pHead, false).x);
    }

    @Inject(method = "getHeadY", at = @At("HEAD"), cancellable = true)
    private void witherreincarnated_overrideHeadY(int pHead, CallbackInfoReturnable<Double> callback) {
        callback.setReturnValue(MiscUtils.witherHeadPos(this, pHead, false).y);
    }

    @Inject(method = "getHeadZ", at = @At("HEAD"), cancellable = true)
    private void witherreincarnated_overrideHeadZ(int pHead, CallbackInfoReturnable<Double> callback) {
        callback.setReturnValue(MiscUtils.witherHeadPos(this, pHead, false).z);
    }

    @Inject(method = "createNavigation", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_overrideWitherNavigation(Level pLevel, CallbackInfoReturnable<PathNavigation> callback) {
        // Replaces the navigation with WitherNavigation, configured not to open doors but to pass
        // through doorways and float.
        FlyingPathNavigation flyingpathnavigation = new WitherNavigation(this, pLevel);
        flyingpathnavigation.setCanOpenDoors(false);
        flyingpathnavigation.setCanFloat(true);
        flyingpathnavigation.setCanPassDoors(true);
        callback.setReturnValue(flyingpathnavigation);
    }

    @Inject(method = "isPowered", at = @At("RETURN"), cancellable = true)
    private void witherreincarnated_overrideIsPowered(CallbackInfoReturnable<Boolean> callback) {
        // Returns the phase flag set in aiStep instead of the wither's own check.
        callback.setReturnValue(this.powered);
    }
}
