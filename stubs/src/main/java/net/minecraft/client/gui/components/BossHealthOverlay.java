// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

public class BossHealthOverlay {
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/sprites/boss_bar/background.png");
    private static final ResourceLocation PROGRESS = ResourceLocation.withDefaultNamespace("textures/gui/sprites/boss_bar/progress.png");
    private final Minecraft minecraft;

    public BossHealthOverlay(Minecraft minecraft) { this.minecraft = minecraft; }

    public void render(GuiGraphics gui, Entity serverPlayer) {
        int y = 12;
        // Bars come from the server-side list, filtered by the server player, rather than from
        // client bars kept in sync by packets as in the game.
        for (ServerBossEvent bar : List.copyOf(ServerBossEvent.ALL)) {
            if (!bar.getPlayers().contains(serverPlayer)) continue;
            int x = gui.guiWidth() / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress event = NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(gui, bar, x, y, 10 + minecraft.font.lineHeight));
            if (!event.isCanceled()) {
                gui.blit(BACKGROUND, x, y, 0, 0, 182, 5, 182, 5);
                gui.blit(PROGRESS, x, y, 0, 0, (int) (bar.getProgress() * 183.0F), 5, 182, 5);
                Component name = bar.getName();
                gui.drawString(minecraft.font, name, gui.guiWidth() / 2 - minecraft.font.width(name.getString()) / 2, y - 9, 0xFFFFFF);
            }
            y += event.getIncrement();
            if (y >= gui.guiHeight() / 3) break;
        }
    }
}
