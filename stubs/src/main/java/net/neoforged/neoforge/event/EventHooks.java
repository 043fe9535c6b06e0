// Stand-in for NeoForge's class: only what this mod calls, written from its calls.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike NeoForge, no event is posted, so no listener can veto griefing or block breaking or
 * change experience drops.
 */
public class EventHooks {
    public static boolean canEntityGrief(ServerLevel level, @Nullable Entity entity) {
        return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        return !state.isAir() && state.canEntityDestroy(entity.level(), pos, entity);
    }

    public static int getExperienceDrop(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        return Math.max(0, originalExperience);
    }
}
