/*
 * Reworks how every Wither behaves on the server. When a Wither joins a level, its movement
 * control and goal lists are replaced. Each tick it hovers above the ground, may possess nearby
 * undead and may strike gliding players. Damage dealt by a Wither, or by a mob it possesses,
 * becomes a delayed heal. entityHurt queues WitherLifeSteal entries in the shared static
 * lifeSteals list and sets stoleHealthThisTick; levelTick clears that flag, advances each entry
 * whose Wither is in the ticking level and drops finished ones.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.ai.controllers.wither.WitherMoveControl;
import com.raldalix.witherreincarnated.ai.goals.AdvancedNearestAttackableTargetGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherBackUpGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherBarrageGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherChargeGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherLaserGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherRandomTravelGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherRangedAttackGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherTargetNearestPlayerGoal;
import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.init.TagInit;
import com.raldalix.witherreincarnated.network.ClientboundUpdatePossessedMobPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "witherreincarnated")
public class HandleWitherEvent {

    /**
     * Accepts a living, attackable entity that can be seen as an enemy, is not tagged as one the
     * Wither won't attack and is not currently possessed. Null is rejected first, so the later
     * calls never receive it.
     */
    public static final Predicate<LivingEntity> LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING = (entity) -> entity != null && !entity.getType().is(TagInit.EntityTypes.WITHER_WONT_ATTACK) && entity.isAlive() && !HandlePossessedMobsEvent.POSSESSED.test(entity) && entity.attackable() && entity.canBeSeenAsEnemy();
    /**
     * Narrows the selector above for automatic targeting. Players are excluded, and so is any
     * entity whose bounding box, grown by one block on each side, contains water.
     */
    public static final Predicate<LivingEntity> LIVING_ENTITY_SELECTOR = (entity) -> LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(entity) && !(entity instanceof Player) && !PositionUtils.containsWater(entity.level(), entity.getBoundingBox().inflate(1));

    /**
     * Pending heals shared across all levels. Only levelTick removes entries, and it does so after
     * its loop, so the loop never changes the list it walks.
     */
    public static final List<WitherLifeSteal> lifeSteals = Lists.newArrayList();
    /**
     * Allows one queued life steal between level ticks: entityHurt sets this flag and levelTick
     * clears it. Any further hits in between deal damage without queuing a heal.
     */
    public static boolean stoleHealthThisTick = false;

    @SubscribeEvent
    public static void witherSpawn(final EntityJoinLevelEvent event) {
        // Only the server-side entity is rewired; the client copy is left as it is.
        if (event.getEntity() instanceof WitherBoss wither && !wither.level().isClientSide()) {
            wither.moveControl = new WitherMoveControl(wither);
            // WitherDoNothingGoal is kept so the spawn pause still applies. Every other vanilla
            // movement and targeting goal is dropped before the replacements are added.
            wither.goalSelector.removeAllGoals(goal -> !(goal instanceof WitherBoss.WitherDoNothingGoal));
            wither.targetSelector.removeAllGoals(goal -> true);

            // Lower numbers take precedence, so the special attacks are tried before the ranged
            // attack, wandering and idle looking.
            wither.goalSelector.addGoal(1, new WitherBarrageGoal(wither));
            wither.goalSelector.addGoal(2, new WitherLaserGoal(wither));
            wither.goalSelector.addGoal(3, new WitherChargeGoal(wither));
            wither.goalSelector.addGoal(4, new WitherBackUpGoal(wither));
            wither.goalSelector.addGoal(5, new WitherRangedAttackGoal(wither, 1.5, 30.0F));
            wither.goalSelector.addGoal(6, new WitherRandomTravelGoal(wither));
            wither.goalSelector.addGoal(7, new LookAtPlayerGoal(wither, Player.class, 8.0F));
            wither.goalSelector.addGoal(8, new RandomLookAroundGoal(wither) {
                // Idle looking starts on only about a quarter of the checks.
                public boolean canUse() {
                    return wither.getRandom().nextFloat() < 0.25F;
                }
            });

            wither.targetSelector.addGoal(1, new HurtByTargetGoal(wither, new Class[0]) {
                public boolean canUse() {
                    // Retaliation waits until the spawn countdown is over. Unless the vanilla
                    // phases option is on, it also needs health at or below two thirds of maximum;
                    // with 300 max health, that means 200 or less.
                    return ((WitherBoss)this.mob).getInvulnerableTicks() <= 0 && (this.mob.getHealth() <= this.mob.getMaxHealth() * 0.6666667F || WRCommonConfig.vanilla_wither_phases.get()) && super.canUse();
                }
            });
            wither.targetSelector.addGoal(2, new WitherTargetNearestPlayerGoal(wither));
            // Falls back to the nearest entity that passes LIVING_ENTITY_SELECTOR. That selector
            // rules out players, so players are only picked up by the goal before this one.
            wither.targetSelector.addGoal(3, new AdvancedNearestAttackableTargetGoal<>(wither, LivingEntity.class, 0, true, false, true, false, LIVING_ENTITY_SELECTOR) {

                @Override
                public boolean canUse() {
                    // Picks no target while the spawn countdown is still running.
                    return ((WitherBoss)this.mob).getInvulnerableTicks() <= 0 && super.canUse();
                }
            });
        }
    }

    @SubscribeEvent
    public static void witherTick(final EntityTickEvent.Pre event) {
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof WitherBoss wither)) return;

        Level level = wither.level();
        boolean collidable = false;

        // Rise while close to the ground or fluid, otherwise sink slowly
        for (int i = 0; i < (wither.isPowered() && wither.getInvulnerableTicks() <= 0 ? 5 : 15); i++) {
            // A powered Wither past its countdown checks only 5 blocks down; any other Wither
            // checks 15. The first block that is collidable or holds fluid ends the scan.
            if (PositionUtils.isBlockCollidable(level, wither.blockPosition().below(i)) || !level.getFluidState(wither.blockPosition().below(i)).isEmpty()) {
                collidable = true;
                break;
            }
        }

        // The nudge adds to the existing velocity every tick, so ten ticks in a row near the
        // ground add 1.0 of upward speed before any damping.
        wither.setDeltaMovement(wither.getDeltaMovement().add(new Vec3(0, collidable ? 0.1 : -0.05, 0)));

        // Possession and lightning wait for the spawn countdown to end; the hover above still runs
        // during it.
        if (wither.getInvulnerableTicks() > 0) return;

        // Scans a box that reaches 64 blocks past the Wither's own box on every side.
        for (LivingEntity livingEntity : wither.level().getEntitiesOfClass(LivingEntity.class, wither.getBoundingBox().inflate(64))) {
            if (livingEntity instanceof Mob mob) {
                // Each eligible undead mob has a 1 in 400 chance per tick. It must also be visible
                // to the Wither or overlap a box reaching 50 blocks sideways and 25 vertically.
                if (!livingEntity.getType().is(TagInit.EntityTypes.WITHER_CANT_POSSESS) && WRCommonConfig.wither_possesses_nearby_undead.get() && mob != wither && wither.canAttack(mob) && mob.getType().is(EntityTypeTags.UNDEAD) && wither.getRandom().nextInt(400) == 0 && (wither.hasLineOfSight(mob) || wither.getBoundingBox().inflate(50, 25, 50).intersects(mob.getBoundingBox()))) {
                    PossessedCapability cap = mob.getData(WRAttachments.POSSESSED);
                    if (cap.canBePossessed()) {
                        // The duration is in ticks, about 30 seconds to 2 minutes at 20 ticks per
                        // second.
                        int possessionTime = MiscUtils.randomIntBetween(600, 2400);

                        // All three fields are set before the packet is built, so clients receive
                        // the new owner and duration together.
                        cap.possessionTime = possessionTime;
                        cap.possessedBy = wither;
                        cap.possessedByUUID = wither.getUUID();
                        Messages.sendToAllPlayers(new ClientboundUpdatePossessedMobPacket(mob.getId(), cap.possessedBy.getId(), cap.possessionTime, 0, 0), mob.level());

                        mob.level().playSound(mob, mob.blockPosition(), SoundEventInit.WITHER_POSSESS.get(), SoundSource.HOSTILE, 1.5F, MiscUtils.randomSoundPitch());

                        // Drops the mob's current path so it stops walking toward its old
                        // destination.
                        mob.getNavigation().stop();
                    }
                }
            } else if (livingEntity instanceof ServerPlayer serverPlayer) {
                // Strike gliding players nearby and put their chest item on cooldown
                if (wither.distanceTo(serverPlayer) <= 16 && wither.canAttack(serverPlayer) && serverPlayer.isFallFlying() && wither.getRandom().nextInt(20) == 0) {
                    // There is about a 1 in 20 chance per tick for each gliding player within 16
                    // blocks. If create returns null, nothing happens to the player.
                    LightningBolt lightningBolt = EntityType.LIGHTNING_BOLT.create(wither.level());

                    if (lightningBolt != null) {
                        lightningBolt.moveTo(Vec3.atBottomCenterOf(serverPlayer.blockPosition()));
                        lightningBolt.setCause(null);
                        wither.level().addFreshEntity(lightningBolt);
                        serverPlayer.stopFallFlying();
                        // The cooldown of 400 ticks lasts 20 seconds and applies to whatever item
                        // is in the chest slot.
                        serverPlayer.getCooldowns().addCooldown(serverPlayer.getItemBySlot(EquipmentSlot.CHEST).getItem(), 400);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void levelTick(final LevelTickEvent.Pre event) {
        if (!event.getLevel().isClientSide()) {
            // Cleared at the start of every server level tick, which allows one new life steal.
            stoleHealthThisTick = false;

            List<WitherLifeSteal> list = Lists.newArrayList();
            for (WitherLifeSteal lifeSteal : lifeSteals) {
                // Entries of other levels wait for their own level's tick, but an entry already
                // marked removed is dropped by whichever level tick sees it.
                if (lifeSteal.wither.level() == event.getLevel()) lifeSteal.tick();
                if (lifeSteal.removed) {
                    list.add(lifeSteal);
                }
            }
            lifeSteals.removeAll(list);
        }
    }

    @SubscribeEvent
    public static void entityHurt(final LivingDamageEvent.Pre event) {
        // Possessed victims and other Withers never feed a life steal. Neither does any hit after
        // the first one queued since the last level tick.
        if (stoleHealthThisTick || HandlePossessedMobsEvent.POSSESSED.test(event.getEntity()) || event.getEntity() instanceof WitherBoss) return;

        WitherBoss attacker = null;
        if (event.getSource().getEntity() instanceof WitherBoss directAttacker) {
            attacker = directAttacker;
        } else if (HandlePossessedMobsEvent.POSSESSED.test(event.getSource().getEntity()) && event.getSource().getEntity().getData(WRAttachments.POSSESSED).possessedBy != null && event.getSource().getEntity().getData(WRAttachments.POSSESSED).possessedBy instanceof WitherBoss possessor) {
            attacker = possessor;
        }

        // No steal happens without a valid Wither, or while its spawn countdown is still running.
        if (!MiscUtils.isEntityValid(attacker) || attacker.getInvulnerableTicks() > 0) return;

        stoleHealthThisTick = true;
        // Stores the damage amount reported at this stage of the event. The start point is the
        // victim's vertical midpoint.
        lifeSteals.add(new WitherLifeSteal(attacker, event.getNewDamage(), event.getEntity().position().add(0, event.getEntity().getBbHeight() / 2, 0)));
    }

    /**
     * A heal that travels from a victim to its Wither. It is stored as angles and distance from
     * the Wither's centre, so the point follows the Wither while it orbits and closes in.
     */
    public static class WitherLifeSteal {
        public float yRot;
        public float xRot;
        public float distance;
        public final WitherBoss wither;
        public final float health;
        public boolean removed;

        public WitherLifeSteal(WitherBoss wither, float health, Vec3 pos) {
            this.wither = wither;
            this.health = health;

            // Direction and distance are captured once from the Wither's mid-height point. Each
            // later tick rebuilds the point from them around wherever the Wither is then.
            Vec2 rotation = PositionUtils.rotationToFace(wither.position().add(0, wither.getBbHeight() * 0.5, 0), pos);
            this.xRot = rotation.x;
            this.yRot = rotation.y;
            this.distance = PositionUtils.distanceTo(wither, pos);
        }

        public void tick() {
            // A Wither that is no longer valid cancels the heal, and no health is given.
            if (!MiscUtils.isEntityValid(wither)) {
                this.removed = true;
            }

            if (removed) return;

            Vec3 particlePos = PositionUtils.getOffsetPos(wither.position().add(0, wither.getBbHeight() * 0.5, 0), 0, 0, this.distance, this.xRot, this.yRot);

            // Sends one particle to each player in the level with the force flag set. The last
            // three list values are the point with Gaussian jitter of 0.25.
            for (ServerPlayer player : ((ServerLevel) wither.level()).players()) {
                AdvancedParticleOption options = new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1.0F, (float) 0xFFFFFF, 0.1F, 5.0F, (float)(particlePos.x + (wither.getRandom().nextGaussian() * 0.25)), (float)(particlePos.y + (wither.getRandom().nextGaussian() * 0.25)), (float)(particlePos.z + (wither.getRandom().nextGaussian() * 0.25))));
                ((ServerLevel) wither.level()).sendParticles(player, options, true, particlePos.x, particlePos.y, particlePos.z, 1, 0, 0, 0, 0);
            }

            // Heals half the damage once the point lies inside the Wither's box; an 8-damage hit
            // heals 4.
            if (this.wither.getBoundingBox().contains(particlePos)) {
                wither.heal(this.health / 2.0F);
                this.removed = true;
            }

            // Spiral inwards towards the wither
            this.yRot += 2.0F;
            // Each tick the yaw turns by 2 and the distance shrinks by 0.1, so a point that starts
            // 5 blocks out takes up to 50 ticks to reach the centre.
            this.distance -= 0.1;
        }
    }


}
