// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int floor(double v) { return (int) Math.floor(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    /**
     * These call Math directly, so results differ slightly from the game's, which reads a
     * precomputed sine table.
     */
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float wrapDegrees(float d) { float r = d % 360f; if (r >= 180f) r -= 360f; if (r < -180f) r += 360f; return r; }
    public static float approachDegrees(float cur, float target, float step) { float d = wrapDegrees(target - cur); return cur + Math.max(-step, Math.min(step, d)); }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
}
