// Stand-in for NeoForge's class: only what this mod calls, written from its calls.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class CommonHooks {
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(DefaultAttributes.SUPPLIERS);
    }
}
