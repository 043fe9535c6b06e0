// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }
}
