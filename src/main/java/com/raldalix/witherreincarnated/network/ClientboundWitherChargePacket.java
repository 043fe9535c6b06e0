/*
 * Carries a wither's entity id from server to client, where the client starts that wither's charge
 * animation if an animation entry exists for it. The id travels as one int, so toBytes and the
 * buffer constructor must read and write in the same order.
 */
package com.raldalix.witherreincarnated.network;

import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundWitherChargePacket {
    private final int witherId;

    public ClientboundWitherChargePacket(int witherId) {
        this.witherId = witherId;
    }

    public ClientboundWitherChargePacket(FriendlyByteBuf buf) {
        this.witherId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.witherId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // enqueueWork defers the lookup to the client main thread rather than the network thread.
        ctx.enqueueWork(() -> {
            // An id for an entity not loaded on the client yields null, and the packet then does
            // nothing.
            Entity entity = Minecraft.getInstance().level.getEntity(witherId);
            if(entity != null) {
                if(entity instanceof WitherBoss wither) {
                    if(HandleAnimationsEvent.witherAnimations.containsKey(wither)) {
                        // Start the charge animation at the wither's current tick count
                        HandleAnimationsEvent.witherAnimations.get(wither).chargeAnimationState.start(wither.tickCount);
                    }
                }
            }
        });
        return true;
    }
}
