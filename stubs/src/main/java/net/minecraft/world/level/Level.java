// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public enum ExplosionInteraction { BLOCK, MOB }
    public static final int MIN_Y = -64, MAX_Y = 320;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<String> soundLog = new ArrayList<>();
    public final List<Integer> levelEvents = new ArrayList<>();
    public ResourceLocation biome = ResourceLocation.withDefaultNamespace("plains");
    public int loadedChunkRadius = 10;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Biome biomeValue = new Biome();
    protected long gameTime, dayTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public GameRules getGameRules() { return gameRules; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long t) { gameTime = t; }
    public long getDayTime() { return dayTime; }
    public long dayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    /**
     * Every position gives the same biome, named by the public biome field, whereas in the game
     * the biome depends on the position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.of(biome, biomeValue); }

    /**
     * A chunk counts as loaded when it lies within loadedChunkRadius chunks of the origin chunk or
     * any player's chunk, whereas the game asks its chunk source. With radius 10, block x 170
     * (chunk 10) is loaded and x 176 (chunk 11) is not.
     */
    public boolean isLoaded(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        if (Math.max(Math.abs(cx), Math.abs(cz)) <= loadedChunkRadius) return true;
        for (Player p : players()) {
            BlockPos b = p.blockPosition();
            if (Math.max(Math.abs(cx - (b.getX() >> 4)), Math.abs(cz - (b.getZ() >> 4))) <= loadedChunkRadius) return true;
        }
        return false;
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Drop and breaker are ignored, so no items fall and no break event is logged, unlike the
     * game.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion e = new Explosion(this, source, x, y, z, radius, fire, interaction);
        if (!isClientSide) e.explode();
        return e;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
    public void addAlwaysVisibleParticle(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {}
    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Only the sound id is recorded in soundLog and nothing is played, unlike the game.
     */
    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundLog.add(sound.getLocation().toString());
    }
    public void levelEvent(@Nullable Player except, int type, BlockPos pos, int data) { levelEvents.add(type); }
    public void globalLevelEvent(int type, BlockPos pos, int data) { levelEvents.add(type); }

    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }
    protected void addEntityInternal(Entity e) { entities.put(e.getId(), e); }
    protected void removeEntityInternal(Entity e) { entities.remove(e.getId()); }
    /**
     * Always accepts the entity, whereas the game can refuse one, such as an entity whose UUID is
     * already present.
     */
    public boolean addFreshEntity(Entity e) { addEntityInternal(e); return true; }
    @Nullable public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (cls.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> true); }
    public <T extends LivingEntity> List<T> getNearbyEntities(Class<T> cls, TargetingConditions cond, LivingEntity source, AABB box) {
        return getEntitiesOfClass(cls, box, e -> cond.test(source, e));
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }
    @Nullable public <T extends LivingEntity> T getNearestEntity(List<? extends T> list, TargetingConditions cond, @Nullable LivingEntity source, double x, double y, double z) {
        return list.stream().filter(e -> cond.test(source, e)).min(Comparator.comparingDouble(e -> e.distanceToSqr(x, y, z))).orElse(null);
    }
    @Nullable public <T extends LivingEntity> T getNearestEntity(Class<? extends T> cls, TargetingConditions cond, @Nullable LivingEntity source, double x, double y, double z, AABB box) {
        return getNearestEntity(getEntitiesOfClass(cls, box), cond, source, x, y, z);
    }
    @Nullable public Player getNearestPlayer(TargetingConditions cond, LivingEntity source, double x, double y, double z) { return getNearestEntity(players(), cond, source, x, y, z); }
    @Nullable public Player getNearestPlayer(TargetingConditions cond, LivingEntity source) { return getNearestPlayer(cond, source, source.getX(), source.getY(), source.getZ()); }
    @Nullable public Player getNearestPlayer(Entity from, double range) {
        return players().stream().filter(p -> p != from && !p.isSpectator() && (range < 0 || p.distanceToSqr(from.getX(), from.getY(), from.getZ()) < range * range))
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(from.getX(), from.getY(), from.getZ()))).orElse(null);
    }
}
