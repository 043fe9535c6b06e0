// Stand-in for the game's class: a map by ResourceLocation, as this mod's registries need.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceLocation key;
    private final String bootstrap;
    private final ResourceLocation defaultId;
    private boolean booted;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(String name, String bootstrap) {
        this(name, bootstrap, null);
    }

    public Registry(String name, String bootstrap, String defaultName) {
        this.key = ResourceLocation.withDefaultNamespace(name);
        this.bootstrap = bootstrap;
        this.defaultId = defaultName == null ? null : ResourceLocation.withDefaultNamespace(defaultName);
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

    /**
     * Accepts entries at any time, whereas the game's registries refuse new entries once they are
     * frozen after startup.
     */
    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        boot();
        T value = byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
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
