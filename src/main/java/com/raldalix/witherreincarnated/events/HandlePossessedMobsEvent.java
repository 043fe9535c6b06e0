/*
 * Runs possession logic for every mob on each tick, on both sides, and keeps clients informed. The
 * possessor is held as a live entity plus a UUID; on the server, an empty reference is looked up
 * again from the UUID before the capability's own tick runs. A possessed mob gets smoke on the
 * client and a short speed boost on the server, and loses its possessor beyond 96 blocks. A mob
 * that is not possessed but has wasPossessed set gets a sound, nausea and slowness. The state is
 * broadcast when a possessor is restored and whenever a player starts tracking the mob.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.network.ClientboundUpdatePossessedMobPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.utils.MiscUtils;

import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "witherreincarnated")
public class HandlePossessedMobsEvent {

    /**
     * hasData is checked first because getData attaches default data when none is present.
     * Entities without the attachment therefore count as not possessed and stay unchanged.
     */
    public static final Predicate<Entity> POSSESSED = e -> e != null && e.hasData(WRAttachments.POSSESSED) && e.getData(WRAttachments.POSSESSED).isPossessed();

    @SubscribeEvent
    public static void possessedTick(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof Mob mob) {
            PossessedCapability cap = mob.getData(WRAttachments.POSSESSED);

            // When the live reference is empty but a UUID is kept, the possessor is looked up in
            // the server level. Finding a living entity also sets worldLoaded, so the restored
            // state is sent further down.
            if (mob.level() instanceof ServerLevel serverLevel && cap.possessedBy == null && cap.possessedByUUID != null) {
                Entity entity = serverLevel.getEntity(cap.possessedByUUID);

                if (entity != null && entity instanceof LivingEntity livingEntity) {
                    cap.possessedBy = livingEntity;
                    cap.worldLoaded = true;
                }
            }

            cap.tick();

            if (cap.isPossessed()) {
                if (mob.level().isClientSide) {
                    mob.level().addParticle(ParticleTypes.SMOKE, mob.getRandomX(0.75D), mob.getRandomY(), mob.getRandomZ(0.75D), 0.0D, 0.0D, 0.0D);
                    // Soul particles appear only during the first few ticks counted by
                    // possessedFor, marking the start of a possession.
                    if (cap.possessedFor < 5) {
                        mob.level().addParticle(ParticleTypes.SCULK_SOUL, mob.getRandomX(0.75D), mob.getRandomY(), mob.getRandomZ(0.75D), 0.0D, 0.0D, 0.0D);
                    }
                } else {
                    // A 2-tick ambient effect without particles, reapplied every server tick,
                    // keeps the boost only while possession lasts.
                    mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 2, 0, true, false));
                }
                // Losing the possessor, or being more than 96 blocks from it, clears both
                // references and the possession time.
                if (cap.possessedBy == null || mob.distanceTo(cap.possessedBy) > 96.0F) {
                    cap.possessedBy = null;
                    cap.possessedByUUID = null;
                    cap.possessionTime = 0;
                }
            } else if (cap.wasPossessed) {
                mob.playSound(SoundEventInit.POSSESSED_UNPOSSESS.get(), 1.0F, MiscUtils.randomSoundPitch());
                mob.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0));
                mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2, false, false));
            }
            // worldLoaded acts as a one-shot flag. A possessor id of 0 in the packet stands for no
            // possessor.
            if (mob.level().isLoaded(mob.blockPosition()) && cap.worldLoaded) {
                Messages.sendToAllPlayers(new ClientboundUpdatePossessedMobPacket(mob.getId(), cap.possessedBy != null ? cap.possessedBy.getId() : 0, cap.possessionTime, cap.possessedFor, cap.possessionCooldown), mob.level());
                cap.worldLoaded = false;
            }
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only server-side mobs are synced. The packet has the same layout as the tick sync and is
        // sent through Messages.sendToAllPlayers for the mob's level.
        if (event.getTarget() != null && !event.getTarget().level().isClientSide && event.getTarget() instanceof Mob mob) {
            PossessedCapability cap = mob.getData(WRAttachments.POSSESSED);
            Messages.sendToAllPlayers(new ClientboundUpdatePossessedMobPacket(mob.getId(), cap.possessedBy != null ? cap.possessedBy.getId() : 0, cap.possessionTime, cap.possessedFor, cap.possessionCooldown), mob.level());
        }
    }

}
