/*
 * Starts a looping sound for each wither boss the client adds, after the listener's own per-entity
 * sound setup in postAddEntitySoundInstance. A wither that is neither powered nor still counting
 * down its invulnerable ticks gets WitherSoundInstance. Any other wither gets
 * WitherWeakenedSoundInstance.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.sounds.WitherSoundInstance;
import com.raldalix.witherreincarnated.sounds.WitherWeakenedSoundInstance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

	@Inject(method = "postAddEntitySoundInstance", at = @At("TAIL"), cancellable = true)
	private void witherreincarnated_addWitherLoops(Entity entity, CallbackInfo callback) {
		if (entity instanceof WitherBoss witherBoss) {
			// The loop is chosen once, when the entity is added. For example, a freshly summoned
			// wither with invulnerable ticks above 0 gets the weakened loop, while one added with
			// 0 ticks and not powered gets the normal loop.
			Minecraft.getInstance().getSoundManager().play(!witherBoss.isPowered() && witherBoss.getInvulnerableTicks() <= 0
					? new WitherSoundInstance(witherBoss) : new WitherWeakenedSoundInstance(witherBoss));
		}
	}
}
