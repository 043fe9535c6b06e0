// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * These sizes are fixed here, while the game's follow the scaled window.
     */
    public int guiWidth() { return 427; }

    public int guiHeight() { return 240; }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        if (width > 0 && height > 0) drawn.add(texture.toString());
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        drawn.add("text:" + text.getString());
        return x + font.width(text.getString());
    }
}
