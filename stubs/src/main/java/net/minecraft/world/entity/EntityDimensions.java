// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }
}
