/*
 * Tests possession of undead by a wither through the POSSESSED attachment, a PossessedCapability.
 * It covers how a charged wither takes a nearby zombie and later lets it go, and how possessed
 * mobs follow, target and ally with their possessor. It also covers how the capability's own tick
 * counts time and cooldown, and how the state survives save and load. Syncing is measured by the
 * send count of the update_possessed_mob payload and checked on client copies. The static possess
 * helper is shared with LifeStealTest.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.ai.goals.possessed.PossessedFollowWitherGoal;
import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class PossessionTest {
    /**
     * This is the payload id whose count in NetworkRegistry.SENT shows that a possession sync went
     * out.
     */
    static final String SYNC = "witherreincarnated:update_possessed_mob";

    static int sent() {
        return NetworkRegistry.SENT.getOrDefault(SYNC, 0);
    }

    /**
     * Writes the possession fields straight into the mob's attachment, without any choice by a
     * wither. Both the entity and its UUID are set. The capability is returned so callers can
     * change more fields, as the save test does with possessedFor.
     */
    static PossessedCapability possess(Zombie mob, LivingEntity by, int time) {
        PossessedCapability cap = mob.getData(WRAttachments.POSSESSED);
        cap.possessionTime = time;
        cap.possessedBy = by;
        cap.possessedByUUID = by.getUUID();
        return cap;
    }

    /**
     * Turns a sound holder into its id string, the form that the level's soundLog stores.
     */
    static String sound(java.util.function.Supplier<net.minecraft.sounds.SoundEvent> s) {
        return s.get().getLocation().toString();
    }

    @Test
    void undeadNearChargedWitherArePossessedSyncedAndFreed() {
        TestWorld w = new TestWorld();
        WitherBoss wither = w.chargedWither(0.5, 2, 0.5);
        List<Zombie> zombies = new ArrayList<>();
        // Twelve zombies are placed two blocks apart along z = -6.5, from x = -11.5 to x = 10.5.
        for (int i = 0; i < 12; i++) zombies.add(w.spawn(EntityType.ZOMBIE, -11.5 + 2 * i, 1, -6.5));
        int before = sent();
        Zombie z = null;
        // The wither is already charged. The loop ticks up to 800 times and stops as soon as any
        // zombie matches the POSSESSED predicate.
        for (int t = 0; t < 800 && z == null; t++) {
            w.tick(1);
            z = zombies.stream().filter(HandlePossessedMobsEvent.POSSESSED).findFirst().orElse(null);
        }
        assertNotNull(z, "no undead possessed");
        // Removing skulls and the other zombies leaves the chosen zombie as the only one for the
        // steps below.
        for (Entity e : w.level.allEntities()) if (e instanceof WitherSkull || e instanceof Zombie && e != z) e.discard();
        PossessedCapability cap = z.getData(WRAttachments.POSSESSED);
        assertSame(wither, cap.possessedBy);
        assertEquals(wither.getUUID(), cap.possessedByUUID);
        // Possession length is expected to lie in the range from 598 up to, but not including,
        // 2400 ticks.
        assertTrue(cap.possessionTime >= 598 && cap.possessionTime < 2400, "time " + cap.possessionTime);
        assertTrue(w.level.soundLog.contains(sound(SoundEventInit.WITHER_POSSESS)));
        assertTrue(z.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(sent() > before);
        // One more tick delivers the sync, so the client copy points at the client wither.
        w.tick(1);
        PossessedCapability clientCap = w.client(z).getData(WRAttachments.POSSESSED);
        assertSame(w.client(wither), clientCap.possessedBy);
        assertTrue(clientCap.isPossessed());

        // Setting the remaining time to 1 makes the next tick end the possession. The release
        // should play the unpossess sound and leave nausea plus slowness with amplifier 2.
        cap.possessionTime = 1;
        w.tick(1);
        assertFalse(cap.isPossessed());
        assertNull(cap.possessedBy);
        assertTrue(w.level.soundLog.contains(sound(SoundEventInit.POSSESSED_UNPOSSESS)));
        assertTrue(z.hasEffect(MobEffects.CONFUSION));
        assertEquals(2, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        // The cooldown starts counting only on the tick after release, and while it runs
        // canBePossessed is false.
        w.tick(1);
        assertTrue(cap.possessionCooldown > 0);
        assertFalse(cap.canBePossessed());

        Zombie far = w.spawn(EntityType.ZOMBIE, 30.5, 1, 0.5);
        // A possession starts normally at 30 blocks. Moving the mob 97 blocks from the wither on x
        // then ends it on the next tick and clears the UUID.
        PossessedCapability farCap = possess(far, wither, 1000);
        w.tick(1);
        assertTrue(farCap.isPossessed());
        far.setPos(wither.getX() + 97, 1, 0.5);
        w.tick(1);
        assertFalse(farCap.isPossessed());
        assertNull(farCap.possessedByUUID);
    }

    @Test
    void possessedMobsFollowDefendTargetAndAllyWithTheirWither() {
        TestWorld w = new TestWorld();
        // Creative mode keeps the player out of the picture while the follow goal is checked. It
        // is switched off only long enough for b to pick the player as a target.
        w.player.creative = true;
        WitherBoss wither = w.builtWither(0.5, 2, 0.5);
        Zombie a = w.spawn(EntityType.ZOMBIE, 8.5, 1, 6.5), b = w.spawn(EntityType.ZOMBIE, -8.5, 1, 6.5);
        possess(a, wither, 2000);
        possess(b, wither, 2000);
        w.tick(4);
        assertTrue(a.goalSelector.getRunningGoals().anyMatch(g -> g.getGoal() instanceof PossessedFollowWitherGoal));
        assertFalse(a.getNavigation().isDone());

        w.player.creative = false;
        w.tick(2);
        assertSame(w.player, b.getTarget(), "player 21 blocks off, 12 from the wither");
        w.player.creative = true;

        Zombie free = w.spawn(EntityType.ZOMBIE, 0.5, 1, -9.5);
        assertTrue(a.isAlliedTo(wither) && wither.isAlliedTo(a) && a.isAlliedTo(b));
        // After the wither joins a fresh team, its possessed mob reports that same team. Mobs
        // possessed by the same wither are allies and cannot attack each other, while the free
        // zombie stays outside.
        Team team = new Team();
        team.addMember(wither);
        assertSame(team, a.getTeam());
        assertFalse(a.isAlliedTo(free));
        assertFalse(a.canAttack(wither) || wither.canAttack(a) || a.canAttack(b));
        assertTrue(wither.canAttack(free));
        w.tick(2);
        // Two ticks later a targets the free zombie, which the wither is allowed to attack.
        assertSame(free, a.getTarget(), "living thing 18 blocks off, 10 from the wither");

        var villager = w.spawn(EntityType.VILLAGER, -20.5, 1, -20.5);
        // Whatever last hurt the wither takes over, so a switches its target from the free zombie
        // to the villager.
        wither.setLastHurtByMob(villager);
        w.tick(2);
        assertSame(villager, a.getTarget());
        w.level.setBlock(BlockPos.containing(free.getEyePosition()), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(TargetingConditions.DEFAULT.test(free, villager), "the shared conditions still need sight");

        // The hurt and ambient sounds played by a possessed mob are the mod's possessed variants.
        a.hurt(w.level.damageSources().generic(), 1);
        a.playAmbientSound();
        assertTrue(w.level.soundLog.contains(sound(SoundEventInit.POSSESSED_HURT)));
        assertTrue(w.level.soundLog.contains(sound(SoundEventInit.POSSESSED_IDLE)));
    }

    @Test
    void capabilityTickRunsTheCooldownCycleAndClearsThePossessor() {
        TestWorld w = new TestWorld();
        Zombie owner = w.spawn(EntityType.ZOMBIE, 3.5, 1, 0.5);
        // A bare capability attached to no entity is ticked by hand, so only its own logic runs.
        PossessedCapability cap = new PossessedCapability();
        cap.possessionTime = 2;
        cap.possessedBy = owner;
        cap.possessedByUUID = owner.getUUID();
        // With time 2, the first tick leaves the possessor and counts possessedFor to 1. The
        // second tick reaches 0 and clears both the possessor and the UUID, with the cooldown
        // still at 0.
        cap.tick();
        assertSame(owner, cap.possessedBy);
        assertEquals(1, cap.possessedFor);
        cap.tick();
        assertEquals(0, cap.possessionTime);
        assertNull(cap.possessedBy);
        assertNull(cap.possessedByUUID);
        assertEquals(0, cap.possessionCooldown);
        // The cooldown then rises by one per tick, and possession stays barred for all 1200 ticks.
        // Only tick 1201 makes canBePossessed true.
        for (int i = 1; i <= 1200; i++) {
            cap.tick();
            assertEquals(i, cap.possessionCooldown);
            assertEquals(0, cap.possessedFor);
            assertFalse(cap.canBePossessed());
        }
        cap.tick();
        assertTrue(cap.canBePossessed());

        // A UUID with no resolved possessor is dropped on the next tick while the remaining time
        // still counts as possessed. A possessor whose health is 0 is dropped the same way.
        cap.possessionTime = 50;
        cap.possessedByUUID = owner.getUUID();
        cap.tick();
        assertNull(cap.possessedByUUID, "UUID kept without possessor");
        assertTrue(cap.isPossessed());
        cap.possessedBy = owner;
        owner.setHealth(0);
        cap.tick();
        assertNull(cap.possessedBy, "dead possessor kept");
    }

    @Test
    void possessionSurvivesSaveAndLoadAndFindsItsPossessorByUuid() {
        TestWorld w = new TestWorld();
        WitherBoss wither = w.builtWither(0.5, 2, 0.5);
        Zombie z = w.spawn(EntityType.ZOMBIE, 5.5, 1, 0.5), freed = w.spawn(EntityType.ZOMBIE, -5.5, 1, 0.5);
        // possessedFor 7 on one zombie and a 300 cooldown on the other check that the counters are
        // saved, and not only the link.
        possess(z, wither, 500).possessedFor = 7;
        freed.getData(WRAttachments.POSSESSED).possessionCooldown = 300;
        CompoundTag tag = z.saveWithoutId(new CompoundTag()), freedTag = freed.saveWithoutId(new CompoundTag());
        // Discarding the original before the loaded copy is added leaves only one entity with this
        // state.
        z.discard();
        w.tick(1);

        Zombie loaded = EntityType.ZOMBIE.create(w.level), loadedFreed = EntityType.ZOMBIE.create(w.level);
        loaded.load(tag);
        loadedFreed.load(freedTag);
        PossessedCapability cap = loaded.getData(WRAttachments.POSSESSED), freedCap = loadedFreed.getData(WRAttachments.POSSESSED);
        assertEquals(500, cap.possessionTime);
        assertEquals(7, cap.possessedFor);
        assertEquals(wither.getUUID(), cap.possessedByUUID);
        // Right after loading only the UUID is known. The entity link is resolved once the mob is
        // in the level.
        assertNull(cap.possessedBy);
        assertEquals(300, freedCap.possessionCooldown);
        assertNull(freedCap.possessedByUUID);

        int before = sent();
        w.player.setPos(150, 1, 0.5);
        w.level.addFreshEntity(loaded);
        w.tick(2);
        assertSame(wither, cap.possessedBy);
        // Two ticks after the mob is added, the possessor is found by UUID and the time drops from
        // 500 to 498, one per tick.
        assertEquals(498, cap.possessionTime);
        assertTrue(sent() > before);
        assertSame(w.client(wither), w.client(loaded).getData(WRAttachments.POSSESSED).possessedBy);
    }
}
