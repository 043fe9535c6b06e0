// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/**
 * Draws a rotating opaque prism inside a fixed faint one, centered on the block.
 */
public class BeaconRenderer {
    public static void renderBeaconBeam(PoseStack stack, MultiBufferSource buffer, ResourceLocation texture, float partialTick, float textureScale, long gameTime, int yOffset, int height, int color, float beamRadius, float glowRadius) {
        stack.pushPose();
        stack.translate(0.5, 0.0, 0.5);
        stack.pushPose();
        stack.mulPose(Axis.YP.rotationDegrees((Math.floorMod(gameTime, 160) + partialTick) * 2.25F));
        prism(stack.last().pose(), buffer.getBuffer(RenderType.beaconBeam(texture, false)), color | 0xFF000000, yOffset, yOffset + height, beamRadius);
        stack.popPose();
        prism(stack.last().pose(), buffer.getBuffer(RenderType.beaconBeam(texture, true)), color & 0xFFFFFF | 0x20000000, yOffset, yOffset + height, glowRadius);
        stack.popPose();
    }

    /**
     * No UVs are written, so textureScale does nothing, unlike the game's scrolling texture.
     */
    private static void prism(Matrix4f m, VertexConsumer vc, int color, float y0, float y1, float r) {
        float[][] c = {{-r, -r}, {r, -r}, {r, r}, {-r, r}};
        for (int i = 0; i < 4; i++) {
            float[] a = c[i], b = c[(i + 1) % 4];
            vc.addVertex(m, a[0], y0, a[1]).setColor(color);
            vc.addVertex(m, a[0], y1, a[1]).setColor(color);
            vc.addVertex(m, b[0], y1, b[1]).setColor(color);
            vc.addVertex(m, b[0], y0, b[1]).setColor(color);
        }
    }
}
