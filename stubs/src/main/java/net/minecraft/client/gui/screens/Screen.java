// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;
import net.minecraft.sounds.Music;

public abstract class Screen {
    @Nullable
    public Music getBackgroundMusic() { return null; }
}
