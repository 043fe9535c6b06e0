/*
 * Drives the wither's three attack goals directly. The tests call canUse, start and tick by hand
 * instead of letting the goal selector run them, and pin damage and cooldowns through withConfig.
 * They track results through health and effects, fire blocks, skull counts, the particle and sound
 * logs, and the sent counts of the animation and laser payloads. The last test aims the laser by
 * hand to check where the beam ends.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.ai.goals.wither.WitherBarrageGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherChargeGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.WitherLaserGoal;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class WitherAttacksTest {
    static <G> G goal(WitherBoss w, Class<G> c) {
        // The goal is looked up by class among the wither's registered goals, and the lookup
        // throws if none matches.
        return w.goalSelector.getAvailableGoals().stream().map(g -> g.getGoal()).filter(c::isInstance).map(c::cast).findFirst().orElseThrow();
    }

    static int sent(String id) {
        // Puts the mod namespace in front of a payload path to form the key used in
        // NetworkRegistry.SENT.
        return NetworkRegistry.SENT.getOrDefault("witherreincarnated:" + id, 0);
    }

    static long count(TestWorld world, Class<?> c) {
        return world.level.allEntities().stream().filter(c::isInstance).count();
    }

    static String c(String key, Object value) {
        // Builds a config line in the file's form. For example, c("Laser Damage (default: 3.0)",
        // 5.0) gives the quoted key followed by " = 5.0".
        return "\"" + key + "\" = " + value;
    }

    @Test
    void laserChargesThenHitsWithersBurnsAndTurnsToTarget() {
        TestWorld.withConfig("common", () -> {
            TestWorld world = new TestWorld();
            WitherBoss w = world.chargedWither(0.5, 3, 0.5);
            w.setPos(0.5, 3, 0.5);
            w.setYBodyRot(-90);
            Villager v = world.spawn(EntityType.VILLAGER, 8.5, 1, 0.5);
            w.setTarget(v);
            WitherLaserGoal g = goal(w, WitherLaserGoal.class);
            // A negative nextUseTime makes canUse return false and set the next use to tickCount +
            // 40, since both cooldown bounds are 40 here. Moving tickCount forward by 40 then
            // allows use.
            g.nextUseTime = -1;
            assertFalse(g.canUse());
            assertEquals(w.tickCount + 40, g.nextUseTime);
            w.tickCount += 40;
            assertTrue(g.canUse());
            int start = sent("start_laser"), update = sent("update_laser");
            g.start();
            // After 59 ticks of charge-up the vertical angle is 59, one degree per tick, and the
            // villager is still unhurt.
            for (int i = 0; i < 59; i++) g.tick();
            assertEquals(59, g.laserAngle.x, 1e-3);
            assertEquals(v.getMaxHealth(), v.getHealth());
            int n = 0;
            // Ticks until the villager is hurt and fire has appeared, up to 140 ticks. n counts
            // these extra ticks, and the update-payload check below adds it in.
            while (n < 140 && (v.getHealth() == v.getMaxHealth() || fires(world) == 0)) { g.tick(); n++; }
            // The configured 5 damage lands once, together with the wither effect and fire inside
            // the box that fires() scans.
            assertEquals(v.getMaxHealth() - 5, v.getHealth(), 1e-4);
            assertTrue(v.hasEffect(MobEffects.WITHER));
            assertTrue(fires(world) > 0);
            // A yaw near -90 faces along +x toward the villager, and the x angle has dropped below
            // 59.
            assertEquals(-90, g.laserAngle.y, 1);
            assertTrue(g.laserAngle.x < 59);
            assertEquals(start + 1, sent("start_laser"));
            // The count is one start payload plus one update per goal tick, which gives 59 + n
            // updates.
            assertEquals(update + 59 + n, sent("update_laser"));
        }, c("Laser Damage (default: 3.0)", 5.0), c("Min Laser Cooldown (in ticks, default: 300)", 40), c("Max Laser Cooldown (in ticks, default: 900)", 40));
    }

    static int fires(TestWorld world) {
        // Counts fire blocks in the box x -2..20, y 0..8, z -4..4, which holds the wither and the
        // villager.
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(-2, 0, -4, 20, 8, 4)) if (world.level.getBlockState(p).is(Blocks.FIRE)) n++;
        return n;
    }

    @Test
    void chargeHitsEachOnceWithersDisablesShieldThenStunsAndKnocksBack() {
        TestWorld.withConfig("common", () -> {
            TestWorld world = new TestWorld();
            WitherBoss w = world.chargedWither(0.5, 3, 0.5);
            w.setPos(0.5, 3, 0.5);
            w.setYBodyRot(0);
            Villager v = world.spawn(EntityType.VILLAGER, 2.5, 3, 0.5);
            Player p = world.player;
            p.setPos(-1.5, 3, 0.5);
            p.startUsingItem(new ItemStack(Items.SHIELD));
            w.setTarget(v);
            WitherChargeGoal g = goal(w, WitherChargeGoal.class);
            // At full health canUse is false even with the cooldown cleared. At 60% health it
            // becomes true.
            g.nextUseTime = -1;
            assertFalse(g.canUse());
            w.setHealth(w.getMaxHealth() * 0.6F);
            assertTrue(g.canUse());
            int anim = sent("wither_start_animation");
            g.start();
            assertEquals(anim + 1, sent("wither_start_animation"));
            // Body yaw starts at 0, is -80 after 5 ticks and holds at -90 by tick 19, which faces
            // the villager at +x.
            for (int i = 0; i < 5; i++) g.tick();
            assertEquals(-80, w.yBodyRot, 1e-3);
            for (int i = 5; i < 19; i++) g.tick();
            assertEquals(-90, w.yBodyRot, 1e-3);
            assertEquals(v.getMaxHealth(), v.getHealth());
            float pHealth = p.getHealth();
            // Ticks 20 and 21 start the dash with x motion 0.2. Both the villager ahead and the
            // shielded player behind take 7 damage and wither with amplifier 1. The shield is
            // lowered and put on cooldown.
            g.tick();
            g.tick();
            assertEquals(0.2, w.getDeltaMovement().x, 1e-6);
            assertEquals(pHealth - 7, p.getHealth(), 1e-4);
            assertEquals(v.getMaxHealth() - 7, v.getHealth(), 1e-4);
            for (LivingEntity e : new LivingEntity[] {v, p}) {
                assertEquals(1, e.getEffect(MobEffects.WITHER).getAmplifier());
            }
            assertFalse(p.isBlocking());
            assertTrue(p.getCooldowns().isOnCooldown(Items.SHIELD));
            // A villager with 20 invulnerable ticks is placed beside the wither. On the next tick
            // the goal enters its stun, with stunTime 80, a second animation payload and the stun
            // sound.
            Villager guarded = world.spawn(EntityType.VILLAGER, 0.5, 3, 2.5);
            guarded.invulnerableTime = 20;
            g.tick();
            assertEquals(80, g.stunTime);
            assertEquals(anim + 2, sent("wither_start_animation"));
            assertTrue(world.level.soundLog.contains("witherreincarnated:entity.wither.stun"));
            // Clearing v's motion makes the knockback applied at the end of the stun measurable.
            v.setDeltaMovement(Vec3.ZERO);
            // The wither stays still through the stun. The goal is still active after 79 stun
            // ticks and ends on the 80th, which pushes v by (12.5, 1.25) without more damage.
            for (int i = 0; i < 79; i++) g.tick();
            assertTrue(g.canContinueToUse());
            assertEquals(Vec3.ZERO, w.getDeltaMovement());
            g.tick();
            assertFalse(g.canContinueToUse());
            assertEquals(12.5, v.getDeltaMovement().x, 1e-6);
            assertEquals(1.25, v.getDeltaMovement().y, 1e-6);
            assertEquals(v.getMaxHealth() - 7, v.getHealth(), 1e-4);
        }, c("Charge Damage (default: 30.0)", 7.0), c("Min Charge Cooldown (in ticks, default: 80)", 0), c("Max Charge Cooldown (in ticks, default: 260)", 0));
    }

    @Test
    void barrageSpinsRisesFiresThreeSkullsATickAndDrops() {
        TestWorld.withConfig("common", () -> {
            TestWorld world = new TestWorld();
            WitherBoss w = world.chargedWither(0.5, 3, 0.5);
            WitherBarrageGoal g = goal(w, WitherBarrageGoal.class);
            g.nextUseTime = -1;
            // With zero cooldowns and a negative nextUseTime the goal can start at once, and it
            // cannot be interrupted.
            assertTrue(g.canUse());
            assertFalse(g.isInterruptable());
            int anim = sent("wither_start_animation");
            long skulls = count(world, WitherSkull.class);
            g.start();
            assertEquals(anim + 1, sent("wither_start_animation"));
            float yaw = w.yBodyRot;
            for (int i = 0; i < 29; i++) g.tick();
            // The spin is 10 degrees a tick, so yaw is up 290 after 29 ticks.
            assertEquals(yaw + 290, w.yBodyRot, 1e-3);
            int absorb = world.mc.particleEngine.spawned.getOrDefault("witherreincarnated:absorb", 0);
            g.tick();
            // Tick 30 adds 2000 absorb particles to the client particle engine and plays the
            // barrage sound.
            assertEquals(absorb + 2000, world.mc.particleEngine.spawned.get("witherreincarnated:absorb"));
            assertTrue(world.level.soundLog.contains("witherreincarnated:entity.wither.barrage"));
            for (int i = 30; i < 59; i++) g.tick();
            // Through tick 59 the wither rises at 0.25 per tick and no skulls exist yet.
            assertEquals(new Vec3(0, 0.25, 0), w.getDeltaMovement());
            assertEquals(skulls, count(world, WitherSkull.class));
            for (int i = 59; i < 119; i++) g.tick();
            // Ticks 60 to 119 fire 3 skulls each, so 60 × 3 = 180 new skulls.
            assertEquals(skulls + 180, count(world, WitherSkull.class));
            g.tick();
            assertEquals(skulls + 180, count(world, WitherSkull.class));
            // Tick 120 fires no skull and sets a downward motion of 1.
            assertEquals(new Vec3(0, -1, 0), w.getDeltaMovement());
            for (int i = 120; i < 150; i++) g.tick();
            // The goal is still active after 150 ticks and ends after the 151st.
            assertTrue(g.canContinueToUse());
            g.tick();
            assertFalse(g.canContinueToUse());
        }, c("Min Barrage Cooldown (in ticks, default: 1200)", 0), c("Max Barrage Cooldown (in ticks, default: 3600)", 0));
    }

    @Test
    void laserBeamStopsAtABlockAndAtTheFirstEntity() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.chargedWither(0.5, 5, 0.5);
        w.setPos(0.5, 5, 0.5);
        Villager first = world.spawn(EntityType.VILLAGER, 6.5, 5.5, 0.5);
        Villager second = world.spawn(EntityType.VILLAGER, 10.5, 5.5, 0.5);
        WitherLaserGoal g = goal(w, WitherLaserGoal.class);
        HandleAnimationsEvent.WitherAnimations anim = HandleAnimationsEvent.witherAnimations.get(world.client(w));
        w.setTarget(first);
        // The goal state is set by hand. useTicks 59 puts it at the end of the charge-up, and the
        // angle (0, -90) aims level along +x at both villagers, which stand in a row.
        g.laserTarget = first;
        g.start();
        g.useTicks = 59;
        g.laserAngle = new Vec2(0, -90);
        double origin = g.shootingFrom().x;
        g.tick();
        // The client tick delivers the update, so anim.laserLength reflects this goal tick.
        world.mc.tick();
        assertTrue(first.getHealth() < first.getMaxHealth());
        assertEquals(second.getMaxHealth(), second.getHealth());
        // The beam should end within 0.26 of the first villager's near face plus 0.25. That leaves
        // the second villager, farther along, unharmed.
        assertEquals(first.getBoundingBox().minX - origin + 0.25, anim.laserLength, 0.26);

        // A stone block at x 4, between the origin and the first villager, should stop the beam.
        // Health is reset and invulnerableTime cleared so that any hit would show as lost health.
        world.level.setBlock(new BlockPos(4, 6, 0), Blocks.STONE.defaultBlockState(), 3);
        first.invulnerableTime = 0;
        first.setHealth(first.getMaxHealth());
        g.laserAngle = new Vec2(0, -90);
        g.tick();
        world.mc.tick();
        assertEquals(first.getMaxHealth(), first.getHealth());
        // With the block in the way, the beam length drops to about 4 minus the origin's x.
        assertEquals(4 - origin, anim.laserLength, 0.26);
    }
}
