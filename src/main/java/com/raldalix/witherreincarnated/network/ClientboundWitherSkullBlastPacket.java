/*
 * Payload carrying one block position for a wither skull blast; TYPE identifies it on the wire and
 * STREAM_CODEC encodes it.
 */
package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sent when a wither skull hits something; pos is the skull's block position.
 */
public record ClientboundWitherSkullBlastPacket(BlockPos pos) implements CustomPacketPayload {
    public static final Type<ClientboundWitherSkullBlastPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither_skull_blast"));

    /**
     * The position is the only field written, so encoding and decoding must stay in step with the
     * record's single component.
     */
    public static final StreamCodec<ByteBuf, ClientboundWitherSkullBlastPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            ClientboundWitherSkullBlastPacket::pos,
            ClientboundWitherSkullBlastPacket::new
    );

    /**
     * Returning the shared TYPE lets the network layer match this payload to its registered codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
