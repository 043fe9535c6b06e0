/*
 * Applies the server's payloads on the client, mostly by looking up an entity by id in the client
 * level and writing into its state. The laser and animation handlers change a wither's entry in
 * HandleAnimationsEvent.witherAnimations and skip withers that have no entry there. The possession
 * handler writes into the mob's POSSESSED attachment. A payload whose entity is missing on the
 * client is dropped with no error.
 */
package com.raldalix.witherreincarnated.network;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.events.CameraShakeEvents;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.events.ParticleSpawnersEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WRClientPayloadHandler {

    public static void handleShakeCamera(ClientboundShakeCameraPacket packet) {
        // Passes null as the first argument, followed by the packet's duration, amount, source
        // position and range.
        CameraShakeEvents.addCameraShake(null, packet.duration(), packet.amount(), packet.causePos(), packet.range());
    }

    public static void handleWitherSkullBlast(ClientboundWitherSkullBlastPacket packet) {
        ParticleSpawnersEvent.handleWitherSkullBlast(packet.pos());
    }

    /**
     * Starting a laser sets both the previous and the current angle to the packet's angle, so the
     * beam starts with no sweep from an older angle, and its length is reset to 0.
     */
    public static void handleStartLaser(ClientboundStartLaserPacket packet) {
        Entity entity = Minecraft.getInstance().level.getEntity(packet.witherId());
        if (entity instanceof WitherBoss witherBoss && HandleAnimationsEvent.witherAnimations.containsKey(witherBoss)) {
            HandleAnimationsEvent.WitherAnimations witherAnimations = HandleAnimationsEvent.witherAnimations.get(witherBoss);
            witherAnimations.laserAngleO = packet.angle();
            witherAnimations.laserAngle = packet.angle();
            witherAnimations.laserLength = 0;
        }
    }

    public static void handleUpdateLaser(ClientboundUpdateLaserPacket packet) {
        Entity entity = Minecraft.getInstance().level.getEntity(packet.witherId());
        if (entity instanceof WitherBoss witherBoss && HandleAnimationsEvent.witherAnimations.containsKey(witherBoss)) {
            HandleAnimationsEvent.WitherAnimations witherAnimations = HandleAnimationsEvent.witherAnimations.get(witherBoss);
            // The current angle moves into laserAngleO before being replaced, so after updates at
            // (10, 20) and then (12, 25) laserAngleO is (10, 20) and laserAngle is (12, 25).
            witherAnimations.laserAngleO = witherAnimations.laserAngle;
            witherAnimations.laserAngle = packet.angle();
            witherAnimations.laserLength = packet.length();
        }
    }

    public static void handleStartAnimation(ClientboundWitherStartAnimationPacket packet) {
        Entity entity = Minecraft.getInstance().level.getEntity(packet.witherId());
        if (entity instanceof WitherBoss witherBoss && HandleAnimationsEvent.witherAnimations.containsKey(witherBoss)) {
            // Code 0 starts the charge animation at the wither's current tickCount, 1 sets
            // stunTick to 80, and 2 starts the barrage animation and sets barrageTick to 150; any
            // other code does nothing.
            if (packet.animation() == 0)
                HandleAnimationsEvent.witherAnimations.get(witherBoss).chargeAnimationState.start(witherBoss.tickCount);
            else if (packet.animation() == 1)
                HandleAnimationsEvent.witherAnimations.get(witherBoss).stunTick = 80;
            else if (packet.animation() == 2) {
                HandleAnimationsEvent.witherAnimations.get(witherBoss).barrageAnimationState.start(witherBoss.tickCount);
                HandleAnimationsEvent.witherAnimations.get(witherBoss).barrageTick = 150;
            }
        }
    }

    public static void handleUpdatePossessedMob(ClientboundUpdatePossessedMobPacket packet) {
        // The possessor is looked up even when its id is 0, so possessedBy may be null here.
        Entity possessedEntity = Minecraft.getInstance().level.getEntity(packet.mobId());
        Entity possessedBy = Minecraft.getInstance().level.getEntity(packet.possessedById());
        // If the possessed mob isn't loaded on the client, the whole update is skipped, timers
        // included.
        if (possessedEntity != null) {
            PossessedCapability possessedCapability = possessedEntity.getData(WRAttachments.POSSESSED);
            possessedCapability.possessionTime = packet.possessionTime();
            possessedCapability.possessedFor = packet.possessedFor();
            possessedCapability.possessionCooldown = packet.possessionCooldown();
            // An id of 0 means the packet carries no possessor
            if (packet.possessedById() != 0 && possessedBy instanceof LivingEntity livingEntity) {
                // The timers are always overwritten, but possessedBy changes only when the id
                // resolves to a living entity, so an id of 0 or an unknown id leaves any earlier
                // possessor in place.
                possessedCapability.possessedBy = livingEntity;
            }
        }
    }
}
