// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder mirror() { mirror = true; return this; }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        float g = def.grow();
        // Texture offset and mirror yield no UVs here, unlike the game.
        cubes.add(new float[]{x - g, y - g, z - g, x + w + g, y + h + g, z + d + g, u, v, mirror ? 1 : 0});
        return this;
    }
}
