// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return block == Blocks.AIR; }
    public FluidState getFluidState() { return block.fluid.defaultFluidState(); }
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean blocksMotion() { return block.solid; }
    public boolean canSurvive(Level level, BlockPos pos) { return !block.needsSupport || level.getBlockState(pos.below()).blocksMotion(); }
    /**
     * Any non-air block without fluid is destroyable here, whereas the game asks the block itself.
     */
    public boolean canEntityDestroy(Level level, BlockPos pos, Entity entity) { return !isAir() && getFluidState().isEmpty(); }
    @Override public String toString() { return block.toString(); }
}
