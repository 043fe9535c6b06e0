// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, float partialTick) {
        position = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()), Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(), Mth.lerp(partialTick, entity.zo, entity.getZ()));
        setRotation(entity.yRotO + partialTick * Mth.wrapDegrees(entity.getYRot() - entity.yRotO), Mth.lerp(partialTick, entity.xRotO, entity.getXRot()));
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        // The game builds this quaternion as rotationYXZ(π − yaw, −pitch, 0); this stub drops the
        // π turn and the negated pitch.
        rotation.rotationY((float) Math.toRadians(-yRot)).rotateX((float) Math.toRadians(xRot));
    }

    public Vec3 getPosition() { return position; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public Quaternionf rotation() { return new Quaternionf(rotation); }
}
