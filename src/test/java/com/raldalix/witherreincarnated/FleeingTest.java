/*
 * A wither at the origin block centre should drive mobs away. After 40 ticks the sleeping villager
 * has fled past 15.5 blocks and stands up, and the possessed zombie never runs an AvoidEntityGoal
 * and stays possessed. The villager spawned while the option was off stays at 14 blocks. flat()
 * gives the horizontal distance from the wither's x and z, 0.5 and 0.5.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class FleeingTest {
    static double flat(net.minecraft.world.entity.Entity e) {
        return Math.hypot(e.getX() - 0.5, e.getZ() - 0.5);
    }

    @Test
    void mobsFleeTheWitherUnlessPossessedOrConfiguredOff() {
        TestWorld w = new TestWorld();
        w.player.creative = true;
        WitherBoss wither = w.builtWither(0.5, 2, 0.5);
        w.tick(1);
        Villager villager = w.spawn(EntityType.VILLAGER, 14.5, 1, 0.5);
        villager.setPose(Pose.SLEEPING);
        Zombie possessed = w.spawn(EntityType.ZOMBIE, -14.5, 1, 0.5);
        PossessionTest.possess(possessed, w.player, 2000);
        Villager[] calm = new Villager[1];
        // The option is off only while this villager spawns and is back on by the next assertion,
        // so the villager keeps what was set when it spawned.
        TestWorld.withConfig("common", () -> calm[0] = w.spawn(EntityType.VILLAGER, 0.5, 1, 14.5), "\"Mobs Avoid Wither (default: true)\" = false");
        assertTrue(WRCommonConfig.mobs_avoid_wither.get());
        for (int t = 0; t < 40; t++) {
            w.tick(1);
            assertFalse(possessed.goalSelector.getRunningGoals().anyMatch(g -> g.getGoal() instanceof AvoidEntityGoal));
        }
        assertTrue(flat(villager) > 15.5, "villager did not flee: " + villager.position());
        assertEquals(Pose.STANDING, villager.getPose());
        assertEquals(14, flat(calm[0]), 0.1);
        assertTrue(possessed.getData(WRAttachments.POSSESSED).isPossessed());
    }
}
