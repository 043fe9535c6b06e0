/*
 * Checks three rules the wither keeps: the health thresholds at which it becomes powered and stops
 * being powered, the order in which its damage checks refuse or allow a hit, and which entities
 * the two selectors in HandleWitherEvent accept. Each test builds its own TestWorld, and a config
 * override lasts only for the lambda passed to withConfig.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.events.HandleWitherEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class WitherRulesForJobs1to7Test {
    static final String DEFLECT = "witherreincarnated:entity.wither.deflect_skull";

    @ParameterizedTest
    @CsvSource({"false, 200, 300", "true, 300, 450"})
    void poweredHysteresis(boolean vanillaPhases, float on, float off) {
        TestWorld.withConfig("common", () -> {
            TestWorld world = new TestWorld();
            WitherBoss wither = world.spawn(EntityType.WITHER, 0.5, 2, 0.5);
            // Walks health across both thresholds. Just above on the wither stays unpowered, at on
            // it becomes powered, and it stays powered up to off. Above off it stops, and falling
            // back to off does not restore it. The thresholds are 200 and 300 by default, and 300
            // and 450 with Vanilla Phases.
            float[] health = {on + 1, on, off, off + 1, off};
            boolean[] powered = {false, true, true, false, false};
            for (int i = 0; i < health.length; i++) {
                wither.setHealth(health[i]);
                world.level.tick();
                assertEquals(powered[i], wither.isPowered(), "health " + health[i]);
            }
        }, "\"Vanilla Phases (default: false)\" = " + vanillaPhases);
    }

    @Test
    void damageChecksRunInOrder() {
        TestWorld world = new TestWorld();
        WitherBoss wither = world.builtWither(0.5, 2, 0.5);
        world.level.tick(); // spawn phase, 1 health: powered
        assertTrue(wither.isPowered());
        var sources = world.level.damageSources();
        DamageSource drown = new DamageSource(new DamageType(ResourceLocation.withDefaultNamespace("drown")), null, null);
        WitherSkull skull = new WitherSkull(world.level, world.player, new Vec3(1, 0, 0));
        float h = wither.getHealth();
        // During spawning a skull hit is refused before deflection is tried, since no deflect
        // sound is logged.
        assertFalse(wither.hurt(sources.generic(), 1), "spawn phase");
        assertFalse(wither.hurt(sources.witherSkull(skull, world.player), 1), "spawn phase before deflection");
        assertFalse(world.level.soundLog.contains(DEFLECT));
        // Damage whose source is the wither itself is refused even with the genericKill type,
        // which does get past the spawn phase.
        assertFalse(wither.hurt(new DamageSource(sources.genericKill().type(), wither, wither), 1), "own damage, even bypassing");
        assertEquals(h, wither.getHealth());
        assertTrue(wither.hurt(sources.genericKill(), 0.5f), "bypasses the spawn phase");
        assertEquals(h - 0.5f, wither.getHealth(), 1e-4);

        // Past spawning at 100 health the wither is powered, and both the deflected skull and the
        // immune drown type leave health at 100.
        world.tick(221);
        wither.setHealth(100);
        world.level.tick();
        assertTrue(wither.isPowered());
        assertFalse(wither.hurt(sources.witherSkull(skull, world.player), 5), "powered deflects projectiles");
        assertTrue(world.level.soundLog.contains(DEFLECT));
        assertFalse(wither.hurt(drown, 5), "immune type");
        assertEquals(100, wither.getHealth(), 1e-4);
        // Damage from a different wither counts, so the refusal applies only to self-dealt damage.
        WitherBoss other = world.spawn(EntityType.WITHER, 20.5, 2, 0.5);
        assertTrue(wither.hurt(sources.mobAttack(other), 5), "another wither's damage counts");
        assertEquals(95, wither.getHealth(), 1e-4);

        // Invulnerable is set through a save and load round trip. invulnerableTime is cleared so
        // that the hurt cooldown from the last hit cannot be why the next hit is refused.
        CompoundTag tag = wither.saveWithoutId(new CompoundTag());
        tag.putBoolean("Invulnerable", true);
        wither.load(tag);
        wither.invulnerableTime = 0;
        assertFalse(wither.hurt(sources.mobAttack(other), 5), "invulnerable");
        assertTrue(wither.hurt(sources.genericKill(), 5), "invulnerable but bypassing");
        assertEquals(90, wither.getHealth(), 1e-4);
    }

    @Test
    void livingEntitySelectorExclusions() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 5.5, 1, 5.5);
        Villager wet = world.spawn(EntityType.VILLAGER, -5.5, 1, 5.5);
        Villager dead = world.spawn(EntityType.VILLAGER, 5.5, 1, -5.5);
        // Water is placed near the villager named wet, and the plain selector must reject that
        // villager while the player-allowing one accepts it.
        world.level.setBlock(new BlockPos(-7, 1, 5), Blocks.WATER.defaultBlockState(), 3);
        dead.setHealth(0);
        assertTrue(HandleWitherEvent.LIVING_ENTITY_SELECTOR.test(zombie));
        assertTrue(HandleWitherEvent.LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(world.player));
        assertFalse(HandleWitherEvent.LIVING_ENTITY_SELECTOR.test(world.player));
        assertTrue(HandleWitherEvent.LIVING_ENTITY_SELECTOR_PLAYER_ALLOWING.test(wet));
        assertFalse(HandleWitherEvent.LIVING_ENTITY_SELECTOR.test(wet));
        assertFalse(HandleWitherEvent.LIVING_ENTITY_SELECTOR.test(dead));
        // Giving the zombie a possession time takes it out of the plain selector.
        zombie.getData(WRAttachments.POSSESSED).possessionTime = 100;
        assertFalse(HandleWitherEvent.LIVING_ENTITY_SELECTOR.test(zombie));
    }
}
