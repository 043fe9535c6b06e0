/*
 * When the client's vanilla boss bar option is on, this hook strips the custom boss bar tag from a
 * boss bar's name. It runs at the head of getName and finds the tag type for the stored name. If a
 * type matches, it returns only the text that comes before that type's tag; if none matches, the
 * original getName runs.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BossEvent.class)
public abstract class BossEventMixin {
	@Shadow protected Component name;

	@Inject(at = @At("HEAD"), method = "getName", cancellable = true)
	private void witherreincarnated_removeCustomBossBar(CallbackInfoReturnable<Component> callback) {
		if (WRClientConfig.vanilla_bossbar.get()) {
			CustomBossBarTypes bossBarType = CustomBossBarTypes.getTypeForComponent(this.name);
			if (bossBarType != null) {
				// The result is a fresh literal built from getString(), so the original
				// component's styling and children are dropped. For example, a name whose text is
				// "Wither" followed by the tag comes back as plain "Wither".
				callback.setReturnValue(Component.literal(this.name.getString().substring(0, this.name.getString().indexOf(bossBarType.tag))));
			}
		}
	}
}
