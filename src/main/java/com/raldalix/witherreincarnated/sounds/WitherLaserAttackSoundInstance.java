/*
 * Plays the laser attack sound with no distance falloff. For its first 60 ticks it sits on the
 * wither. After that it moves to the point that PositionUtils offsets from the wither by
 * laserLength along laserAngle. It stops and clears anims.laserSound when the wither dies or is
 * removed, or when the laser angle is null or zero after the first 60 ticks.
 */
package com.raldalix.witherreincarnated.sounds;

import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.utils.PositionUtils;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class WitherLaserAttackSoundInstance extends AbstractTickableSoundInstance {
    public int tickCount = 0;
    public HandleAnimationsEvent.WitherAnimations anims;

    public WitherLaserAttackSoundInstance(HandleAnimationsEvent.WitherAnimations anims) {
        super(SoundEventInit.WITHER_LASER.get(), SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
        this.anims = anims;
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.pitch = 1.0F;
        this.delay = 0;
    }

    public void tick() {
        this.tickCount++;
        if (anims.wither.isDeadOrDying() || anims.wither.isRemoved()) {
            stop();
            anims.laserSound = null;
        } else {
            // After 60 ticks a missing or zero laser angle ends the sound, but during the opening
            // ticks it does not.
            if (tickCount > 60) {
                if (anims.laserAngle != null && (anims.laserAngle.x != 0 || anims.laserAngle.y != 0)) {
                    Vec3 vec3 = PositionUtils.getOffsetPos(anims.wither.position(), 0, 0, anims.laserLength, anims.laserAngle.x, anims.laserAngle.y);
                    this.setPosition(vec3);
                } else {
                    stop();
                    anims.laserSound = null;
                }
            } else {
                this.setPosition(anims.wither.position());
            }
        }

        // removeLaserSoundTime is held at 10 on every tick the sound is still running.
        if (!this.isStopped()) {
            anims.removeLaserSoundTime = 10;
        }
    }

    public void setPosition(Vec3 pos) {
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
    }

    public Vec3 getPosition() {
        return new Vec3(this.x, this.y, this.z);
    }
}
