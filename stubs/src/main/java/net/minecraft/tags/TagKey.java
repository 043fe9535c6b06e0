// Stand-in for the game's class: a tag name, with members read from data/<ns>/tags/<registry>/<name>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(Registry<T> registry, ResourceLocation location) {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(Registry<T> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * In the game, tags are bound when data packs load. This stub instead reads the tag's JSON
     * from the classpath on the first query and caches it by file path for the whole run.
     */
    public boolean contains(ResourceLocation id) {
        return members(registry.key().getPath(), location, new HashSet<>()).contains(id);
    }

    private static Set<ResourceLocation> members(String dir, ResourceLocation tag, Set<ResourceLocation> seen) {
        String file = "data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> cached = LOADED.get(file);
        if (cached != null) return cached;
        if (!seen.add(tag)) throw new IllegalStateException("Tag reference cycle at #" + tag);
        Set<ResourceLocation> out = new HashSet<>();
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    // A later classpath copy with replace set to true discards members gathered
                    // from earlier copies, as a data pack override does.
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) out.addAll(members(dir, ResourceLocation.parse(id.substring(1)), seen));
                        else out.add(ResourceLocation.parse(id));
                    }
                }
            }
        } catch (java.io.IOException ex) {
            throw new IllegalStateException("Cannot read tag " + file, ex);
        }
        Set<ResourceLocation> done = Set.copyOf(out);
        LOADED.put(file, done);
        return done;
    }
}
