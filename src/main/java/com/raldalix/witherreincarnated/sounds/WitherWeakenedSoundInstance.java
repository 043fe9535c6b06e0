/*
 * Plays the weakened wither loop, whose pitch the base class ramps with spawning and health. It
 * hands back to WitherSoundInstance once the boss is neither powered nor invulnerable, the exact
 * opposite of that class's switch test.
 */
package com.raldalix.witherreincarnated.sounds;

import com.raldalix.witherreincarnated.init.SoundEventInit;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherWeakenedSoundInstance extends BaseWitherSoundInstance {

    public WitherWeakenedSoundInstance(WitherBoss witherBoss) {
        super(witherBoss, SoundEventInit.WITHER_LOOP_WEAKENED.get(), SoundSource.HOSTILE);
        this.delay = 0;
    }

    @Override
    protected AbstractTickableSoundInstance getAlternativeSoundInstance() {
        return new WitherSoundInstance(mob);
    }

    @Override
    protected boolean shouldSwitchSounds() {
        return !mob.isPowered() && mob.getInvulnerableTicks() <= 0;
    }
}
