// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.animation;

import net.minecraft.client.model.HierarchicalModel;
import org.joml.Vector3f;

public class KeyframeAnimations {
    public static void animate(HierarchicalModel<?> model, AnimationDefinition def, long accumulatedMillis, float scale) {
        float t = accumulatedMillis / 1000.0F;
        t = def.looping() && def.lengthInSeconds() > 0 ? t % def.lengthInSeconds() : Math.min(t, def.lengthInSeconds());
        final float time = t;
        // A new vector is made on each call here, while the game's animate takes a reusable cache
        // vector from its caller.
        Vector3f out = new Vector3f();
        def.boneAnimations().forEach((bone, channels) -> model.getAnyDescendantWithName(bone).ifPresent(part -> {
            for (AnimationChannel ch : channels) {
                Keyframe[] f = ch.keyframes();
                if (f.length == 0) continue;
                int b = 0;
                while (b < f.length - 1 && f[b].timestamp() < time) b++;
                int a = Math.max(0, b - 1);
                float span = f[b].timestamp() - f[a].timestamp();
                float k = span > 0 ? Math.max(0, Math.min(1, (time - f[a].timestamp()) / span)) : 0;
                f[b].interpolation().apply(out, k, f, a, b, scale);
                ch.target().apply(part, out);
            }
        }));
    }

    public static Vector3f degreeVec(float x, float y, float z) { return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z)); }

    public static Vector3f posVec(float x, float y, float z) { return new Vector3f(x, -y, z); }
}
