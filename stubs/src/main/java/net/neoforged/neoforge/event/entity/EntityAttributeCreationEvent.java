// Stand-in for NeoForge's class: only what this mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> added = new HashMap<>();

    /**
     * A type that already has default attributes is replaced here without error, whereas NeoForge
     * throws for it.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { added.put(type, supplier); }

    public void apply() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> m = new HashMap<>(DefaultAttributes.SUPPLIERS);
        m.putAll(added);
        DefaultAttributes.SUPPLIERS = m;
    }
}
