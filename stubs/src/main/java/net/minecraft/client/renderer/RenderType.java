// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

/**
 * Reduces a render type to a name plus an optional texture, which is all the buffer source
 * tallies.
 */
public class RenderType extends RenderStateShard {
    @Nullable public final ResourceLocation texture;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this(name, null);
    }

    public RenderType(String name, @Nullable ResourceLocation texture) {
        super(name);
        this.texture = texture;
    }

    public String name() { return name; }

    /**
     * Format, mode, buffer size and state are ignored; the type carries only its name and no
     * texture.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, null);
    }

    private static RenderType tex(String name, ResourceLocation texture) { return new RenderType(name, texture); }

    public static RenderType entityCutoutNoCull(ResourceLocation t) { return tex("entity_cutout_no_cull", t); }
    public static RenderType entityDecal(ResourceLocation t) { return tex("entity_decal", t); }
    public static RenderType dragonExplosionAlpha(ResourceLocation t) { return tex("entity_alpha", t); }
    public static RenderType eyes(ResourceLocation t) { return tex("eyes", t); }
    /**
     * The u and v scroll offsets are dropped.
     */
    public static RenderType energySwirl(ResourceLocation t, float u, float v) { return tex("energy_swirl", t); }
    public static RenderType beaconBeam(ResourceLocation t, boolean translucent) { return tex(translucent ? "beacon_beam_translucent" : "beacon_beam", t); }
    public static RenderType itemEntityTranslucentCull(ResourceLocation t) { return tex("item_entity_translucent_cull", t); }
    public static RenderType lightning() { return new RenderType("lightning", null); }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) { this.shards = shards; }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            public Builder setShaderState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setTransparencyState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setCullState(RenderStateShard s) { shards.add(s); return this; }
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(List.copyOf(shards)); }
        }
    }
}
