package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.network.ClientboundShakeCameraPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Camera shakes. A shake started on the server goes to the players as a payload; on the client it
 * is kept for its duration and turns the camera of the local player while they are within its
 * range.
 */
@EventBusSubscriber(modid = "witherreincarnated", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class CameraShakeEvents {

    /**
     * Client side only: the shakes still running.
     */
    public static final List<CameraShake> cameraShakes = Lists.newArrayList();
    private static final RandomSource random = RandomSource.create();

    /**
     * A server level sends the shake to every player in it. A null or client level adds it here,
     * which is how the payload handler and client-only effects call it.
     */
    public static void addCameraShake(@Nullable Level level, int duration, float amount, BlockPos pos, int range) {
        if (level instanceof ServerLevel) {
            Messages.sendToAllPlayers(new ClientboundShakeCameraPacket(duration, amount, pos, range), level);
        } else {
            cameraShakes.add(new CameraShake(duration, amount, pos, range));
        }
    }

    @SubscribeEvent
    public static void tickCameraShakes(ClientTickEvent.Pre event) {
        cameraShakes.removeIf(shake -> --shake.ticksLeft <= 0);
    }

    /**
     * Shakes in range add up. The total, times "Camera Shake Intensity", is the most the yaw and
     * pitch are turned each frame, in degrees, in a random direction.
     */
    @SubscribeEvent
    public static void shakeCamera(ViewportEvent.ComputeCameraAngles event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        float amount = 0.0F;
        for (CameraShake shake : cameraShakes) {
            if (PositionUtils.distanceTo(player, shake.pos) <= shake.range) amount += shake.amount;
        }
        amount *= WRClientConfig.camera_shake_intensity.get().floatValue();
        if (amount > 0.0F) {
            event.setYaw(event.getYaw() + (random.nextFloat() * 2.0F - 1.0F) * amount);
            event.setPitch(event.getPitch() + (random.nextFloat() * 2.0F - 1.0F) * amount);
        }
    }

    public static class CameraShake {
        public int ticksLeft;
        public final float amount;
        public final BlockPos pos;
        public final int range;

        public CameraShake(int duration, float amount, BlockPos pos, int range) {
            this.ticksLeft = duration;
            this.amount = amount;
            this.pos = pos;
            this.range = range;
        }
    }
}
