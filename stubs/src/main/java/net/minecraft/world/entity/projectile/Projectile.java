// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel sl) return cachedOwner = sl.getEntity(ownerUUID);
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        Vec3 from = position(), motion = getDeltaMovement();
        if (!level().isClientSide) {
            HitResult hit = findHit(from, motion);
            if (hit != null) {
                onHit(hit);
                if (isRemoved()) return;
            }
        }
        setPos(from.x + motion.x, from.y + motion.y, from.z + motion.z);
    }

    @Nullable
    private HitResult findHit(Vec3 from, Vec3 motion) {
        List<Entity> near = level().getEntities(this, getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity);
        double len = motion.length();
        // Samples points every quarter block, where the game traces a ray against block and entity
        // shapes.
        int steps = Math.max(1, (int) Math.ceil(len / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(motion.scale((double) i / steps));
            for (Entity e : near) if (e.getBoundingBox().inflate(0.3).contains(p)) return new EntityHitResult(e, p);
            BlockPos bp = BlockPos.containing(p);
            if (solid(level(), bp)) return new BlockHitResult(p, face(motion), bp, false);
        }
        return null;
    }

    private static Direction face(Vec3 m) {
        if (Math.abs(m.y) >= Math.max(Math.abs(m.x), Math.abs(m.z))) return m.y > 0 ? Direction.DOWN : Direction.UP;
        if (Math.abs(m.x) > Math.abs(m.z)) return m.x > 0 ? Direction.WEST : Direction.EAST;
        return m.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    protected boolean canHitEntity(Entity e) {
        // Here a projectile never hits its owner and hits only living entities; the game lets it
        // hit the owner once it has left the owner's box, and can hit other entities such as
        // boats.
        return e instanceof LivingEntity && e.isAlive() && !e.isSpectator() && e != getOwner();
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {}
    protected void onHitBlock(BlockHitResult result) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.putUUID("Owner", ownerUUID); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; } }
}
