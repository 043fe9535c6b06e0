/*
 * Checks that a charged wither strikes an elytra glider 8 blocks out and 4 below it. That player
 * is hit by a lightning bolt within 1.5 blocks, stops gliding and has the elytra on cooldown. A
 * glider 17 blocks away keeps flying.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class GliderTest {
    @Test
    void glidersNearTheWitherAreStruckAndGroundedWithChestCooldown() {
        TestWorld w = new TestWorld();
        WitherBoss wither = w.chargedWither(0.5, 2, 0.5);
        ServerPlayer far = new ServerPlayer(w.level);
        w.level.addFreshEntity(far);
        for (ServerPlayer p : new ServerPlayer[] {w.player, far}) {
            p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
            p.startFallFlying();
        }
        // Both players are put back at their offsets every tick, so their own flight cannot carry
        // them in or out of range. The loop stops when the near player lands, or after 300 ticks.
        for (int t = 0; t < 300 && w.player.isFallFlying(); t++) {
            w.player.setPos(wither.getX() + 8, wither.getY() - 4, wither.getZ());
            far.setPos(wither.getX() - 17, wither.getY(), wither.getZ());
            w.tick(1);
        }
        assertFalse(w.player.isFallFlying(), "glider within 16 blocks never struck");
        assertTrue(w.player.getCooldowns().isOnCooldown(Items.ELYTRA));
        assertTrue(w.level.allEntities().stream().anyMatch(e -> e instanceof LightningBolt && e.distanceTo(w.player) < 1.5));
        assertTrue(far.isFallFlying(), "glider 17 blocks off struck");
    }
}
