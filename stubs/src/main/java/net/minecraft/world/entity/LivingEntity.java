// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private float health;
    private float speed;
    public float xxa, yya, zza;
    public int deathTime, hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected boolean dead;
    protected boolean fallFlying;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.KNOCKBACK_RESISTANCE);
    }

    public double getAttributeValue(Holder<Attribute> a) {
        double v = attributes.getValue(a);
        for (MobEffectInstance e : activeEffects.values()) v *= e.getEffect().value().attributeFactor(a, e.getAmplifier());
        return v;
    }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public boolean attackable() { return true; }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && isAlive() && !isSpectator(); }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }

    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public void setZza(float v) { zza = v; }
    public void setYBodyRot(float r) { yBodyRot = r; }
    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    public boolean isFallFlying() { return fallFlying; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public void startUsingItem(ItemStack stack) { useItem = stack; }
    public ItemStack getUseItem() { return useItem; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }
    /**
     * The game counts any item with a blocking use animation, and only after it has been raised
     * for five ticks, but this stub blocks at once and only with a shield.
     */
    public boolean isBlocking() { return useItem.getItem() == Items.SHIELD; }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }

    public boolean addEffect(MobEffectInstance e) { return addEffect(e, null); }
    /**
     * The game keeps a weaker but longer effect hidden under the stronger one so it resumes later,
     * but this stub rejects it outright.
     */
    public boolean addEffect(MobEffectInstance e, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(e.getEffect());
        if (old != null && (old.getAmplifier() > e.getAmplifier() || old.getAmplifier() == e.getAmplifier() && old.getDuration() >= e.getDuration())) return false;
        activeEffects.put(e.getEffect(), e);
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    @Override
    public void tick() {
        super.tick();
        aiStep();
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4, 1), 0.4F);
    }

    @Override
    public void baseTick() {
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (!level().isClientSide) activeEffects.values().removeIf(e -> !e.tick(this));
        if (isDeadOrDying()) tickDeath();
    }

    public void aiStep() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0 : v.x, Math.abs(v.y) < 0.003 ? 0 : v.y, Math.abs(v.z) < 0.003 ? 0 : v.z);
        if (isDeadOrDying()) { xxa = zza = 0; }
        else if (!level().isClientSide) serverAiStep();
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}

    protected void travel(Vec3 input) {
        // Friction is fixed here at 0.546, the game's value for ordinary blocks, but the game
        // reads each block's slipperiness, so ice moves like stone in this stub.
        float fr = onGround() ? 0.546F : 0.91F;
        moveRelative(onGround() ? getSpeed() * (1 - fr) / fr : 0.02F, input);
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * fr, (isNoGravity() ? v.y : v.y - 0.08) * 0.98, v.z * fr);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        // During the cooldown the game still lets a bigger hit through and deals the difference
        // from the last one, but this stub rejects every hit in that window.
        if (invulnerableTime > 10 || blockedByShield(source)) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        amount = event.getNewDamage();
        // The game applies armor, resistance and absorption before health drops, but this stub
        // subtracts the event's amount directly.
        if (amount > 0) setHealth(health - amount);
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity l) setLastHurtByMob(l);
        if (attacker instanceof Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }
        Vec3 from = source.getSourcePosition();
        if (from != null) knockback(0.4, from.x - getX(), from.z - getZ());
        if (isDeadOrDying()) {
            SoundEvent s = getDeathSound();
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
            die(source);
        } else playHurtSound(source);
        return true;
    }

    private boolean blockedByShield(DamageSource source) {
        Vec3 from = source.getSourcePosition();
        if (!isBlocking() || from == null || source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        double yaw = Math.toRadians(getYRot());
        return (from.x - getX()) * -Math.sin(yaw) + (from.z - getZ()) * Math.cos(yaw) > 0;
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0 || x * x + z * z < 1.0E-5) return;
        hurtMarked = true;
        Vec3 k = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x / 2 - k.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - k.z);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel sl) {
            dropAllDeathLoot(sl, source);
            createWitherRose(lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob);
        }
    }

    protected void createWitherRose(@Nullable LivingEntity killer) {
        // The game places the rose as a block where it can and mob griefing allows, and drops it
        // only otherwise, but this stub always drops the item.
        if (!level().isClientSide && killer instanceof WitherBoss) spawnAtLocation(new ItemStack(Items.WITHER_ROSE));
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean byPlayer = lastHurtByPlayerTime > 0;
        if (level.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            // The game also rolls the entity's loot table here, but this stub drops only what
            // dropCustomDeathLoot adds.
            dropCustomDeathLoot(level, source, byPlayer);
            if (byPlayer) ExperienceOrb.award(level, position(), EventHooks.getExperienceDrop(this, lastHurtByPlayer, getExperienceReward()));
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}

    protected int getExperienceReward() { return 0; }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public boolean hasLineOfSight(Entity other) {
        Vec3 a = getEyePosition(), b = other.getEyePosition();
        double d = a.distanceTo(b);
        if (d > 128) return false;
        // The game ray-casts once against block collision shapes, but this stub tests points a
        // quarter block apart along the line.
        for (double t = 0; t < d; t += 0.25) {
            if (solid(level(), BlockPos.containing(a.add(b.subtract(a).scale(t / d))))) return false;
        }
        return true;
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }
    protected void playHurtSound(DamageSource source) {
        SoundEvent s = getHurtSound(source);
        if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
    }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getInt("DeathTime");
    }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        LivingEntity l = (LivingEntity) s;
        yBodyRot = l.yBodyRot; yBodyRotO = l.yBodyRotO; yHeadRot = l.yHeadRot; yHeadRotO = l.yHeadRotO;
        useItem = l.useItem; health = l.health; deathTime = l.deathTime; hurtTime = l.hurtTime; fallFlying = l.fallFlying;
        activeEffects.clear();
        l.activeEffects.forEach((k, e) -> activeEffects.put(k, new MobEffectInstance(e)));
    }
}
