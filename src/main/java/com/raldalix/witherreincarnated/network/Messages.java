/*
 * Registers the mod's server-to-client payloads and gives server code two ways to send them. Each
 * registration ties a payload type and its stream codec to a handler that defers the matching
 * WRClientPayloadHandler method to the client's main thread. register must run during the payload
 * registration event, before any of these payloads are sent.
 */
package com.raldalix.witherreincarnated.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Messages {

    public static void register(final RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under this namespace with version string "1".
        final PayloadRegistrar registrar = event.registrar("witherreincarnated").versioned("1");
        registrar.playToClient(
                ClientboundShakeCameraPacket.TYPE,
                ClientboundShakeCameraPacket.STREAM_CODEC,
                (payload, context) -> {
                    // enqueueWork moves the handler off the network thread onto the client's main
                    // thread, where the handlers read the client level and the wither animation
                    // map; the other registrations follow the same pattern.
                    context.enqueueWork(() -> WRClientPayloadHandler.handleShakeCamera(payload));
                }
        );
        registrar.playToClient(
                ClientboundWitherSkullBlastPacket.TYPE,
                ClientboundWitherSkullBlastPacket.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> WRClientPayloadHandler.handleWitherSkullBlast(payload));
                }
        );
        registrar.playToClient(
                ClientboundUpdateLaserPacket.TYPE,
                ClientboundUpdateLaserPacket.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> WRClientPayloadHandler.handleUpdateLaser(payload));
                }
        );
        registrar.playToClient(
                ClientboundStartLaserPacket.TYPE,
                ClientboundStartLaserPacket.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> WRClientPayloadHandler.handleStartLaser(payload));
                }
        );
        registrar.playToClient(
                ClientboundWitherStartAnimationPacket.TYPE,
                ClientboundWitherStartAnimationPacket.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> WRClientPayloadHandler.handleStartAnimation(payload));
                }
        );
        registrar.playToClient(
                ClientboundUpdatePossessedMobPacket.TYPE,
                ClientboundUpdatePossessedMobPacket.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> WRClientPayloadHandler.handleUpdatePossessedMob(payload));
                }
        );
    }

    public static void sendToPlayer(CustomPacketPayload message, ServerPlayer serverPlayer) {
        // Sends to this one player only.
        PacketDistributor.sendToPlayer(serverPlayer, message);
    }

    public static void sendToAllPlayers(CustomPacketPayload message, Level level) {
        // Only a ServerLevel sends anything; on a client-side Level the call silently does
        // nothing, and on a server it reaches every player in that dimension rather than only
        // nearby ones.
        if (level instanceof ServerLevel serverLevel) PacketDistributor.sendToPlayersInDimension(serverLevel, message);
    }
}
