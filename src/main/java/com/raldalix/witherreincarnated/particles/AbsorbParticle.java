/*
 * A client particle that starts at a point carried in its options and slides in a straight line to
 * the position it was spawned at, reaching it when its lifetime runs out. The options' floats set
 * glow (v0), packed RGB colour (v1), size (v2), lifetime in ticks (v3) and the start point (v4 to
 * v6). The Provider passes each AdvancedParticleOption straight into the constructor.
 */
package com.raldalix.witherreincarnated.particles;

import java.awt.Color;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class AbsorbParticle<T extends AdvancedParticleOption> extends TextureSheetParticle {

    private double startX;
    private double startY;
    private double startZ;
    private boolean glow;
    private Vec3 targetPos;
    protected AbsorbParticle(ClientLevel level, double xCoord, double yCoord, double zCoord, SpriteSet spriteSet, double xd, double yd, double zd, T particleOptions) {
        super(level, xCoord, yCoord, zCoord, xd, yd, zd);
        this.glow = particleOptions.v0 > 0f;
        this.friction = 1f;
        // The float is cast to int and Color reads its low 24 bits as RGB, so 16711680 (0xFF0000)
        // gives rCol 1, gCol 0, bCol 0.
        Color c = new Color((int)particleOptions.v1);
        this.rCol = c.getRed() / 255f;
        this.gCol = c.getGreen() / 255f;
        this.bCol = c.getBlue() / 255f;
        this.quadSize = particleOptions.v2;
        this.lifetime = (int) particleOptions.v3;
        this.pickSprite(spriteSet);
        // The particle stays invisible until age passes 2, which hides its first frames before
        // tick has moved it away from the spawn point.
        this.alpha = 0.00f;
        // x, y and z hold the spawn coordinates set by the super constructor, so that point
        // becomes the destination rather than the start.
        this.targetPos = new Vec3(x, y, z);
        this.startX = particleOptions.v4;
        this.startY = particleOptions.v5;
        this.startZ = particleOptions.v6;
    }

    @Override
    public void tick() {
        super.tick();
        // setPos replaces any movement super.tick made from the speed. Progress is age / lifetime,
        // so with lifetime 20 at age 10 the particle is halfway from start to target.
        this.setPos(Mth.lerp((float) this.age / this.lifetime, startX, targetPos.x), Mth.lerp((float) this.age / this.lifetime, startY, targetPos.y), Mth.lerp((float) this.age / this.lifetime, startZ, targetPos.z));
        if(this.age > 2) this.alpha = 1.00f;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public int getLightColor(float pPartialTick) {
        // 240 is full block light in packed form, so glowing particles ignore the light around
        // them.
        return this.glow ? 240 : super.getLightColor(pPartialTick);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<AdvancedParticleOption> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(AdvancedParticleOption pType, ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
            return new AbsorbParticle<AdvancedParticleOption>(pLevel, pX, pY, pZ, this.sprites, pXSpeed, pYSpeed, pZSpeed, pType);
        }
    }
}
