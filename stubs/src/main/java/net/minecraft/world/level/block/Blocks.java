// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = new Block("air", false, Fluids.EMPTY, false);
    public static final Block STONE = new Block("stone", true, Fluids.EMPTY, false);
    public static final Block WATER = new Block("water", false, Fluids.WATER, false);
    public static final Block FIRE = new BaseFireBlock("fire");
    public static final Block WITHER_ROSE = new Block("wither_rose", false, Fluids.EMPTY, true);
}
