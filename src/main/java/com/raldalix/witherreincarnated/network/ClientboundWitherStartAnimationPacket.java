/*
 * Tells the client to start an animation on one wither, named by entity id and an int code; the
 * handler acts on codes 0, 1 and 2 and ignores any other value.
 */
package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientboundWitherStartAnimationPacket(int witherId, int animation) implements CustomPacketPayload {
    public static final Type<ClientboundWitherStartAnimationPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither_start_animation"));

    /**
     * The wither id is written first and the animation code second, both as ints.
     */
    public static final StreamCodec<ByteBuf, ClientboundWitherStartAnimationPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ClientboundWitherStartAnimationPacket::witherId,
            ByteBufCodecs.INT,
            ClientboundWitherStartAnimationPacket::animation,
            ClientboundWitherStartAnimationPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
