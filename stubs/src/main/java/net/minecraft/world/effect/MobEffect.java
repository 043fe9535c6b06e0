// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.effect;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class MobEffect {
    @Nullable private final Holder<Attribute> attribute;
    private final double perLevel;

    public MobEffect(@Nullable Holder<Attribute> attribute, double perLevel) {
        this.attribute = attribute;
        this.perLevel = perLevel;
    }

    /**
     * Stub-only linear scaling, floored at zero. For example, perLevel -0.15 at amplifier 1 gives
     * 0.7.
     */
    public double attributeFactor(Holder<Attribute> a, int amplifier) {
        return a == attribute ? Math.max(0, 1 + perLevel * (amplifier + 1)) : 1;
    }

    public void applyEffectTick(LivingEntity entity, int amplifier, int duration) {}
}
