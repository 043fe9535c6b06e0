/*
 * Checks each clientbound payload in two ways. First, its stream codec must encode and decode to
 * an equal value with no bytes left over. Second, after the payload is sent through Messages and
 * delivered by NetworkRegistry.handleClientPackets, the client handlers must apply it. The applied
 * state covers camera shakes, smoke columns, the wither's animation record and a zombie's
 * possession attachment.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.events.CameraShakeEvents;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.events.ParticleSpawnersEvent;
import com.raldalix.witherreincarnated.network.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class PayloadsTest {
    /**
     * The equality check relies on the payload's equals covering its fields. The unreadable check
     * fails a codec that writes more bytes than it reads back.
     */
    static <T> void roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
        assertFalse(buf.isReadable());
    }

    @Test
    void payloadsRoundTripAndClientHandlersApplyThem() {
        TestWorld w = new TestWorld();
        WitherBoss wither = w.builtWither(0.5, 2, 0.5);
        Zombie z = w.spawn(EntityType.ZOMBIE, 4.5, 1, 0.5);
        // Two ticks of server and client give the client copy of the wither an entry in
        // HandleAnimationsEvent.witherAnimations, which is looked up next.
        w.tick(2);
        HandleAnimationsEvent.WitherAnimations anim = HandleAnimationsEvent.witherAnimations.get(w.client(wither));
        assertNotNull(anim);
        BlockPos shakePos = new BlockPos(1, 2, 3), blast = new BlockPos(6, 1, -7);
        var shake = new ClientboundShakeCameraPacket(30, 0.7F, shakePos, 33);
        var skull = new ClientboundWitherSkullBlastPacket(blast);
        var start = new ClientboundStartLaserPacket(wither.getId(), 10F, 20F);
        var update = new ClientboundUpdateLaserPacket(wither.getId(), 30F, 40F, 12.5F);
        var possessed = new ClientboundUpdatePossessedMobPacket(z.getId(), wither.getId(), 700, 5, 3);
        roundTrip(ClientboundShakeCameraPacket.STREAM_CODEC, shake);
        roundTrip(ClientboundWitherSkullBlastPacket.STREAM_CODEC, skull);
        roundTrip(ClientboundStartLaserPacket.STREAM_CODEC, start);
        roundTrip(ClientboundUpdateLaserPacket.STREAM_CODEC, update);
        roundTrip(ClientboundWitherStartAnimationPacket.STREAM_CODEC, new ClientboundWitherStartAnimationPacket(wither.getId(), 2));
        roundTrip(ClientboundUpdatePossessedMobPacket.STREAM_CODEC, possessed);

        // Order matters here. The 50/60 laser update goes before the 30/40 one, so laserAngleO
        // ends at 50/60 and laserAngle at 30/40 with length 12.5. Animation ids 0, 1 and 2 are all
        // sent, and they are expected to start the charge and barrage animations with stunTick 80
        // and barrageTick 150.
        List<CustomPacketPayload> payloads = List.of(shake, skull, start, new ClientboundUpdateLaserPacket(wither.getId(), 50F, 60F, 7F), update, possessed,
                new ClientboundWitherStartAnimationPacket(wither.getId(), 0),
                new ClientboundWitherStartAnimationPacket(wither.getId(), 1),
                new ClientboundWitherStartAnimationPacket(wither.getId(), 2));
        payloads.forEach(p -> Messages.sendToAllPlayers(p, w.level));
        // The sent payloads are applied on the client only at this call, so every assertion below
        // depends on it.
        NetworkRegistry.handleClientPackets();

        assertTrue(CameraShakeEvents.cameraShakes.stream().anyMatch(s -> s.ticksLeft == 30 && s.amount == 0.7F && s.pos.equals(shakePos) && s.range == 33));
        assertTrue(ParticleSpawnersEvent.smokeColumns.stream().anyMatch(c -> c.pos.equals(blast)));
        assertEquals(50F, anim.laserAngleO.x);
        assertEquals(60F, anim.laserAngleO.y);
        assertEquals(30F, anim.laserAngle.x);
        assertEquals(40F, anim.laserAngle.y);
        assertEquals(12.5F, anim.laserLength);
        assertTrue(anim.chargeAnimationState.isStarted());
        assertEquals(80, anim.stunTick);
        assertTrue(anim.barrageAnimationState.isStarted());
        assertEquals(150, anim.barrageTick);
        PossessedCapability cap = w.client(z).getData(WRAttachments.POSSESSED);
        assertEquals(700, cap.possessionTime);
        assertEquals(5, cap.possessedFor);
        assertEquals(3, cap.possessionCooldown);
        // possessedBy resolves to the client copy of the wither from the entity id carried in the
        // payload.
        assertSame(w.client(wither), cap.possessedBy);
    }
}
