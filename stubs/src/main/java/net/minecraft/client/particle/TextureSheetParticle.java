// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws a camera-facing square, half-width quadSize, at the interpolated position.
 */
public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    protected void pickSprite(SpriteSet sprites) { sprite = sprites.get(random); }

    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTick, xo, x) - cam.x), py = (float) (Mth.lerp(partialTick, yo, y) - cam.y), pz = (float) (Mth.lerp(partialTick, zo, z) - cam.z);
        Quaternionf q = camera.rotation();
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (float[] c : corners) {
            Vector3f v = new Vector3f(c[0], c[1], 0).rotate(q).mul(quadSize).add(px, py, pz);
            // Only position and color are written; the game adds sprite UVs and light.
            buffer.addVertex(v.x, v.y, v.z).setColor(rCol, gCol, bCol, alpha);
        }
    }
}
