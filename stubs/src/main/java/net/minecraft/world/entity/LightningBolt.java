// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    @Nullable private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !level().isClientSide) {
            playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 10.0F, 1.0F);
            // The game also sets fire and converts some mobs here, but this stub only deals
            // damage.
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0)))
                e.hurt(damageSources().lightningBolt(), 5.0F);
        }
        if (tickCount >= 3) discard();
    }
}
