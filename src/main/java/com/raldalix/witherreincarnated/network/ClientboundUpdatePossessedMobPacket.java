/*
 * Carries a mob's possession state from server to client as five plain ints: the mob's entity id,
 * the possessor's entity id and three timer values. The client handler writes the three timers
 * into the mob's possession attachment and treats a possessor id of 0 as no possessor.
 */
package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientboundUpdatePossessedMobPacket(int mobId, int possessedById, int possessionTime, int possessedFor, int possessionCooldown) implements CustomPacketPayload {
    public static final Type<ClientboundUpdatePossessedMobPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "update_possessed_mob"));

    /**
     * All five fields are encoded as fixed-width ints in this order, so the receiver decodes them
     * back in the same positions.
     */
    public static final StreamCodec<ByteBuf, ClientboundUpdatePossessedMobPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ClientboundUpdatePossessedMobPacket::mobId,
            ByteBufCodecs.INT,
            ClientboundUpdatePossessedMobPacket::possessedById,
            ByteBufCodecs.INT,
            ClientboundUpdatePossessedMobPacket::possessionTime,
            ByteBufCodecs.INT,
            ClientboundUpdatePossessedMobPacket::possessedFor,
            ByteBufCodecs.INT,
            ClientboundUpdatePossessedMobPacket::possessionCooldown,
            ClientboundUpdatePossessedMobPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
