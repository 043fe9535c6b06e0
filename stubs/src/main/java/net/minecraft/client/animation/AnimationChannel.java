// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target { void apply(ModelPart part, Vector3f value); }

    public interface Interpolation { Vector3f apply(Vector3f out, float t, Keyframe[] frames, int from, int to, float scale); }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
    }

    /**
     * Only linear interpolation exists here, while the game's class also offers Catmull-Rom.
     */
    public static class Interpolations {
        public static final Interpolation LINEAR = (out, t, f, a, b, s) -> f[a].target().lerp(f[b].target(), t, out).mul(s);
    }
}
