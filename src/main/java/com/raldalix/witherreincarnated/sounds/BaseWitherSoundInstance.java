/*
 * Plays a looping, positional wither sound that follows the boss and can hand over to a
 * counterpart. On each tick, once the subclass's shouldSwitchSounds is true, it queues
 * getAlternativeSoundInstance and stops itself. Otherwise it tracks the boss's position and sets
 * the pitch by sound event: the weakened loop ramps with spawn ticks or low health, and the other
 * loop drifts randomly. It also fades the volume during the boss's death.
 */
package com.raldalix.witherreincarnated.sounds;

import com.raldalix.witherreincarnated.init.SoundEventInit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class BaseWitherSoundInstance extends AbstractTickableSoundInstance {
    protected final WitherBoss mob;
    private boolean hasSwitched;
    private final SoundEvent soundEvent;
    /**
     * The pitch eases toward this value in the non-weakened branch.
     */
    public float targetPitch = 1.0F;

    public BaseWitherSoundInstance(WitherBoss witherBoss, SoundEvent soundEvent, SoundSource soundSource) {
        super(soundEvent, soundSource, SoundInstance.createUnseededRandom());
        this.soundEvent = soundEvent;
        this.mob = witherBoss;
        this.x = (float) witherBoss.getX();
        this.y = (float) witherBoss.getY();
        this.z = (float) witherBoss.getZ();
        this.looping = true;
        this.delay = 0;
        this.pitch = 1.0F;
        this.volume = 10.0F;
    }

    @Override
    public void tick() {
        boolean shouldSwitch = this.shouldSwitchSounds();
        // hasSwitched is never cleared and leads to stop() on the same tick, so each instance
        // queues at most one replacement.
        if (shouldSwitch && !this.isStopped()) {
            Minecraft.getInstance().getSoundManager().queueTickingSound(this.getAlternativeSoundInstance());
            this.hasSwitched = true;
        }

        if (this.mob.isRemoved() || hasSwitched) {
            this.stop();
        } else {
            this.x = mob.getX();
            this.y = mob.getY();
            this.z = mob.getZ();
            if (this.soundEvent == SoundEventInit.WITHER_LOOP_WEAKENED.get()) {
                if (mob.getInvulnerableTicks() > 0) {
                    // The pitch rises from 0.1 at 220 invulnerable ticks toward 2.0 at zero. For
                    // example, 110 ticks gives 0.1 + 0.5 × 1.9 = 1.05.
                    this.pitch = 0.1F + (1.0F - mob.getInvulnerableTicks()/220.0F) * 1.9F;
                } else {
                    float maxPitch = 1.5F;
                    // The formula is 1.5 × (1 − health / (2/3 max)), clamped to at least 1.0. It
                    // only passes 1.0 below 2/9 of max health. For example, 10% health gives 1.5 ×
                    // 0.85 = 1.275.
                    this.pitch = Math.max(1.0F, maxPitch - (mob.getHealth() / (this.mob.getMaxHealth() * 0.6666667F)) * maxPitch);
                }
            } else {
                // There is a 1-in-100 chance per tick to pick a new target around 1.0 with a
                // spread of 0.25. The pitch then closes 5% of the gap on each tick.
                if (mob.getRandom().nextInt(100) == 0) {
                    this.targetPitch = 1.0F + (float) (this.mob.getRandom().nextGaussian() * 0.25);
                }
                this.pitch = Mth.lerp(0.05F, this.pitch, this.targetPitch);
            }
            if (this.mob.deathTime >= 90) {
                // From deathTime 90 the volume falls linearly from 10 to 0 at 200. For example,
                // 145 gives 5.
                this.volume = (1.0F - ((this.mob.deathTime - 90)/110.0F)) * 10.0F;
            }
        }
    }

    @Override
    public boolean canPlaySound() {
        // While the boss is silent, the sound is not played.
        return !this.mob.isSilent();
    }

    protected abstract AbstractTickableSoundInstance getAlternativeSoundInstance();
    protected abstract boolean shouldSwitchSounds();
}
