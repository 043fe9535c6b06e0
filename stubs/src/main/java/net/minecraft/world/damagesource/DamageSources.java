// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;

public class DamageSources {
    private static final DamageType GENERIC = t("generic"), MAGIC = t("magic"), INDIRECT_MAGIC = t("indirect_magic"),
            MOB_ATTACK = t("mob_attack"), WITHER_SKULL = t("wither_skull"), EXPLOSION = t("explosion"), WITHER = t("wither"),
            IN_FIRE = t("in_fire"), LIGHTNING_BOLT = t("lightning_bolt"), GENERIC_KILL = t("generic_kill");

    private static DamageType t(String name) { return new DamageType(ResourceLocation.withDefaultNamespace(name)); }
    private static DamageSource of(DamageType type) { return new DamageSource(type, null, null); }

    /**
     * Each call builds a new DamageSource, whereas the game hands out one shared instance per
     * fixed source. Identity comparisons between two calls therefore fail here.
     */
    public DamageSource generic() { return of(GENERIC); }
    public DamageSource genericKill() { return of(GENERIC_KILL); }
    public DamageSource magic() { return of(MAGIC); }
    public DamageSource wither() { return of(WITHER); }
    public DamageSource inFire() { return of(IN_FIRE); }
    public DamageSource lightningBolt() { return of(LIGHTNING_BOLT); }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return new DamageSource(INDIRECT_MAGIC, direct, causing); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob, mob); }
    public DamageSource witherSkull(WitherSkull skull, Entity owner) { return new DamageSource(WITHER_SKULL, skull, owner); }
    public DamageSource explosion(@Nullable Entity source, @Nullable Entity owner) { return new DamageSource(EXPLOSION, source, owner); }
}
