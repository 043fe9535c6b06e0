// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class AbstractTexture {
    public final ResourceLocation location;

    public AbstractTexture(ResourceLocation location) { this.location = location; }
}
