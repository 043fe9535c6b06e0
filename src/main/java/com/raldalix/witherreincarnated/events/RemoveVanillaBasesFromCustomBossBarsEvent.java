package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME, modid = "witherreincarnated")
public class RemoveVanillaBasesFromCustomBossBarsEvent {
	
	@SubscribeEvent
    public static void removeVanillaBases(final CustomizeGuiOverlayEvent.BossEventProgress event) {
		// Vanilla drawing is cancelled for any boss bar whose name maps to a custom bar type.
		// Events already cancelled are left as they are.
		CustomBossBarTypes bossBarType = CustomBossBarTypes.getTypeForComponent(event.getBossEvent().getName());
		if (!event.isCanceled() && bossBarType != null) {
			event.setCanceled(true);
			// The type's own bar is drawn in its place, moved by heightOffset (-7 is 7 pixels up): the
			// background, then the progress texture cut to the bar's progress (0.5 shows 91 of 182).
			event.getGuiGraphics().blit(bossBarType.backgroundTexture, event.getX(), event.getY() + bossBarType.heightOffset, 0, 0, bossBarType.textureWidth, bossBarType.textureHeight, bossBarType.textureWidth, bossBarType.textureHeight);
			event.getGuiGraphics().blit(bossBarType.progressTexture, event.getX(), event.getY() + bossBarType.heightOffset, 0, 0, (int) (event.getBossEvent().getProgress() * bossBarType.textureWidth), bossBarType.textureHeight, bossBarType.textureWidth, bossBarType.textureHeight);
		}
	}
	
}
