package com.raldalix.witherreincarnated.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Large dark smoke puff for the smoke columns left by skull blasts. It keeps the velocity it was
 * given, slowing 1% a tick, and fades out over its lifetime.
 */
public class HugeSmokeParticle extends TextureSheetParticle {

    protected HugeSmokeParticle(ClientLevel level, double xCoord, double yCoord, double zCoord, SpriteSet spriteSet, double xd, double yd, double zd) {
        super(level, xCoord, yCoord, zCoord, xd, yd, zd);
        // Kept exactly as given, since the base constructor may jitter the velocity.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // A rise of 0.125 keeps 0.99^100, about 37%, after 100 ticks.
        this.friction = 0.99f;
        // Dark grey between 0.1 and 0.3.
        float grey = 0.1f + level.random.nextFloat() * 0.2f;
        this.rCol = grey;
        this.gCol = grey;
        this.bCol = grey;
        // 5 to 10 blocks across, lasting 300 to 499 ticks.
        this.quadSize = 5f + level.random.nextFloat() * 5f;
        this.lifetime = 300 + level.random.nextInt(200);
        this.pickSprite(spriteSet);
    }

    @Override
    public void tick() {
        super.tick();
        // Opaque at birth, half transparent halfway through, gone at the end.
        this.alpha = 1.0f - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType pType, ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
            return new HugeSmokeParticle(pLevel, pX, pY, pZ, this.sprites, pXSpeed, pYSpeed, pZSpeed);
        }
    }
}
