// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected static final RenderStateShard POSITION_COLOR_SHADER = new Shard("position_color_shader");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new Shard("translucent_transparency");
    protected static final RenderStateShard NO_CULL = new Shard("no_cull");
    protected final String name;

    protected RenderStateShard(String name) { this.name = name; }

    static final class Shard extends RenderStateShard { Shard(String n) { super(n); } }
}
