// Stand-in for the game's class: a map by ResourceLocation, as this mod's registries need.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceLocation key;
    private final String bootstrap;
    private boolean booted;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(String name, String bootstrap) {
        this.key = ResourceLocation.withDefaultNamespace(name);
        this.bootstrap = bootstrap;
    }

    public ResourceLocation key() {
        return key;
    }

    private void boot() {
        if (booted || bootstrap == null) return;
        booted = true;
        try {
            Class.forName(bootstrap, true, Registry.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
        }
    }

    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        boot();
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        boot();
        return byValue.get(value);
    }

    public Holder<T> wrapAsHolder(T value) {
        return Holder.of(getKey(value), value);
    }

    public Set<ResourceLocation> keySet() {
        boot();
        return byId.keySet();
    }
}
