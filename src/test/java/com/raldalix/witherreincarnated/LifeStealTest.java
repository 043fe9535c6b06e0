/*
 * Checks the wither's life steal through the static HandleWitherEvent.lifeSteals list. Damage
 * dealt by a charged wither, or by a mob it possesses, should add exactly one orb per tick. That
 * orb points back to its wither and heals it by half the damage once the orb is removed. The list
 * is global, so the test reads its size before each hit and counts only growth.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.events.HandleWitherEvent;
import com.raldalix.witherreincarnated.events.HandleWitherEvent.WitherLifeSteal;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class LifeStealTest {
    @Test
    void witherDamageSendsOneOrbPerTickThatHealsHalfOnArrival() {
        TestWorld w = new TestWorld();
        w.player.creative = true;
        WitherBoss wither = w.chargedWither(0.5, 2, 0.5);
        Zombie a = w.spawn(EntityType.ZOMBIE, 3.5, 1, 0.5), b = w.spawn(EntityType.ZOMBIE, -3.5, 1, 0.5);
        wither.setHealth(300);
        w.tick(1);
        int before = HandleWitherEvent.lifeSteals.size();
        a.hurt(w.level.damageSources().mobAttack(wither), 30);
        b.hurt(w.level.damageSources().mobAttack(wither), 30);
        // Both zombies are hurt in the same tick, so two 30-point hits are expected to give a
        // single orb.
        assertEquals(before + 1, HandleWitherEvent.lifeSteals.size(), "one orb per tick");
        WitherLifeSteal orb = HandleWitherEvent.lifeSteals.get(before);
        assertSame(wither, orb.wither);
        float health = wither.getHealth();
        int t = 0;
        while (!orb.removed && t++ < 200) w.tick(1);
        assertTrue(orb.removed);
        float gained = wither.getHealth() - health;
        // Half of 30 is 15. The upper bound allows one extra point plus one more per 20 ticks of
        // flight, using integer division of t.
        assertTrue(gained >= 15 && gained <= 15 + 1 + t / 20, "gained " + gained + " in " + t + " ticks");

        Zombie minion = w.spawn(EntityType.ZOMBIE, 0.5, 1, 4.5), victim = w.spawn(EntityType.ZOMBIE, 0.5, 1, -4.5);
        PossessionTest.possess(minion, wither, 2000);
        int n = HandleWitherEvent.lifeSteals.size();
        // A hit by a possessed minion credits the minion's possessor, so the new orb must name the
        // same wither.
        victim.hurt(w.level.damageSources().mobAttack(minion), 4);
        assertEquals(n + 1, HandleWitherEvent.lifeSteals.size());
        assertSame(wither, HandleWitherEvent.lifeSteals.get(n).wither);
    }
}
