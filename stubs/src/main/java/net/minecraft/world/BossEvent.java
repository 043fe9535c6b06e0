// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;

    /**
     * Unlike the game's BossEvent, whose constructor also takes a UUID id, this stub takes no id
     * at all.
     */
    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public float getProgress() { return progress; }
    public void setProgress(float p) { progress = p; }
    public BossBarColor getColor() { return color; }
    public void setColor(BossBarColor c) { color = c; }
    public BossEvent setDarkenScreen(boolean b) { darkenScreen = b; return this; }

    /**
     * Only two colors and two overlays exist here, while the game's enums define more of each.
     */
    public enum BossBarColor { BLUE, PURPLE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6 }
}
