package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * A camera shake of the given amount for duration ticks, felt by players within range blocks of
 * causePos.
 */
public record ClientboundShakeCameraPacket(int duration, float amount, BlockPos causePos, int range) implements CustomPacketPayload {
    public static final Type<ClientboundShakeCameraPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "shake_camera"));

    /**
     * Wire order is duration, amount, causePos, range, as in the record.
     */
    public static final StreamCodec<ByteBuf, ClientboundShakeCameraPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ClientboundShakeCameraPacket::duration,
            ByteBufCodecs.FLOAT,
            ClientboundShakeCameraPacket::amount,
            BlockPos.STREAM_CODEC,
            ClientboundShakeCameraPacket::causePos,
            ByteBufCodecs.INT,
            ClientboundShakeCameraPacket::range,
            ClientboundShakeCameraPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
