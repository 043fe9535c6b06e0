/*
 * Carries a wither's entity id and a two-part laser angle from server to client, sent on the wire
 * as one int and then two floats. The Vec2 constructor and angle() convert between the stored
 * floats and a Vec2, so callers work with vectors while the record keeps plain fields.
 */
package com.raldalix.witherreincarnated.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

public record ClientboundStartLaserPacket(int witherId, float angleX, float angleY) implements CustomPacketPayload {


    public static final CustomPacketPayload.Type<ClientboundStartLaserPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "start_laser"));

    /**
     * The codec writes and reads the fields in this listed order, so the int id always comes
     * before angleX and angleY; reordering them would break decoding.
     */
    public static final StreamCodec<ByteBuf, ClientboundStartLaserPacket> STREAM_CODEC = StreamCodec.composite(
                    ByteBufCodecs.INT,
                    ClientboundStartLaserPacket::witherId,
                    ByteBufCodecs.FLOAT,
                    ClientboundStartLaserPacket::angleX,
                    ByteBufCodecs.FLOAT,
                    ClientboundStartLaserPacket::angleY,
                    ClientboundStartLaserPacket::new
            );

    public ClientboundStartLaserPacket(int witherId, Vec2 angle) {
        this(witherId, angle.x, angle.y);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Builds a new Vec2 on each call from the two stored floats.
     */
    public Vec2 angle() {
        return new Vec2(angleX, angleY);
    }
}
