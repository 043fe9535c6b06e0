// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime()); }
    static RandomSource create(long seed) { Random r = new Random(seed); return new RandomSource() {
        public int nextInt(int bound) { return r.nextInt(bound); }
        public float nextFloat() { return r.nextFloat(); }
        public double nextDouble() { return r.nextDouble(); }
        public double nextGaussian() { return r.nextGaussian(); }
    }; }
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    double nextGaussian();
}
