// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
    private static final ResourceLocation LOCATION = ResourceLocation.withDefaultNamespace("missingno");
    private static final AbstractTexture TEXTURE = new AbstractTexture(LOCATION);

    public static AbstractTexture getTexture() { return TEXTURE; }

    public static ResourceLocation getLocation() { return LOCATION; }
}
