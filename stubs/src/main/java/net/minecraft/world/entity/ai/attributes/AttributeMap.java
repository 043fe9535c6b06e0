// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.instances.forEach((a, i) -> instances.put(a, new AttributeInstance(i.getBaseValue())));
    }

    public double getValue(Holder<Attribute> a) {
        AttributeInstance i = instances.get(a);
        return i != null ? i.getValue() : a.value().getDefaultValue();
    }
}
