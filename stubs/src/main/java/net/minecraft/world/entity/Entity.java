// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, noGravity, silent, invulnerable, glowing;
    public boolean noPhysics, hurtMarked;
    public int invulnerableTime;
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private Pose pose = Pose.STANDING;
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    /**
     * Tracking runs inside each entity's own tick here. In the game the chunk map tracks entities
     * and also posts StopTracking when a player leaves range, which this stub never posts.
     */
    public void tick() {
        if (level instanceof ServerLevel sl) updateTracking(sl);
        tickCount++;
        xo = getX(); yo = getY(); zo = getZ();
        yRotO = yRot; xRotO = xRot;
        baseTick();
    }

    public void baseTick() {
        if (invulnerableTime > 0) invulnerableTime--;
        if (getY() < Level.MIN_Y - 64) discard();
        if (!level.isClientSide && level.getBlockState(blockPosition()).is(Blocks.FIRE)) hurt(damageSources().inFire(), 1.0F);
    }

    private void updateTracking(ServerLevel sl) {
        for (ServerPlayer p : sl.players()) {
            // Every entity uses one fixed 128-block range here. The game's range depends on the
            // entity type and the server view distance.
            boolean near = p != this && !isRemoved() && distanceToSqr(p) < 128 * 128;
            if (near && seenBy.add(p)) {
                startSeenByPlayer(p);
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, this));
            } else if (!near && seenBy.remove(p)) stopSeenByPlayer(p);
        }
        seenBy.removeIf(p -> { if (p.isRemoved()) { stopSeenByPlayer(p); return true; } return false; });
    }

    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean hurt(DamageSource source, float amount) { return false; }

    /**
     * Only removal and the invulnerable flag count here. The game also lets creative-player
     * sources through and checks fire and fall immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    public boolean isInvulnerable() { return invulnerable; }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public float getBbWidth() { return type.dimensions.width(); }
    public float getBbHeight() { return type.dimensions.height(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public double getRandomX(double scale) { return getX() + (2 * random.nextDouble() - 1) * getBbWidth() * scale; }
    public double getRandomY() { return getY() + getBbHeight() * random.nextDouble(); }
    public double getRandomZ(double scale) { return getZ() + (2 * random.nextDouble() - 1) * getBbWidth() * scale; }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public void setPosRaw(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        setYRot(yRot); setXRot(xRot);
        yRotO = yRot; xRotO = xRot;
    }
    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z, getYRot(), getXRot()); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }

    /**
     * Every motion-blocking block counts as a full cube here and there is no step-up, unlike the
     * game's shape-based collision.
     */
    public void move(Vec3 d) {
        if (noPhysics) { setPos(getX() + d.x, getY() + d.y, getZ() + d.z); return; }
        AABB box = getBoundingBox();
        double dy = d.y;
        if (blocked(box.move(0, dy, 0))) {
            if (dy < 0) {
                double top = Math.floor(box.minY + dy) + 1;
                dy = Math.min(0, top - box.minY);
                if (blocked(box.move(0, dy, 0))) dy = 0;
            } else dy = 0;
            onGround = d.y < 0;
            deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        } else onGround = false;
        box = box.move(0, dy, 0);
        // A blocked horizontal axis cancels all motion on it, so the entity stops short of the
        // wall. The game moves it flush against the wall.
        double dx = blocked(box.move(d.x, 0, 0)) ? 0 : d.x;
        box = box.move(dx, 0, 0);
        double dz = blocked(box.move(0, 0, d.z)) ? 0 : d.z;
        if (dx != d.x || dz != d.z) deltaMovement = new Vec3(dx != d.x ? 0 : deltaMovement.x, deltaMovement.y, dz != d.z ? 0 : deltaMovement.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    private boolean blocked(AABB b) {
        for (BlockPos p : BlockPos.betweenClosed((int) Math.floor(b.minX + 1e-4), (int) Math.floor(b.minY + 1e-4), (int) Math.floor(b.minZ + 1e-4), (int) Math.floor(b.maxX - 1e-4), (int) Math.floor(b.maxY - 1e-4), (int) Math.floor(b.maxZ - 1e-4)))
            if (solid(level, p)) return true;
        return false;
    }

    public static boolean solid(Level level, BlockPos pos) { return level.getBlockState(pos).blocksMotion(); }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1 ? input.normalize() : input).scale(amount);
        float s = (float) Math.sin(yRot * Math.PI / 180), c = (float) Math.cos(yRot * Math.PI / 180);
        deltaMovement = deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s);
    }

    public boolean isInWall() { return !noPhysics && solid(level, BlockPos.containing(getEyePosition())); }

    public void setYHeadRot(float r) {}
    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isSilent() { return silent; }
    public void setGlowingTag(boolean b) { glowing = b; }
    public boolean hasGlowingTag() { return glowing; }
    public Pose getPose() { return pose; }
    public void setPose(Pose p) { pose = p; }
    public boolean isSpectator() { return false; }
    public boolean isInvisible() { return false; }
    public boolean isPassenger() { return false; }
    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        seenBy.forEach(this::stopSeenByPlayer);
        seenBy.clear();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    @Nullable public Team getTeam() { return Team.of(this); }
    public boolean isAlliedTo(Entity other) {
        Team t = getTeam();
        return t != null && t == other.getTeam();
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * No team colouring or hover text is added here, unlike the game's display name.
     */
    public Component getDisplayName() { return getName(); }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { customName = name; }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(e);
        return e;
    }

    /**
     * These keys differ from the game's format, which stores Pos, Motion and Rotation lists and
     * the custom name as JSON text, so a save from either one does not read in the other.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", getX()); tag.putDouble("Y", getY()); tag.putDouble("Z", getZ());
        tag.putDouble("VX", deltaMovement.x); tag.putDouble("VY", deltaMovement.y); tag.putDouble("VZ", deltaMovement.z);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.putBoolean("OnGround", onGround); tag.putBoolean("NoGravity", noGravity); tag.putBoolean("Silent", silent);
        tag.putBoolean("Invulnerable", invulnerable); tag.putBoolean("Glowing", glowing);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        saveAttachments(tag);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        deltaMovement = new Vec3(tag.getDouble("VX"), tag.getDouble("VY"), tag.getDouble("VZ"));
        onGround = tag.getBoolean("OnGround"); noGravity = tag.getBoolean("NoGravity"); silent = tag.getBoolean("Silent");
        invulnerable = tag.getBoolean("Invulnerable"); glowing = tag.getBoolean("Glowing");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) setCustomName(Component.literal(tag.getString("CustomName")));
        loadAttachments(tag);
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    /**
     * Stub-only: this copies server-side fields straight into this entity. noGravity,
     * invulnerable, invulnerableTime and attachments are not copied.
     */
    public void syncFromServer(Entity s) {
        xo = s.xo; yo = s.yo; zo = s.zo;
        position = s.position; deltaMovement = s.deltaMovement;
        yRot = s.yRot; xRot = s.xRot; yRotO = s.yRotO; xRotO = s.xRotO;
        tickCount = s.tickCount; customName = s.customName; removalReason = s.removalReason;
        onGround = s.onGround; silent = s.silent; glowing = s.glowing; pose = s.pose; uuid = s.uuid;
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
