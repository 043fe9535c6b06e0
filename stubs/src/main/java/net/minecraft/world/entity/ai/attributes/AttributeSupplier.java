// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * Keeps only base values, with no lookups; the game's AttributeSupplier also answers value queries
 * and throws for an attribute it does not hold.
 */
public class AttributeSupplier {
    public final Map<Holder<Attribute>, AttributeInstance> instances;

    private AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> map = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> a, double base) {
            map.put(a, new AttributeInstance(base));
            return this;
        }
        public AttributeSupplier build() { return new AttributeSupplier(map); }
    }
}
