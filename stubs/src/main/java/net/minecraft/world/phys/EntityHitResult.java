// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) { this.entity = entity; }
    public EntityHitResult(Entity entity, Vec3 location) { this(entity); }
    public Entity getEntity() { return entity; }
    @Override public Type getType() { return Type.ENTITY; }
}
