// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity directEntity, causingEntity;
    @Nullable public Vec3 damageSourcePosition;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageType type() { return type; }
    /**
     * Membership is read through TagKey.contains from the tag's JSON files, not from the
     * registry's loaded tags.
     */
    public boolean is(TagKey<DamageType> tag) { return tag.contains(type.id()); }
    @Nullable public Entity getEntity() { return causingEntity; }
    @Nullable public Entity getDirectEntity() { return directEntity; }
    @Nullable public Vec3 getSourcePosition() {
        return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.position() : null;
    }
    @Override public String toString() { return "DamageSource(" + type.id() + ")"; }
}
