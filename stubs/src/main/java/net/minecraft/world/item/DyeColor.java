// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xFFF9FFFE);

    private final int textureDiffuseColor;

    DyeColor(int c) { textureDiffuseColor = c; }

    public int getTextureDiffuseColor() { return textureDiffuseColor; }
}
