package com.raldalix.witherreincarnated.utils;

import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class MiscUtils {
    private static final Random RANDOM = new Random();

    /**
     * Between 0.8 and 1.2, most often near 1.0.
     */
    public static float randomSoundPitch() {
        return (RANDOM.nextFloat() - RANDOM.nextFloat()) * 0.2F + 1.0F;
    }

    /**
     * Both bounds are included.
     */
    public static int randomIntBetween(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static boolean isEntityValid(Entity entity) {
        return entity != null && entity.isAlive() && !entity.isRemoved();
    }

    /**
     * Head 0 is the middle head, head 1 the right one and head 2 the left one, placed where
     * BetterWitherModel draws them (pixels above the feet, scaled by the renderer's 1.75) and turned
     * by the body's yaw. With centre false the point moves half a head forward along the head's own
     * rotation, to its face, where skulls leave. WitherBossMixin passes itself, so the wither comes in
     * as a LivingEntity.
     */
    public static Vec3 witherHeadPos(LivingEntity wither, int head, boolean centre) {
        final double scale = 1.75D / 16.0D;
        double x = head == 0 ? 0.0D : head == 1 ? -16.0D : 16.0D;
        double y = head == 0 ? 30.0D : head == 1 ? 25.0D : 24.0D;
        double z = head == 0 ? 0.0D : head == 1 ? -1.0D : 1.0D;
        Vec3 pos = PositionUtils.getOffsetPos(wither.position(), x * scale, y * scale, z * scale, 0.0F, wither.yBodyRot);
        if (centre) return pos;
        float xRot = head == 0 ? wither.getXRot() : ((WitherBoss) wither).getHeadXRot(head - 1);
        float yRot = head == 0 ? wither.yHeadRot : ((WitherBoss) wither).getHeadYRot(head - 1);
        return PositionUtils.getOffsetPos(pos, 0.0D, 0.0D, 4.0D * scale, xRot, yRot);
    }

    /**
     * Rounds up to the next multiple: round(1, 24000) is 24000, round(24001, 24000) is 48000.
     */
    public static long round(long value, int multiple) {
        return (value + multiple - 1) / multiple * multiple;
    }

    public static long lerpLong(float delta, long start, long end) {
        return start + Math.round(delta * (end - start));
    }

    /**
     * Moves current toward target by the size of step, at least 1, without passing it.
     */
    public static long approachLong(long current, long target, float step) {
        long amount = (long) Math.ceil(Math.abs(step));
        return current < target ? Math.min(current + amount, target) : Math.max(current - amount, target);
    }

    /**
     * Knocks a raised shield down. A player's shield item also gets a cooldown of the given ticks.
     */
    public static void disableShield(LivingEntity entity, int ticks) {
        if (entity.isBlocking()) {
            if (entity instanceof Player player) player.getCooldowns().addCooldown(entity.getUseItem().getItem(), ticks);
            entity.stopUsingItem();
        }
    }
}
