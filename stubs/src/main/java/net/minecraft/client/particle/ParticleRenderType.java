// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.RenderType;

public record ParticleRenderType(String name, RenderType renderType) {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = of("particle_sheet_translucent");

    private static ParticleRenderType of(String name) { return new ParticleRenderType(name, new RenderType(name, null)); }
}
