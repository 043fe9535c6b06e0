/*
 * Carries a wither's entity id, the laser's current two-part angle and its length from server to
 * client, sent as one int followed by three floats. It mirrors the start-laser payload and adds
 * length, which the client handler copies into the wither's animation state on each update.
 */
package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

public record ClientboundUpdateLaserPacket(int witherId, float angleX, float angleY, float length) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ClientboundUpdateLaserPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "update_laser"));

    /**
     * The wire order is witherId, angleX, angleY, length; the writer and reader both follow this
     * list, so fields can't be reordered on one side only.
     */
    public static final StreamCodec<ByteBuf, ClientboundUpdateLaserPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ClientboundUpdateLaserPacket::witherId,
            ByteBufCodecs.FLOAT,
            ClientboundUpdateLaserPacket::angleX,
            ByteBufCodecs.FLOAT,
            ClientboundUpdateLaserPacket::angleY,
            ByteBufCodecs.FLOAT,
            ClientboundUpdateLaserPacket::length,
            ClientboundUpdateLaserPacket::new
    );

    /**
     * Lets callers pass the angle as a Vec2, which is split into its x and y floats.
     */
    public ClientboundUpdateLaserPacket(int witherId, Vec2 angle, float length) {
        this(witherId, angle.x, angle.y, length);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public Vec2 angle() {
        return new Vec2(angleX, angleY);
    }
}
