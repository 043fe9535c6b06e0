// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.boss.wither;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherBoss extends Monster implements PowerableMob, RangedAttackMob {
    private static final Predicate<LivingEntity> LIVING_ENTITY_SELECTOR = e -> !e.getType().is(EntityTypeTags.UNDEAD) && e.attackable();
    private final float[] xRotHeads = new float[2];
    private final float[] yRotHeads = new float[2];
    public final float[] xRotOHeads = new float[2];
    public final float[] yRotOHeads = new float[2];
    private final int[] nextHeadUpdate = new int[2];
    private final int[] idleHeadUpdates = new int[2];
    private final int[] alternativeTargets = new int[3];
    private int invulnerableTicks;
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS).setDarkenScreen(true);

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
        xpReward = 50;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        nav.setCanPassDoors(true);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // Only idle-look goals are added here; the game's Wither also registers a ranged-attack
        // goal and a flying wander goal, so in this stub the middle head never fires on its own
        // and the body never roams.
        goalSelector.addGoal(0, new WitherDoNothingGoal());
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 0, false, false, LIVING_ENTITY_SELECTOR));
    }

    public void makeInvulnerable() {
        setInvulnerableTicks(220);
        bossEvent.setProgress(0.0F);
        setHealth(getMaxHealth() / 3.0F);
    }

    public int getInvulnerableTicks() { return invulnerableTicks; }
    public void setInvulnerableTicks(int t) { invulnerableTicks = t; }
    public int getAlternativeTarget(int head) { return alternativeTargets[head]; }
    public void setAlternativeTarget(int head, int id) { alternativeTargets[head] = id; }
    public float getHeadYRot(int i) { return yRotHeads[i]; }
    public float getHeadXRot(int i) { return xRotHeads[i]; }

    @Override
    public boolean isPowered() { return getHealth() <= getMaxHealth() / 2.0F; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, where a Wither at or below half health also turns away arrows, nothing
        // here blocks projectiles once isPowered is true.
        if (isInvulnerableTo(source) || source.is(DamageTypeTags.WITHER_IMMUNE_TO) || source.getEntity() instanceof WitherBoss) return false;
        if (invulnerableTicks > 0 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        for (int i = 0; i < idleHeadUpdates.length; i++) idleHeadUpdates[i] += 3;
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        // Only damps vertical speed; the game's Wither also steers toward its main target here,
        // hovering above it, which this stub leaves out.
        setDeltaMovement(getDeltaMovement().multiply(1.0, 0.6, 1.0));
        super.aiStep();
        for (int k = 0; k < 2; k++) {
            yRotOHeads[k] = yRotHeads[k];
            xRotOHeads[k] = xRotHeads[k];
            Entity e = alternativeTargets[k + 1] > 0 ? level().getEntity(alternativeTargets[k + 1]) : null;
            if (e != null) {
                double dx = e.getX() - getHeadX(k + 1), dy = e.getEyeY() - getHeadY(k + 1), dz = e.getZ() - getHeadZ(k + 1);
                xRotHeads[k] = rotlerp(xRotHeads[k], (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), 40.0F);
                yRotHeads[k] = rotlerp(yRotHeads[k], (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 10.0F);
            } else yRotHeads[k] = rotlerp(yRotHeads[k], yBodyRot, 10.0F);
        }
    }

    @Override
    protected void customServerAiStep() {
        if (invulnerableTicks > 0) {
            int i = invulnerableTicks - 1;
            bossEvent.setProgress(1.0F - i / 220.0F);
            if (i <= 0) {
                level().explode(this, getX(), getEyeY(), getZ(), 7.0F, false, Level.ExplosionInteraction.MOB);
                if (!isSilent()) level().globalLevelEvent(1023, blockPosition(), 0);
            }
            setInvulnerableTicks(i);
            if (tickCount % 10 == 0) heal(10.0F);
            return;
        }
        super.customServerAiStep();
        // The side heads only fire at chosen targets here; the game also lets them fire dangerous
        // skulls at random nearby spots on Normal and Hard, and breaks blocks around the Wither
        // after it is hurt.
        for (int h = 1; h < 3; h++) {
            if (tickCount < nextHeadUpdate[h - 1]) continue;
            nextHeadUpdate[h - 1] = tickCount + 10 + random.nextInt(10);
            int id = alternativeTargets[h];
            Entity e = id > 0 ? level().getEntity(id) : null;
            if (e instanceof LivingEntity l && l.isAlive() && distanceToSqr(l) <= 900 && hasLineOfSight(l)) {
                performRangedAttack(h, l);
                nextHeadUpdate[h - 1] = tickCount + 40 + random.nextInt(20);
                idleHeadUpdates[h - 1] = 0;
            } else {
                setAlternativeTarget(h, 0);
                List<LivingEntity> list = level().getNearbyEntities(LivingEntity.class, TargetingConditions.forCombat().range(20.0).selector(LIVING_ENTITY_SELECTOR), this, getBoundingBox().inflate(20.0, 8.0, 20.0));
                if (!list.isEmpty()) setAlternativeTarget(h, list.get(random.nextInt(list.size())).getId());
            }
        }
        setAlternativeTarget(0, getTarget() != null ? getTarget().getId() : 0);
        if (tickCount % 20 == 0) heal(1.0F);
        bossEvent.setProgress(getHealth() / getMaxHealth());
    }

    public float rotlerp(float from, float to, float max) {
        return from + Mth.clamp(Mth.wrapDegrees(to - from), -max, max);
    }

    public double getHeadX(int head) {
        if (head <= 0) return getX();
        return getX() + Mth.cos((yBodyRot + 180 * (head - 1)) * ((float) Math.PI / 180F)) * 1.3;
    }
    public double getHeadY(int head) { return head <= 0 ? getY() + 3.0 : getY() + 2.2; }
    public double getHeadZ(int head) {
        if (head <= 0) return getZ();
        return getZ() + Mth.sin((yBodyRot + 180 * (head - 1)) * ((float) Math.PI / 180F)) * 1.3;
    }

    public void performRangedAttack(int head, LivingEntity target) {
        // Always passes false; the game gives the middle head a small chance to fire a dangerous
        // skull and plays the shooting sound, neither of which happens here.
        performRangedAttack(head, target.getX(), target.getY() + target.getEyeHeight() * 0.5, target.getZ(), false);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) { performRangedAttack(0, target); }

    public void performRangedAttack(int head, double x, double y, double z, boolean dangerous) {
        double hx = getHeadX(head), hy = getHeadY(head), hz = getHeadZ(head);
        WitherSkull skull = new WitherSkull(level(), this, new Vec3(x - hx, y - hy, z - hz));
        skull.setOwner(this);
        if (dangerous) skull.setDangerous(true);
        skull.setPosRaw(hx, hy, hz);
        level().addFreshEntity(skull);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        ItemEntity e = spawnAtLocation(new ItemStack(Items.NETHER_STAR));
        if (e != null) e.setExtendedLifetime();
    }

    @Override
    public void startSeenByPlayer(ServerPlayer p) { bossEvent.addPlayer(p); }
    @Override
    public void stopSeenByPlayer(ServerPlayer p) { bossEvent.removePlayer(p); }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        bossEvent.setName(getDisplayName());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Invul", invulnerableTicks);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setInvulnerableTicks(tag.getInt("Invul"));
        if (hasCustomName()) bossEvent.setName(getDisplayName());
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WITHER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WITHER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.WITHER_DEATH; }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        WitherBoss w = (WitherBoss) s;
        invulnerableTicks = w.invulnerableTicks;
        System.arraycopy(w.alternativeTargets, 0, alternativeTargets, 0, 3);
    }

    public class WitherDoNothingGoal extends Goal {
        public WitherDoNothingGoal() { setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK)); }
        @Override public boolean canUse() { return getInvulnerableTicks() > 0; }
    }
}
