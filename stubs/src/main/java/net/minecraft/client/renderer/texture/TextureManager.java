// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public AbstractTexture getTexture(ResourceLocation location) {
        return byPath.computeIfAbsent(location, l -> exists(l) ? new AbstractTexture(l) : MissingTextureAtlasSprite.getTexture());
    }

    public static boolean exists(ResourceLocation l) {
        return TextureManager.class.getClassLoader().getResource("assets/" + l.getNamespace() + "/" + l.getPath()) != null;
    }
}
