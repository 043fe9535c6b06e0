// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState state = new FluidState(this);

    Fluid(String name) { this.name = name; }
    public FluidState defaultFluidState() { return state; }
    public boolean isSame(Fluid other) { return this == other; }
    @Override public String toString() { return "minecraft:" + name; }
}
