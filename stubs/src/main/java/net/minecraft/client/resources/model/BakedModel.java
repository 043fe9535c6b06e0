// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface BakedModel {
    ResourceLocation texture();
}
