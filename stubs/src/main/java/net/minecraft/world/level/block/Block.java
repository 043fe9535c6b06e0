// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    final String name;
    public final boolean solid, needsSupport;
    public final Fluid fluid;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, boolean solid, Fluid fluid, boolean needsSupport) { this.name = name; this.solid = solid; this.fluid = fluid; this.needsSupport = needsSupport; }
    public BlockState defaultBlockState() { return defaultState; }
    @Override public String toString() { return "minecraft:" + name; }
}
