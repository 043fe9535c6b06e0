// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * Hands out vertex consumers that only tally vertices per render type name and texture, and note
 * textures that resolve to the missing texture.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<String, Integer> vertices = new LinkedHashMap<>();
        public final Map<ResourceLocation, Integer> textures = new LinkedHashMap<>();
        public final Set<ResourceLocation> missingTextures = new LinkedHashSet<>();
        public int batches;

        public VertexConsumer getBuffer(RenderType type) {
            ResourceLocation tex = type.texture;
            if (tex != null && Minecraft.getInstance().getTextureManager().getTexture(tex) == MissingTextureAtlasSprite.getTexture()) missingTextures.add(tex);
            return new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.merge(type.name(), 1, Integer::sum);
                    if (tex != null) textures.merge(tex, 1, Integer::sum);
                    return this;
                }

                public VertexConsumer setColor(int argb) { return this; }
            };
        }

        /**
         * This only counts; nothing is drawn.
         */
        public void endBatch() { batches++; }

        public void clear() { vertices.clear(); textures.clear(); missingTextures.clear(); batches = 0; }
    }
}
