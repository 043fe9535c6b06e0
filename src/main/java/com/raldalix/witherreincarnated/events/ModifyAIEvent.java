/*
 * Adds extra AI goals to each server-side pathfinding mob as it joins a level. Undead mobs get
 * owner-retaliation, follow and four targeting goals that stay idle until
 * HandlePossessedMobsEvent.POSSESSED accepts the mob. The two higher-priority targeting goals
 * search around the possessing entity from the POSSESSED attachment instead of around the mob.
 * Mobs without the NOT_SCARED_OF_WITHER tag also get a WitherBoss avoidance goal when the config
 * allows it. That goal never runs for a possessed mob.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.ai.goals.AdvancedNearestAttackableTargetGoal;
import com.raldalix.witherreincarnated.ai.goals.possessed.PossessedFollowWitherGoal;
import com.raldalix.witherreincarnated.ai.goals.possessed.PossessedOwnerHurtByTargetGoal;
import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.TagInit;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Static handlers are registered on the event bus for the "witherreincarnated" mod id, so no
 * instance is ever created.
 */
@EventBusSubscriber(modid = "witherreincarnated")
public class ModifyAIEvent {
    
    /**
     * Runs once per entity join, so a mob loaded again gets a fresh goal set on its new instance.
     */
    @SubscribeEvent
    public static void modifyAI(EntityJoinLevelEvent event) {
        // Goals go only on the server-side copy of the entity, where mob AI is run.
        if (event.getLevel().isClientSide()) return;
        // Both the avoidance goal and the possessed goals need a PathfinderMob, so other living
        // entities get nothing.
        if (event.getEntity() instanceof PathfinderMob mob) {
        	
        	//POSSESSED-SPECIFIC
        	if (mob.getType().is(EntityTypeTags.UNDEAD)) {
                
                //Update Target when owner gets hurt
        		mob.targetSelector.addGoal(0, new PossessedOwnerHurtByTargetGoal(mob));
        		
        		//Movement
        		mob.goalSelector.addGoal(10, new PossessedFollowWitherGoal(mob, 1.1D, 0.0f));
        		
                //Possessed-Specific Targetting
                
                //Player
                mob.targetSelector.addGoal(1, new AdvancedNearestAttackableTargetGoal<Player>(mob, Player.class, 50, false, false, true, false, null) {
                	
                	// Goals are added to every undead mob, so each canUse gates on possession at
                	// run time rather than at join.
                	@Override
                    public boolean canUse() {
                    	// The null check must come before super.canUse(), because findTarget and
                    	// getTargetSearchArea below dereference possessedBy; the short-circuit &&
                    	// keeps that order.
                    	return HandlePossessedMobsEvent.POSSESSED.test(this.mob) &&
                    			this.mob.getData(WRAttachments.POSSESSED).possessedBy != null &&
                    			super.canUse();
                    }
                	
                	@Override
                	protected void findTarget() {
                		// Searches are centred on the possessing entity, so the mob picks players
                		// near its owner rather than near itself.
                		LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
                		// The possessor is passed as the reference entity, so targetConditions are
                		// judged from its point of view, and distance is measured from its eye
                		// height.
                		this.target = this.mob.level().getNearestPlayer(this.targetConditions, livingentity, livingentity.getX(), livingentity.getEyeY(), livingentity.getZ());
                	}
                	
                	// Builds the search box around the possessor's bounding box. With
                	// allDirections set, it is a cube of targetingDistance when that is positive,
                	// else of distance. Otherwise it is distance wide with 4 blocks up and down.
                	// For example, distance 32 with targetingDistance 0 gives a 32-block inflation
                	// on all axes.
                	protected AABB getTargetSearchArea(double distance) {
                		LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
                		double d0 = this.targetingDistance > 0 ? this.targetingDistance : distance;
                		return this.allDirections ? livingentity.getBoundingBox().inflate(d0, d0, d0) : livingentity.getBoundingBox().inflate(distance, 4.0D, distance);
                	}
                	
                });
                
                //Living Entity
                mob.targetSelector.addGoal(2, new AdvancedNearestAttackableTargetGoal<LivingEntity>(mob, LivingEntity.class, 50, false, false, true, false, HandleWitherEvent.LIVING_ENTITY_SELECTOR) {
                	
                	@Override
                    public boolean canUse() {
                    	return HandlePossessedMobsEvent.POSSESSED.test(this.mob) &&
                    			this.mob.getData(WRAttachments.POSSESSED).possessedBy != null &&
                    			super.canUse();
                    }
                	
                	@Override
                	protected void findTarget() {
                		LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
                		// Every entity of targetType in the box is gathered with an accept-all
                		// predicate. Real filtering (including
                		// HandleWitherEvent.LIVING_ENTITY_SELECTOR, if the goal applies it through
                		// targetConditions) happens when the nearest one to the possessor is
                		// chosen.
                		this.target = this.mob.level().getNearestEntity(this.mob.level().getEntitiesOfClass(this.targetType, this.getTargetSearchArea(this.getFollowDistance()), entity -> true), this.targetConditions, livingentity, livingentity.getX(), livingentity.getEyeY(), livingentity.getZ());
                	}
                	
                	// Same possessor-centred box as the player goal above.
                	protected AABB getTargetSearchArea(double distance) {
                		LivingEntity livingentity = this.mob.getData(WRAttachments.POSSESSED).possessedBy;
                		double d0 = this.targetingDistance > 0 ? this.targetingDistance : distance;
                		return this.allDirections ? livingentity.getBoundingBox().inflate(d0, d0, d0) : livingentity.getBoundingBox().inflate(distance, 4.0D, distance);
                	}
                	
                });
                
                //Player - lower priority
                mob.targetSelector.addGoal(3, new AdvancedNearestAttackableTargetGoal<Player>(mob, Player.class, 20, false, false, false, false, null) {
                	
                	// This fallback goal and the one at priority 4 lack the possessedBy check and
                	// keep the base class search. A possessed mob with no owner still finds
                	// targets through them.
                	@Override
                    public boolean canUse() {
                		return HandlePossessedMobsEvent.POSSESSED.test(this.mob) && super.canUse();
                    }
                	
                });
                
                //Living Entity - lower priority
                mob.targetSelector.addGoal(4, new AdvancedNearestAttackableTargetGoal<LivingEntity>(mob, LivingEntity.class, 20, false, false, false, false, HandleWitherEvent.LIVING_ENTITY_SELECTOR) {
	                	
	                	@Override
	                    public boolean canUse() {
	                    	return HandlePossessedMobsEvent.POSSESSED.test(this.mob) && super.canUse();
	                    }
	                	
	                });
                
        	}
        	
        	//AVOIDANCE
        	if (!mob.getType().is(TagInit.EntityTypes.NOT_SCARED_OF_WITHER) && WRCommonConfig.mobs_avoid_wither.get()) {
        		// Priority 1 in goalSelector. It flees Withers within 64 blocks with both the walk
        		// and sprint speed modifiers at 1.5. The config is read only at join, so changing
        		// it later does not touch mobs already in the level.
        		mob.goalSelector.addGoal(1, new AvoidEntityGoal<WitherBoss>(mob, WitherBoss.class, 64.0F, 1.5D, 1.5D) {
        			
        			@Override
        			public boolean canUse() {
        				// Possessed mobs side with the Wither, so they never flee from one.
        				if (HandlePossessedMobsEvent.POSSESSED.test(this.mob)) return false;
        				
                        // Replaces the base search: the nearest WitherBoss in a cube of maxDist
                        // around the mob, with line of sight ignored and range capped at 64.
                        this.toAvoid = this.mob.level().getNearestEntity(this.mob.level().getEntitiesOfClass(this.avoidClass, this.mob.getBoundingBox().inflate(this.maxDist, this.maxDist, this.maxDist), (entity) -> {
                        	return true;
                        }), TargetingConditions.forCombat().ignoreLineOfSight().range(64.0D).selector(EntitySelector.NO_CREATIVE_OR_SPECTATOR::test), this.mob, this.mob.getX(), this.mob.getY(), this.mob.getZ());
                        if (this.toAvoid == null) {
                        	return false;
                        } else {
                            // Picks a random spot up to 16 blocks out horizontally and 7
                            // vertically, directed away from the Wither.
                            Vec3 vec3 = DefaultRandomPos.getPosAway(this.mob, 16, 7, ((WitherBoss)this.toAvoid).position());
                            // No reachable spot was found, so the goal does not start this tick.
                            if (vec3 == null) {
                               return false;
                            } else if (((WitherBoss)this.toAvoid).distanceToSqr(vec3.x, vec3.y, vec3.z) < ((WitherBoss)this.toAvoid).distanceToSqr(this.mob)) {
                            	// The spot would end up nearer the Wither than the mob is now, so
                            	// moving there would not count as fleeing.
                            	return false;
                            } else {
                            	// The stored path is what the base goal follows once started. A
                            	// null path keeps the goal from running.
                            	this.path = this.pathNav.createPath(vec3.x, vec3.y, vec3.z, 0);
                               return this.path != null;
                            }
                      	}
        			}
        			
        			@Override
        		    public void start() {
        		        // The base start must run first so the flee path begins; the pose change
        		        // only corrects the villager's posture.
        		        super.start();
        		        if (this.mob instanceof Villager) {
        		        	this.mob.setPose(Pose.STANDING); //Make fleeing villagers stand up
        		        }
        		     }
        			
        		});
        	}
        }
    }
    
}
