// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    // Turns the head toward the wanted point while a request is fresh, else back toward the body;
    // the head stays within the mob's head limits.
    public void tick() {
        float head;
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getEyeY();
            double dz = wantedZ - mob.getZ();
            float yaw = (float) (Mth.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
            head = rotateTowards(mob.yHeadRot, yaw, yMaxRotSpeed);
            float maxX = mob.getMaxHeadXRot();
            mob.setXRot(Math.max(-maxX, Math.min(maxX, rotateTowards(mob.getXRot(), pitch, xMaxRotAngle))));
        } else {
            // The game's class brings the head back at a fixed 10 degrees a tick and zeroes pitch
            // every tick; this stub uses the mob's head speed and leaves pitch as it is.
            head = rotateTowards(mob.yHeadRot, mob.yBodyRot, mob.getHeadRotSpeed());
        }
        // The game clamps head yaw to the body only while the mob is navigating.
        float maxY = mob.getMaxHeadYRot();
        float rel = Math.max(-maxY, Math.min(maxY, Mth.wrapDegrees(head - mob.yBodyRot)));
        mob.setYHeadRot(mob.yBodyRot + rel);
    }

    private static float rotateTowards(float from, float to, float max) {
        float d = Mth.wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, d));
    }
}
