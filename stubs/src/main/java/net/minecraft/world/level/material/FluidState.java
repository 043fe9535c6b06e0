// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public Fluid getType() { return type; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
}
