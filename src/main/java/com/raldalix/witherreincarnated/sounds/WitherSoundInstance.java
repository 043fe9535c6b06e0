/*
 * Plays the normal wither loop and swaps itself for WitherWeakenedSoundInstance once the boss is
 * powered or still invulnerable.
 */
package com.raldalix.witherreincarnated.sounds;

import com.raldalix.witherreincarnated.init.SoundEventInit;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherSoundInstance extends BaseWitherSoundInstance {

    public WitherSoundInstance(WitherBoss witherBoss) {
        super(witherBoss, SoundEventInit.WITHER_LOOP.get(), SoundSource.HOSTILE);
        this.delay = 0;
    }

    @Override
    protected AbstractTickableSoundInstance getAlternativeSoundInstance() {
        return new WitherWeakenedSoundInstance(mob);
    }

    @Override
    protected boolean shouldSwitchSounds() {
        // This is the exact negation of the weakened variant's condition, so the pair hands off
        // back and forth.
        return mob.isPowered() || mob.getInvulnerableTicks() > 0;
    }
}
