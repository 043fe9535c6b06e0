// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { BLOCK, ENTITY }

    public abstract Type getType();
}
