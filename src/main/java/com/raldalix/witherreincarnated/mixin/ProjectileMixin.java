/*
 * Extends projectile handling for wither skulls. On the server, a hit by a projectile whose
 * registry key matches either listed skull type is broadcast to all players as a blast packet
 * carrying its block position. Each tick, dangerous wither skulls spawn particles on the client,
 * while on the server, skulls owned by something other than a wither strike any wither nearby. Any
 * wither skull older than 200 ticks is discarded.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.network.ClientboundWitherSkullBlastPacket;
import com.raldalix.witherreincarnated.network.Messages;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Projectile.class)
public abstract class ProjectileMixin extends Entity
{
    /**
     * Shadowed so the tick handler can feed synthetic entity hits through the normal hit path.
     */
    @Shadow protected abstract void onHit(HitResult result);

    public ProjectileMixin(EntityType<?> entityType, Level level)
    {
        super(entityType, level);
    }

    @Inject(method = "onHit", at = @At("TAIL"), cancellable = true)
    private void witherreincarnated_onExplosion(HitResult result, CallbackInfo callbackInfo)
    {
        // Packets are sent only from the server side, so a hit processed on both sides produces a
        // single broadcast.
        if(!this.level().isClientSide)
            if(EntityType.getKey(this.getType()).toString().equals("minecraft:wither_skull") || EntityType.getKey(this.getType()).toString().equals("witherstormmod:flaming_wither_skull"))
                Messages.sendToAllPlayers(new ClientboundWitherSkullBlastPacket(this.blockPosition()), this.level());
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void witherreincarnated_tickWitherSkulls(CallbackInfo callbackInfo)
    {
        if((Object) this instanceof WitherSkull witherSkull)
        {
            if(witherSkull.isDangerous())
            {
                // Five particles per tick, each offset by a Gaussian sample scaled by size 1.0.
                // About two thirds of offsets on each axis fall within one block of the skull. The
                // particle option also receives the skull's current coordinates in its float list.
                if(this.level().isClientSide)
                {
                    for(int i = 0; i < 5; ++i)
                    {
                        float size = 1.0F;
                        this.level().addAlwaysVisibleParticle(new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1.0F, (float) 0xFFFFFF, 0.1F, 5.0F, (float) this.getX(), (float) this.getY(), (float) this.getZ())), true, this.getX() + this.random.nextGaussian() * size, this.getY() + this.random.nextGaussian() * size, this.getZ() + this.random.nextGaussian() * size, 0.0D, 0.0D, 0.0D);
                    }
                }
                else
                {
                    // Skulls not fired by a wither strike any wither close by
                    if(witherSkull.getOwner() != null && !(witherSkull.getOwner() instanceof WitherBoss))
                    {
                        // Inflating by 3.0 grows the box by three blocks on every side, so withers
                        // within roughly that reach are caught.
                        List<WitherBoss> entities = this.level().getEntitiesOfClass(WitherBoss.class, this.getBoundingBox().inflate(3.0D));
                        for(WitherBoss hit : entities)
                        {
                            // Each wither found gets its own hit, dispatched through the skull's
                            // onHit just as a real collision would be.
                            this.onHit(new EntityHitResult(hit));
                        }
                    }
                }
            }

            // At 20 ticks per second this is ten seconds. The check applies whether or not the
            // skull is dangerous, and it runs at HEAD, before the vanilla tick.
            if(this.tickCount > 200)
                this.discard();
        }
    }
}
