// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(Attributes.MOVEMENT_SPEED, 0.2));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(Attributes.MOVEMENT_SPEED, -0.15));
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(null, 0));
    public static final Holder<MobEffect> WITHER = register("wither", new MobEffect(null, 0) {
        @Override
        public void applyEffectTick(LivingEntity entity, int amplifier, int duration) {
            if (duration % Math.max(1, 40 >> amplifier) == 0) entity.hurt(entity.damageSources().wither(), 1.0F);
        }
    });

    /**
     * Wraps the effect in a holder without adding it to any registry, unlike the game, which
     * registers each effect in the mob effect registry.
     */
    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Holder.of(ResourceLocation.withDefaultNamespace(name), effect);
    }
}
