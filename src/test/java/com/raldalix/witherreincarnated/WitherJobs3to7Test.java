/*
 * Drives a wither through a TestWorld tick by tick and checks its spawn sequence, its movement
 * controllers and goal lists, how it picks targets, and its skull attacks. A static listener on
 * the NeoForge event bus copies each LivingDamageEvent.Pre into HITS while the recording flag is
 * set, and stopRecording clears both after every test, so hits from one test do not carry into the
 * next. Packets are counted through NetworkRegistry.SENT by channel path, so tests take a count
 * before acting and compare against it afterwards. The boss bar is looked up through
 * ServerBossEvent.ALL as the last bar that lists the world's player.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.ai.controllers.wither.WitherMoveControl;
import com.raldalix.witherreincarnated.ai.controllers.wither.WitherNavigation;
import com.raldalix.witherreincarnated.ai.goals.AdvancedNearestAttackableTargetGoal;
import com.raldalix.witherreincarnated.ai.goals.wither.*;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;
import com.raldalix.witherreincarnated.utils.MiscUtils;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WitherJobs3to7Test {
    /**
     * One recorded damage event: the victim, the path of the damage type id, the direct entity
     * (the skull itself for skull hits) and the amount as changed by earlier listeners, read
     * through getNewDamage.
     */
    record Hit(LivingEntity victim, String type, Entity direct, float amount) {}

    /**
     * Shared by every test in the class, and filled only while recording is true.
     */
    static final List<Hit> HITS = new ArrayList<>();
    static boolean recording;
    static {
        // Registered once when the class loads, so the listener stays on the bus for the whole
        // run, and only the recording flag keeps it quiet outside the skull test.
        NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Pre e) -> {
            if (recording) HITS.add(new Hit(e.getEntity(), e.getSource().type().id().getPath(), e.getSource().getDirectEntity(), e.getNewDamage()));
        });
    }

    @AfterEach
    void stopRecording() {
        recording = false;
        HITS.clear();
    }

    /**
     * Packets sent on the given witherreincarnated channel, or 0 if none were sent; tests compare
     * against an earlier reading rather than against an absolute number.
     */
    static int sent(String path) {
        return NetworkRegistry.SENT.getOrDefault("witherreincarnated:" + path, 0);
    }

    static ServerBossEvent bar(TestWorld world) {
        // Keeps the last bar in ALL that lists this world's player, and orElseThrow fails the test
        // when no bar does.
        return ServerBossEvent.ALL.stream().filter(b -> b.getPlayers().contains(world.player)).reduce((a, b) -> b).orElseThrow();
    }

    static <T> T goal(GoalSelector selector, Class<T> type) {
        // Returns the first goal of the given class in the selector, cast to that class, and
        // throws NoSuchElementException if the selector has none.
        return selector.getAvailableGoals().stream().map(WrappedGoal::getGoal).filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** A villager that does not flee (config read when a mob joins), so it stays a target. */
    static Villager standingVillager(TestWorld world, double x, double z) {
        // One-element array, so the lambda passed to withConfig can hand the spawned villager back
        // out.
        Villager[] v = new Villager[1];
        // The override holds only while the lambda runs, so the villager must be spawned inside
        // it.
        TestWorld.withConfig("common", () -> v[0] = world.spawn(EntityType.VILLAGER, x, 1, z), "\"Mobs Avoid Wither (default: true)\" = false");
        return v[0];
    }

    @Test
    void job3_spawnSequence() {
        TestWorld world = new TestWorld();
        // The zombie stands ten blocks east of the wither, in reach of the spawn blast, which must
        // throw it upward and toward +x.
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 10.5, 1, 0.5);
        WitherBoss wither = world.builtWither(0.5, 2, 0.5);
        // Baseline shake_camera count, so the final check sees exactly one new packet.
        int shakes = sent("shake_camera");
        world.tick(1);
        assertTrue(world.level.soundLog.contains("minecraft:entity.generic.explode"));
        assertEquals(1.0f, wither.getHealth(), 1e-4);
        assertTrue(zombie.getDeltaMovement().y > 0.5 && zombie.getDeltaMovement().x > 0, zombie.getDeltaMovement().toString());
        // The i values in these comments drop by one per tick: 110 after 1 + 110 ticks, then 55
        // after 55 more and 50 after 5 more. At 110 health stands at 301 and the bar is half full,
        // blue and under the spawning tag.
        world.tick(110); // i = 110
        assertEquals(301.0f, wither.getHealth(), 1e-3);
        assertEquals(0.5f, bar(world).getProgress(), 1e-4);
        assertEquals(BossEvent.BossBarColor.BLUE, bar(world).getColor());
        assertTrue(bar(world).getName().getString().endsWith(CustomBossBarTypes.SPAWNING_WITHER.tag));
        // At i = 55 the bar blinks purple under the plain wither tag, and five ticks later it is
        // blue again.
        world.tick(55); // i = 55: purple blink
        assertEquals(BossEvent.BossBarColor.PURPLE, bar(world).getColor());
        assertTrue(bar(world).getName().getString().endsWith(CustomBossBarTypes.WITHER.tag));
        world.tick(5); // i = 50: blue again
        assertEquals(BossEvent.BossBarColor.BLUE, bar(world).getColor());
        // Neither the level event nor the camera shake has fired this far into the sequence, since
        // both belong to its end.
        assertFalse(world.level.levelEvents.contains(1023));
        assertEquals(shakes, sent("shake_camera"));
        // 49 more ticks end the sequence with no invulnerable ticks left, full health, a purple
        // bar, the level event and exactly one new shake packet.
        world.tick(49); // i = 1: end
        assertEquals(0, wither.getInvulnerableTicks());
        assertEquals(wither.getMaxHealth(), wither.getHealth(), 1e-4);
        assertEquals(BossEvent.BossBarColor.PURPLE, bar(world).getColor());
        assertTrue(world.level.levelEvents.contains(1023));
        assertEquals(shakes + 1, sent("shake_camera"));
        // Bar progress is read one tick after the end, once the bar has had a tick to update after
        // health reached its maximum.
        world.tick(1);
        assertEquals(1.0f, bar(world).getProgress(), 1e-4);
    }

    @Test
    void job4_movement() {
        TestWorld world = new TestWorld();
        WitherBoss wither = world.builtWither(0.5, 2, 0.5);
        assertInstanceOf(WitherMoveControl.class, wither.getMoveControl());
        assertInstanceOf(WitherNavigation.class, wither.getNavigation());
        // The goals are collected as a set of classes, so the size of 9 counts distinct classes:
        // the eight listed plus one whose direct superclass is RandomLookAroundGoal. Two goals of
        // the same class would count only once.
        Set<Class<?>> goals = wither.goalSelector.getAvailableGoals().stream().map(g -> g.getGoal().getClass()).collect(Collectors.toSet());
        for (Class<?> c : List.of(WitherBoss.WitherDoNothingGoal.class, WitherBarrageGoal.class, WitherLaserGoal.class, WitherChargeGoal.class,
                WitherBackUpGoal.class, WitherRangedAttackGoal.class, WitherRandomTravelGoal.class, LookAtPlayerGoal.class))
            assertTrue(goals.contains(c), c.getSimpleName());
        assertEquals(9, goals.size());
        assertTrue(goals.stream().anyMatch(c -> c.getSuperclass() == RandomLookAroundGoal.class));
        // Kept in the order the selector returns them, and HurtByTargetGoal must come first.
        List<Goal> targets = wither.targetSelector.getAvailableGoals().stream().map(WrappedGoal::getGoal).toList();
        assertEquals(3, targets.size());
        assertInstanceOf(HurtByTargetGoal.class, targets.get(0));
        assertTrue(targets.stream().anyMatch(WitherTargetNearestPlayerGoal.class::isInstance));
        assertTrue(targets.stream().anyMatch(AdvancedNearestAttackableTargetGoal.class::isInstance));

        // 221 ticks are the 220 of job3's spawn sequence plus one, so the wither is past spawning
        // when movement is checked.
        world.tick(221);
        assertTrue(wither.getY() > 7, "rises near the ground: " + wither.getY());
        Vec3 start = wither.position();
        // Ticks one at a time until the wither is more than one block from the start horizontally.
        // It gives up after 600 ticks, so a wither that never moves fails the next assertion
        // instead of looping forever.
        for (int t = 0; t < 600 && Math.hypot(wither.getX() - start.x, wither.getZ() - start.z) <= 1; t++) world.tick(1);
        assertTrue(Math.hypot(wither.getX() - start.x, wither.getZ() - start.z) > 1, "travels: " + start + " -> " + wither.position());
        WitherRandomTravelGoal travel = goal(wither.goalSelector, WitherRandomTravelGoal.class);
        // The travel goal keeps its earlier destinations, and a non-empty list ties the movement
        // to that goal.
        assertFalse(travel.previousTargets.isEmpty());
        // Placed 40 blocks up with no velocity, the wither must drop below 39 within 20 ticks on
        // its own.
        wither.setPos(wither.getX(), 40, wither.getZ());
        wither.setDeltaMovement(Vec3.ZERO);
        world.tick(20);
        assertTrue(wither.getY() < 39, "sinks far above the ground: " + wither.getY());
    }

    @Test
    void job5_targeting() {
        TestWorld world = new TestWorld();
        WitherBoss wither = world.builtWither(0.5, 2, 0.5);
        // 200 ticks leave the spawn sequence unfinished, so the villager appears while the wither
        // is still charging.
        world.tick(200);
        Villager villager = standingVillager(world, -7.5, 0.5);
        // After 15 more ticks it is still charging, so the main target and both heads' alternative
        // targets (ids, 0 when empty) must all be unset.
        world.tick(15);
        assertNull(wither.getTarget(), "no target while charging up");
        assertEquals(0, wither.getAlternativeTarget(1) + wither.getAlternativeTarget(2));
        // After 15 more ticks, 230 in all, spawning is over and the villager is the main target.
        world.tick(15);
        assertSame(villager, wither.getTarget());
        // The side heads aim elsewhere: one holds the player, neither holds the villager, and the
        // two differ unless both are 0.
        int a1 = wither.getAlternativeTarget(1), a2 = wither.getAlternativeTarget(2);
        assertTrue(a1 == world.player.getId() || a2 == world.player.getId(), a1 + "," + a2);
        assertNotEquals(villager.getId(), a1);
        assertNotEquals(villager.getId(), a2);
        assertTrue(a1 != a2 || a1 == 0);
        // Once the villager is removed only the player is left, and the player is ignored while
        // health is above two thirds.
        villager.discard();
        world.tick(5);
        assertNull(wither.getTarget(), "players are not targeted above 2/3 health");
        // 0.6 of max health is below two thirds, and within three ticks the player becomes the
        // target.
        wither.setHealth(wither.getMaxHealth() * 0.6f);
        world.tick(3);
        assertSame(world.player, wither.getTarget());
    }

    @Test
    void job6_skullAttacks() {
        TestWorld world = new TestWorld();
        WitherBoss wither = world.spawn(EntityType.WITHER, 0.5, 3, 0.5);
        Villager villager = standingVillager(world, -6.5, 0.5);
        // Switched on here and switched off again by stopRecording after the test.
        recording = true;
        int blasts = sent("wither_skull_blast");
        Set<WitherSkull> seen = new HashSet<>();
        // Runs until a wither_skull hit on the villager is recorded, for at most 600 ticks. The
        // villager is healed after every tick so that skull damage cannot kill it first.
        for (int t = 0; t < 600 && HITS.stream().noneMatch(h -> h.victim() == villager && h.type().equals("wither_skull")); t++) {
            world.tick(1);
            villager.setHealth(villager.getMaxHealth());
            // The set makes sure each skull is checked only once, on the first tick it is seen.
            for (Entity e : world.level.allEntities())
                if (e instanceof WitherSkull s && seen.add(s)) {
                    assertSame(wither, s.getOwner());
                    // Starting from 9, keeps the smallest distance from the skull to any of the
                    // three heads.
                    double near = 9;
                    for (int h = 0; h < 3; h++) near = Math.min(near, s.position().distanceTo(MiscUtils.witherHeadPos(wither, h, false)));
                    // Takes off the distance the wither moved over the last tick, since the skull
                    // may have been placed before that move. What is left must be under 0.2.
                    near -= wither.position().distanceTo(new Vec3(wither.xo, wither.yo, wither.zo));
                    assertTrue(near < 0.2, "skull spawned at a head: " + near);
                }
        }
        // The number of shoot sounds must equal the number of skulls seen.
        long shoots = world.level.soundLog.stream().filter("witherreincarnated:entity.wither.shoot"::equals).count();
        assertEquals(seen.size(), shoots);
        // Skulls already removed must each have sent one blast packet, counted from the reading
        // taken before the loop.
        long gone = seen.stream().filter(Entity::isRemoved).count();
        assertTrue(gone > 0);
        assertEquals(blasts + gone, sent("wither_skull_blast"));
        List<Hit> skullHits = HITS.stream().filter(h -> h.direct() instanceof WitherSkull).toList();
        assertTrue(skullHits.stream().anyMatch(h -> h.victim() == villager && h.type().equals("wither_skull")), HITS.toString());
        // Every hit whose direct entity is a skull must deal the configured amount. The
        // wither_skull type takes the direct-hit value and any other type takes the explosion
        // value, each with a dangerous and a normal variant chosen by isDangerous.
        for (Hit h : skullHits) {
            boolean d = ((WitherSkull) h.direct()).isDangerous();
            double want = h.type().equals("wither_skull") ? (d ? WRCommonConfig.dangerous_wither_skull_damage : WRCommonConfig.wither_skull_damage).get()
                    : (d ? WRCommonConfig.dangerous_wither_skull_explosion_damage : WRCommonConfig.wither_skull_explosion_damage).get();
            assertEquals(want, h.amount(), 1e-4, h.toString());
        }
        // The goal lets go once the wither drops its target, though that target lives on.
        WitherRangedAttackGoal ranged = WitherAttacksTest.goal(wither, WitherRangedAttackGoal.class);
        wither.setTarget(villager);
        assertTrue(ranged.canUse());
        wither.setTarget(null);
        assertFalse(ranged.canContinueToUse());
        // A skull that hits nothing is gone after 200 ticks, without a blast.
        WitherSkull lone = new WitherSkull(world.level, world.player, new Vec3(1, 0, 0));
        lone.setPos(40, 60, 0.5);
        world.level.addFreshEntity(lone);
        // The wither and every skull seen are removed, so nothing else can send a blast packet
        // during the wait.
        wither.discard();
        seen.forEach(Entity::discard);
        int before = sent("wither_skull_blast");
        // The skull must still be there after 200 ticks and gone within three more, with no blast
        // packet sent.
        world.tick(200);
        assertFalse(lone.isRemoved());
        world.tick(3);
        assertTrue(lone.isRemoved());
        assertEquals(before, sent("wither_skull_blast"));
    }
}
