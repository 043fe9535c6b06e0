/*
 * Changes living-entity behaviour for the wither and for possession. It keeps the player who last
 * hurt a wither after the vanilla field is cleared, and replaces the wither's death with a
 * 200-tick sequence that pays out experience and drops a nether star. It also stops attacks within
 * a possession group, fixes the wither's sound volume, and replaces wither rose creation with a
 * scatter of up to five roses.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin extends Entity {

	@Shadow
	public int deathTime;
	@Shadow
	public float yBodyRot;

	@Shadow
	@Nullable
	protected Player lastHurtByPlayer;
	/**
	 * This differs from lastHurtByPlayer in how long it lasts: it holds until another player's hit
	 * replaces it or the player entity is removed. The death sequence credits experience to this
	 * player.
	 */
	@Nullable
	private Player unlimitedLastHurtByPlayer = null;

	@Shadow
	public abstract void setYBodyRot(float pOffset);

	public LivingEntityMixin(EntityType<?> pEntityType, Level pLevel) {
		super(pEntityType, pLevel);
	}

	@Inject(method = "aiStep", at = @At(value = "HEAD"), cancellable = true)
	private void witherreincarnated_trackUnlimitedLastHurtByPlayer(CallbackInfo callback) {
		// Runs at the head of every wither aiStep: it first copies any fresh attacker, then drops
		// the stored player once that player is removed.
		if ((Object) this instanceof WitherBoss) {
			if (this.lastHurtByPlayer != null) {
				this.unlimitedLastHurtByPlayer = this.lastHurtByPlayer;
			}
			if (this.unlimitedLastHurtByPlayer != null && this.unlimitedLastHurtByPlayer.isRemoved()) {
				this.unlimitedLastHurtByPlayer = null;
			}
		}
	}

	@Inject(method = "tickDeath", at = @At(value = "HEAD"), cancellable = true)
	private void witherreincarnated_performWitherDeathAnimation(CallbackInfo callback) {
		if ((Object) this instanceof WitherBoss witherBoss) {
			// Because this hook cancels vanilla tickDeath, deathTime is advanced here on both the
			// client and the server.
			++this.deathTime;
			// At 200 ticks the server drops a fire-resistant nether star that glows and has an
			// extended lifetime, then removes the wither. The rest of this tick still runs after
			// the removal.
			if (this.deathTime >= 200 && !this.level().isClientSide() && !this.isRemoved()) {
				ItemStack netherStar = new ItemStack(Items.NETHER_STAR);
				netherStar.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);

				ItemEntity itemEntity = this.spawnAtLocation(netherStar);
				if (itemEntity != null) {
					itemEntity.setExtendedLifetime();
					itemEntity.setGlowingTag(true);
				}

				this.remove(Entity.RemovalReason.KILLED);
			}

			// On the client, the death animation starts once. From tick 90 onward, 50 soul
			// particles spawn each tick at the body's centre, with a Gaussian speed spread of 1.5.
			if (this.level().isClientSide()) {
				HandleAnimationsEvent.witherAnimations.get(this).deathAnimationState.startIfStopped(this.tickCount);
				if (this.deathTime >= 90) {
					for(int k = 0; k < 50; ++k) {
						this.level().addAlwaysVisibleParticle(ParticleTypes.SOUL, true, this.getX(), this.getY() + this.getBbHeight() / 2.0F, this.getZ(), this.random.nextGaussian() * 1.5D, this.random.nextGaussian() * 1.5D, this.random.nextGaussian() * 1.5D);
					}
				}

			} else if (this.deathTime >= 60) {
				// On the server, ticks below 60 spin and drift the wither. Ticks 60 to 89 lift it
				// at 0.25 per tick with its yaw frozen, and from tick 90 it holds still while
				// paying out experience.
				this.setYBodyRot(this.yBodyRot);
				this.setYRot(this.yBodyRot);

				if (this.deathTime >= 90) {
					if (this.deathTime == 90) {
						// The sound plays once, at exactly tick 90, with volume 50 so it carries
						// far.
						this.playSound(SoundEventInit.WITHER_DEATH.get(), 50.0F, 1.0F);
					}
					this.setDeltaMovement(0.0D, 0.0D, 0.0D);
					boolean doMobLoot = this.level().getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT);
					// Each payout has a base of floor(1000 / 110 * 5) = floor(45.45) = 45. Payouts
					// fall on ticks 90, 95, ... 200, including the tick on which the wither is
					// removed, which gives 23 payouts and a base total of 1035 before the drop
					// event adjusts them.
					if (this.deathTime % 5 == 0 && doMobLoot) {
						// The tracked player is passed as the attacker to the experience drop
						// event and may be null.
						int experience = EventHooks.getExperienceDrop(witherBoss, this.unlimitedLastHurtByPlayer, Mth.floor(1000 / 110f * 5));
						ExperienceOrb.award((ServerLevel) this.level(), this.position(), experience);
					}
				} else {
					this.setDeltaMovement(0.0D, 0.25D, 0.0D);
				}
			} else {
				// Below tick 60, the velocity comes from PositionUtils.getOffsetPos using the body
				// yaw, and the body turns 10 degrees per tick.
				this.setDeltaMovement(PositionUtils.getOffsetPos(Vec3.ZERO, 0D, 1.0D, 0.8D, 0.0F, this.yBodyRot));
				float f = this.yBodyRot + 10;
				this.setYBodyRot(f);
				this.setYRot(f);
			}
			this.setYHeadRot(this.yBodyRot);

			// Cancelling skips vanilla tickDeath, so the vanilla removal and death handling never
			// run for a wither.
			callback.cancel();
		}
	}

	@Inject(method = "canAttack", at = @At("RETURN"), cancellable = true)
	private void witherreincarnated_setPossessionCanAttack(LivingEntity target, CallbackInfoReturnable<Boolean> callback) {
		// A possession cooldown from 1 to 199 blocks attacks on every target. For example, a
		// cooldown of 150 forbids all attacks, while 0 or 200 falls through to the checks below.
		if ((this.getData(WRAttachments.POSSESSED)).possessionCooldown > 0 && (this.getData(WRAttachments.POSSESSED)).possessionCooldown < 200) {
			callback.setReturnValue(false);
		} else if (HandlePossessedMobsEvent.POSSESSED.test(target) && (target.getData(WRAttachments.POSSESSED)).possessedBy == (LivingEntity) (Object) this) {
			callback.setReturnValue(false);
		} else if (HandlePossessedMobsEvent.POSSESSED.test(this) && (this.getData(WRAttachments.POSSESSED)).possessedBy == target) {
			callback.setReturnValue(false);
		} else if (HandlePossessedMobsEvent.POSSESSED.test(this) && HandlePossessedMobsEvent.POSSESSED.test(target) && (target.getData(WRAttachments.POSSESSED)).possessedBy == (this.getData(WRAttachments.POSSESSED)).possessedBy) {
			callback.setReturnValue(false);
		}
	}
	@Inject(method = "getSoundVolume", at = @At("RETURN"), cancellable = true)
	private void witherreincarnated_increaseWitherSoundVolume(CallbackInfoReturnable<Float> callback) {
		// Every call on a wither returns a fixed 10, whatever the original volume was.
		if ((Object) this instanceof WitherBoss) {
			callback.setReturnValue(10F);
		}
	}

	@Inject(method = "createWitherRose", cancellable = true, at = @At("HEAD"))
	private void witherreincarnated_overrideCreateWitherRose(@Nullable LivingEntity pEntitySource, CallbackInfo callback) {
		// On the client nothing is placed, but the callback is still cancelled, so the vanilla
		// method runs on neither side.
		if (!this.level().isClientSide) {
			boolean placedRose = false;
			// Roses appear only when the killer is a wither, or when there is no source and a
			// valid wither is inside a 50-block inflated box; in every other case nothing happens.
			if (pEntitySource instanceof WitherBoss || (pEntitySource == null && MiscUtils.isEntityValid(this.level().getNearestEntity(
					WitherBoss.class, TargetingConditions.forNonCombat().ignoreInvisibilityTesting().ignoreLineOfSight(),
					null, this.getX(), this.getY(), this.getZ(), this.getBoundingBox().inflate(50.0D))))) {
				if (EventHooks.canEntityGrief((ServerLevel) this.level(), pEntitySource)) {
					int placed = 0;
					for (int j = 0; j < 20; j++) {
						// The cast binds before the multiplication, so each offset is a truncated
						// Gaussian times 5, or times 2 vertically. For example, 0.7 gives 0 and
						// -1.4 gives -5, so many tries land on the same spot.
						BlockPos blockPos = this.blockPosition().offset((int) this.random.nextGaussian() * 5, (int) this.random.nextGaussian() * 2, (int) this.random.nextGaussian() * 5);
						BlockState blockState = Blocks.WITHER_ROSE.defaultBlockState();
						if (this.level().isEmptyBlock(blockPos) && blockState.canSurvive(this.level(), blockPos)) {
							// Flag 3 updates neighbouring blocks and sends the change to clients.
							this.level().setBlock(blockPos, blockState, 3);
							placedRose = true;
							placed++;
						}
						// At most 20 positions are tried, and the loop stops after 5 roses are
						// placed.
						if (placed >= 5) {
							break;
						}
					}
				}

				// When griefing is denied or no position worked, a single wither rose item drops
				// at the entity's position instead.
				if (!placedRose) {
					ItemEntity itemEntity = new ItemEntity(this.level(), this.getX(), this.getY(), this.getZ(), new ItemStack(Items.WITHER_ROSE));
					this.level().addFreshEntity(itemEntity);
				}
			}
		}
		callback.cancel();
	}
}
