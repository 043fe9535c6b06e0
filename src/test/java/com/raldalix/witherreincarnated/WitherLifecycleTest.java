/*
 * Checks a built or charged wither in a TestWorld over its whole life. The tests cover which
 * damage it refuses, its block breaking and its pull on day time, its death sequence and drops,
 * the roses its kills leave, the saved spawn time, and the tag kept in its boss bar name. Private
 * fields of WitherBoss and BossEvent are read by reflection through field, which turns any lookup
 * failure into an AssertionError, so a renamed field fails the test at once. The remaining helpers
 * count blocks or dropped items and read the most recently logged sound.
 */
package com.raldalix.witherreincarnated;

import static org.junit.jupiter.api.Assertions.*;

import com.raldalix.witherreincarnated.enums.CustomBossBarTypes;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WitherLifecycleTest {
    /**
     * Uses getDeclaredField, so c must be the very class that declares the field, not a subclass
     * of it.
     */
    static Object field(Class<?> c, String name, Object o) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ServerBossEvent bar(WitherBoss w) {
        return (ServerBossEvent) field(WitherBoss.class, "bossEvent", w);
    }

    static long spawnTime(WitherBoss w) {
        return (long) field(WitherBoss.class, "originalTime", w);
    }

    static String lastSound(TestWorld world) {
        // Throws IndexOutOfBoundsException if no sound has been logged yet.
        return world.level.soundLog.get(world.level.soundLog.size() - 1);
    }

    static List<ItemEntity> items(TestWorld world, Item item) {
        return world.level.allEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().getItem() == item).map(e -> (ItemEntity) e).collect(Collectors.toList());
    }

    /**
     * Counts the matching blocks in the box from a to b, with both corners included.
     */
    static int blocks(TestWorld world, BlockPos a, BlockPos b, net.minecraft.world.level.block.Block block) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ())) if (world.level.getBlockState(p).is(block)) n++;
        return n;
    }

    /**
     * Fills the cube of side 2r + 1 around c with stone; r = 5 gives 11 × 11 × 11 = 1331 blocks.
     */
    static void fill(TestWorld world, BlockPos c, int r) {
        for (BlockPos p : BlockPos.betweenClosed(c.getX() - r, c.getY() - r, c.getZ() - r, c.getX() + r, c.getY() + r, c.getZ() + r))
            world.level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
    }

    @Test
    void damageIsRefusedWhileChargingImmuneOrSelfDealtAndDeflectedWhenPowered() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.builtWither(0.5, 3, 0.5);
        // 20 ticks in, the wither is still spawning, so generic damage is refused while
        // genericKill gets through.
        world.tick(20);
        float h = w.getHealth();
        assertFalse(w.hurt(w.damageSources().generic(), 10));
        assertEquals(h, w.getHealth());
        assertTrue(w.hurt(w.damageSources().genericKill(), 10));
        assertEquals(h - 10, w.getHealth(), 1e-4);
        // 201 more ticks take it past spawning. Drown damage is refused as an immune type and its
        // own mob attack as self-dealt, so health stays at the maximum.
        world.tick(201);
        assertFalse(w.hurt(new DamageSource(new DamageType(ResourceLocation.withDefaultNamespace("drown")), null, null), 10));
        assertFalse(w.hurt(w.damageSources().mobAttack(w), 10));
        assertEquals(w.getMaxHealth(), w.getHealth());
        assertTrue(w.hurt(w.damageSources().generic(), 10));
        assertEquals(w.getMaxHealth() - 10, w.getHealth(), 1e-3);
        assertEquals("witherreincarnated:entity.wither.hurt", lastSound(world));
        // At a third of max health the wither is powered after one tick, and a skull hit is then
        // deflected with a sound and no loss of health.
        w.setHealth(w.getMaxHealth() / 3);
        world.tick(1);
        assertTrue(w.isPowered());
        WitherSkull skull = new WitherSkull(world.level, world.player, new Vec3(-1, 0, 0));
        assertFalse(w.hurt(w.damageSources().witherSkull(skull, world.player), 10));
        assertEquals("witherreincarnated:entity.wither.deflect_skull", lastSound(world));
        assertEquals(w.getMaxHealth() / 3, w.getHealth(), 1e-3);
    }

    @Test
    void breaksItsColumnEveryTenTicksAndPullsDayTimeToMidnightAndBack() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.chargedWither(0.5, 3, 0.5);
        long spawn = spawnTime(w);
        // A charged wither has already pulled the day time to 18000.
        assertEquals(18000, world.level.getDayTime());
        // Ticks until tickCount + 1 is a multiple of ten, so the next tick is a breaking tick. For
        // example, tickCount 23 gives (10 - 24 % 10) % 10 = 6 ticks. The outer % 10 turns 10 into
        // 0 when the count is already aligned.
        world.tick((10 - (w.tickCount + 1) % 10) % 10);
        BlockPos b = w.blockPosition();
        fill(world, b, 5);
        // Skulls are removed so that only the column break changes the stone.
        world.level.allEntities().stream().filter(e -> e instanceof WitherSkull).forEach(e -> e.discard());
        world.tick(1);
        // The 5 × 6 × 5 box from (-2, -1, -2) to (2, 4, 2), 150 blocks in all, is cleared, and
        // nothing else in the 1331-block cube is touched.
        assertEquals(0, blocks(world, b.offset(-2, -1, -2), b.offset(2, 4, 2), Blocks.STONE));
        assertEquals(11 * 11 * 11 - 150, blocks(world, b.offset(-5, -5, -5), b.offset(5, 5, 5), Blocks.STONE));
        assertTrue(world.level.levelEvents.contains(1022));
        // With mobGriefing off, ten more ticks, which always include one breaking tick, leave the
        // refilled cube whole.
        world.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, false);
        b = w.blockPosition();
        fill(world, b, 5);
        world.tick(10);
        assertEquals(11 * 11 * 11, blocks(world, b.offset(-5, -5, -5), b.offset(5, 5, 5), Blocks.STONE));

        // After the kill, day time moves back: it is between the spawn time and 18000 after 150
        // ticks, and within 1 of the spawn time once the wither is removed 200 ticks in.
        w.hurt(w.damageSources().genericKill(), 10000);
        world.tick(150);
        assertTrue(world.level.getDayTime() < 18000 && world.level.getDayTime() > spawn);
        world.tick(50);
        assertTrue(w.isRemoved());
        assertEquals(spawn, world.level.getDayTime(), 1);

        // With Changes Time off, a fresh world's day time only advances with the ticks, reaching
        // 50 after 50.
        TestWorld.withConfig("common", () -> {
            TestWorld still = new TestWorld();
            still.builtWither(0.5, 3, 0.5);
            still.tick(50);
            assertEquals(50, still.level.getDayTime());
        }, "\"Changes Time (default: true)\" = false");
    }

    @Test
    void deathSpinsRisesFreezesBurstsXpThenDropsOneGlowingFireproofStar() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.chargedWither(0.5, 3, 0.5);
        world.player.setPos(40.5, 1, 0.5);
        assertTrue(w.hurt(w.damageSources().genericKill(), 10000));
        // The body turns 300 degrees over the first 30 ticks.
        float yaw = w.yBodyRot;
        world.tick(30);
        assertEquals(yaw + 300, w.yBodyRot, 1e-3);
        // Ticks 31 to 60 go unchecked. Over the next 29 the wither climbs more than 3 blocks, and
        // the death sound plays on tick 90, not before.
        world.tick(30);
        double y = w.getY();
        world.tick(29);
        assertTrue(w.getY() > y + 3);
        assertFalse(world.level.soundLog.contains("witherreincarnated:entity.wither.death"));
        world.tick(1);
        assertTrue(world.level.soundLog.contains("witherreincarnated:entity.wither.death"));
        // From tick 90 it holds perfectly still for 109 ticks, and it is removed on tick 200, when
        // the only star appears.
        y = w.getY();
        world.tick(109);
        assertEquals(y, w.getY(), 1e-9);
        assertFalse(w.isRemoved());
        assertEquals(0, items(world, Items.NETHER_STAR).size());
        world.tick(1);
        assertTrue(w.isRemoved());
        List<ItemEntity> stars = items(world, Items.NETHER_STAR);
        assertEquals(1, stars.size());
        assertTrue(stars.get(0).getItem().has(DataComponents.FIRE_RESISTANT));
        assertTrue(stars.get(0).hasGlowingTag());
        // Experience is checked by total orb value, 23 × 45 = 1035, so the check passes however
        // the orbs are split.
        assertEquals(23 * 45, world.level.allEntities().stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).value).sum());
        // A star dropped some other way also refuses fire damage, while a wither rose item takes
        // it.
        ItemEntity plainStar = new ItemEntity(world.level, 0, 1, 0, new ItemStack(Items.NETHER_STAR));
        ItemEntity rose = new ItemEntity(world.level, 0, 1, 0, new ItemStack(Items.WITHER_ROSE));
        assertFalse(plainStar.hurt(w.damageSources().inFire(), 10));
        assertTrue(rose.hurt(w.damageSources().inFire(), 10));
    }

    @Test
    void witherKillsPlantUpToFiveRosesOrDropOneRoseWithoutGriefing() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.builtWither(0.5, 3, 0.5);
        Villager v = world.spawn(EntityType.VILLAGER, 5.5, 1, 0.5);
        // A wither mob attack kills the villager with mobGriefing on, which must leave one to five
        // rose blocks in the searched box and no rose item.
        v.hurt(w.damageSources().mobAttack(w), 1000);
        int roses = blocks(world, new BlockPos(-32, -3, -32), new BlockPos(32, 5, 32), Blocks.WITHER_ROSE);
        assertTrue(roses >= 1 && roses <= 5, "roses " + roses);
        assertEquals(0, items(world, Items.WITHER_ROSE).size());
        // With griefing off, a generic-damage kill leaves the rose block count unchanged and drops
        // one rose item instead.
        world.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, false);
        Villager near = world.spawn(EntityType.VILLAGER, -5.5, 1, 0.5);
        near.hurt(w.damageSources().generic(), 1000);
        assertEquals(roses, blocks(world, new BlockPos(-32, -3, -32), new BlockPos(32, 5, 32), Blocks.WITHER_ROSE));
        assertEquals(1, items(world, Items.WITHER_ROSE).size());
    }

    @Test
    void spawnTimeIsSavedAndReadAndALoadedNamedBarKeepsItsTag() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.chargedWither(0.5, 3, 0.5);
        w.setCustomName(Component.literal("Bob"));
        long spawn = spawnTime(w);
        // The spawn time is saved under SpawnTime, and loading it into a wither in a world whose
        // clock reads 30000 keeps it unchanged.
        CompoundTag tag = w.saveWithoutId(new CompoundTag());
        assertEquals(spawn, tag.getLong("SpawnTime"));
        TestWorld other = new TestWorld();
        other.level.setDayTime(30000);
        WitherBoss loaded = EntityType.WITHER.create(other.level);
        loaded.load(tag);
        assertEquals(spawn, spawnTime(loaded));
        // The loaded custom name comes back with the wither tag appended in the bar's name.
        assertEquals("Bob" + CustomBossBarTypes.WITHER.tag, bar(loaded).getName().getString());
        // Once added and ticked for five ticks, the loaded wither has pulled day time below 30000.
        other.level.addFreshEntity(loaded);
        other.tick(5);
        assertTrue(other.level.getDayTime() < 30000, "day time " + other.level.getDayTime());
    }

    @Test
    void renamingKeepsTheBarTag() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.chargedWither(0.5, 3, 0.5);
        w.setCustomName(Component.literal("Alice"));
        assertEquals("Alice" + CustomBossBarTypes.WITHER.tag, bar(w).getName().getString());
    }

    @Test
    void vanillaBossbarOptionStripsTheTagFromTheShownNameOnly() {
        TestWorld world = new TestWorld();
        WitherBoss w = world.builtWither(0.5, 3, 0.5);
        // After one tick the bar's stored name is the display name plus the spawning tag.
        world.tick(1);
        ServerBossEvent bar = bar(w);
        String name = w.getDisplayName().getString();
        String stored = name + CustomBossBarTypes.SPAWNING_WITHER.tag;
        assertEquals(stored, bar.getName().getString());
        // With Vanilla Wither Bossbar on, getName hides the tag while the name field, read by
        // reflection, still holds it. A name set while the option is on has no tag to strip.
        TestWorld.withConfig("client", () -> {
            assertEquals(name, bar.getName().getString());
            assertEquals(stored, ((Component) field(BossEvent.class, "name", bar)).getString());
            bar.setName(Component.literal("Plain"));
            assertEquals("Plain", bar.getName().getString());
        }, "\"Vanilla Wither Bossbar (default: false)\" = true");
    }
}
