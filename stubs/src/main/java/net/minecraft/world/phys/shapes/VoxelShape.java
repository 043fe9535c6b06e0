// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    private VoxelShape() {}
    public boolean isEmpty() { return this == EMPTY; }
}
