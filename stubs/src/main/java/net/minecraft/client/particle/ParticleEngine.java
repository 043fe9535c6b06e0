// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers a provider per particle type id with sprites from that type's particle JSON, and keeps
 * spawned particles in one list that tick advances and prunes.
 */
public class ParticleEngine {
    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    public final Map<ResourceLocation, List<TextureAtlasSprite>> spriteSets = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    public final Map<String, Integer> spawned = new LinkedHashMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites;
        try {
            // Sprites are read from the classpath now, not from a stitched atlas on resource
            // reload as in the game.
            sprites = loadSprites(id);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spriteSets.put(id, sprites);
        providers.put(id, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }

    private static List<TextureAtlasSprite> loadSprites(ResourceLocation id) throws IOException {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json")) {
            if (in != null) for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation name = ResourceLocation.parse(e.getAsString());
                ResourceLocation file = ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "textures/particle/" + name.getPath() + ".png");
                sprites.add(new TextureAtlasSprite(TextureManager.exists(file) ? file : MissingTextureAtlasSprite.getLocation()));
            }
        }
        if (sprites.isEmpty()) sprites.add(new TextureAtlasSprite(MissingTextureAtlasSprite.getLocation()));
        return sprites;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
        // Tallies each request by id, with or without a provider.
        spawned.merge(String.valueOf(id), 1, Integer::sum);
        ParticleProvider provider = providers.get(id);
        Particle p = provider == null ? null : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (p != null) particles.add(p);
        return p;
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public void render(MultiBufferSource buffer, Camera camera, float partialTick) {
        for (Particle p : particles) p.render(buffer.getBuffer(p.getRenderType().renderType()), camera, partialTick);
    }
}
