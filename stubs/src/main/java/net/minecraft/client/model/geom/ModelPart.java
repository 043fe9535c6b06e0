// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public void setInitialPose(PartPose pose) { initialPose = pose; resetPose(); }

    public void resetPose() {
        x = initialPose.x(); y = initialPose.y(); z = initialPose.z();
        xRot = initialPose.xRot(); yRot = initialPose.yRot(); zRot = initialPose.zRot();
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public Optional<ModelPart> find(String name) {
        if (children.containsKey(name)) return Optional.of(children.get(name));
        return children.values().stream().map(c -> c.find(name)).flatMap(Optional::stream).findFirst();
    }

    public Stream<ModelPart> getAllParts() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts)); }

    public void offsetPos(Vector3f v) { x += v.x; y += v.y; z += v.z; }

    public void offsetRotation(Vector3f v) { xRot += v.x; yRot += v.y; zRot += v.z; }

    public void translateAndRotate(PoseStack stack) {
        stack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) stack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void render(PoseStack stack, VertexConsumer buffer, int light, int overlay, int color) {
        if (!visible) return;
        stack.pushPose();
        translateAndRotate(stack);
        Matrix4f m = stack.last().pose();
        for (float[] c : cubes)
            for (int face = 0; face < 6; face++)
                for (int corner = 0; corner < 4; corner++) {
                    int axis = face / 2, a = (axis + 1) % 3, b = (axis + 2) % 3;
                    float[] p = new float[3];
                    p[axis] = c[axis + (face % 2) * 3];
                    p[a] = c[a + (corner == 1 || corner == 2 ? 3 : 0)];
                    p[b] = c[b + (corner >= 2 ? 3 : 0)];
                    // Only position and color are written for each vertex here; the game also
                    // writes texture coordinates, overlay, light and normals.
                    buffer.addVertex(m, p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F).setColor(color);
                }
        for (ModelPart child : children.values()) child.render(stack, buffer, light, overlay, color);
        stack.popPose();
    }
}
