/*
 * Keeps client-side animation state for each wither and advances it once per client tick. The
 * first tick a wither is seen only creates its entry in a shared static map. From the next tick
 * on, the handler updates body lean, a walk-driven forward lean, laser particles, camera shake and
 * a looping sound, spawn-time particles, the stun flicker of the armour, and the barrage
 * countdown. Fields set elsewhere, such as laserAngle, laserLength, stunTick and barrageTick,
 * decide what each tick produces, and leanO and forwardLeanO hold the previous tick's values.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.particles.AdvancedParticleOption;
import com.raldalix.witherreincarnated.sounds.WitherLaserAttackSoundInstance;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "witherreincarnated", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class HandleAnimationsEvent {

    @SubscribeEvent
    public static void updateAnimations(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof WitherBoss wither && wither.level().isClientSide) {
            // The first tick only creates the entry, so the updates below begin on the following
            // tick.
            if (!witherAnimations.containsKey(wither)) {
                witherAnimations.put(wither, new WitherAnimations(wither));
            } else {
                WitherAnimations animationData = witherAnimations.get(wither);
                animationData.constantAnimationState.startIfStopped(wither.tickCount);

                // Old values are captured before this tick's update, so leanO and forwardLeanO
                // always lag exactly one tick behind.
                animationData.leanO = animationData.lean;
                animationData.forwardLeanO = animationData.forwardLean;
                // Any change of body yaw rearms a 10-tick window: a decrease leans toward +35 and
                // an increase toward -35. With no change, the current window keeps running.
                if (wither.yBodyRotO > wither.yBodyRot) {
                    animationData.leanTick = 10;
                } else if (wither.yBodyRotO < wither.yBodyRot) {
                    animationData.leanTick = -10;
                }

                // Each leaning tick moves 5% of the remaining way, so from 0 the first step gives
                // 1.75 and ten steps reach about 14. Once the window ends, the lean closes 10% of
                // its distance to 0 each tick.
                if (animationData.leanTick > 0) {
                    animationData.lean = Mth.lerp(0.05F, animationData.lean, 35F);
                    animationData.leanTick--;
                } else if (animationData.leanTick < 0) {
                    animationData.lean = Mth.lerp(0.05F, animationData.lean, -35F);
                    animationData.leanTick++;
                } else {
                    animationData.lean = Mth.lerp(0.1F, animationData.lean, 0F);
                }
                // A walk speed of 0.5 gives a forward lean of 20.
                animationData.forwardLean = wither.walkAnimation.speed() * 40F;

                // The beam starts at half the wither's height, pushed out by half its width along
                // laserAngle, and ends laserLength further along the same angles.
                Vec3 laserPos = wither.position().add(0, wither.getBbHeight() * 0.5, 0);
                Vec3 offsetPos = PositionUtils.getOffsetPos(laserPos, 0, 0, wither.getBbWidth() * 0.5, animationData.laserAngle.x, animationData.laserAngle.y);
                if (animationData.laserLength > 0) {
                    Vec3 offsetPos2 = PositionUtils.getOffsetPos(offsetPos, 0, 0, animationData.laserLength, animationData.laserAngle.x, animationData.laserAngle.y);
                    // Twenty particles per tick appear around the beam end with a Gaussian spread
                    // of 2 blocks. Each one carries the end point as the last three list values.
                    for (int k = 0; k < 20; k++) {
                        float offset = 2F;
                        wither.level().addParticle(new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1F, (float) 0xFFFFFF, 0.1F, 5F, (float) offsetPos2.x, (float) offsetPos2.y, (float) offsetPos2.z)), offsetPos2.x + wither.getRandom().nextGaussian() * offset, offsetPos2.y + wither.getRandom().nextGaussian() * offset, offsetPos2.z + wither.getRandom().nextGaussian() * offset, 0.0D, 0.0D, 0.0D);
                    }
                    CameraShakeEvents.addCameraShake(wither.level(), 2, 0.025F, BlockPos.containing(offsetPos2), 4);
                }
                // While the spawn invulnerability counter runs, five particles per tick start at
                // 70% of the wither's height. Each carries a random point about 5 blocks away in
                // its list.
                if (wither.getInvulnerableTicks() > 0) {
                    Vec3 particlePos = wither.position().add(0, wither.getBbHeight() * 0.7, 0);
                    for (int i = 0; i < 5; i++) {
                        wither.level().addAlwaysVisibleParticle(new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1F, (float) 0xFFFFFF, 0.1F, 20F, (float) (particlePos.x + wither.getRandom().nextGaussian() * 5.0), (float) (particlePos.y + wither.getRandom().nextGaussian() * 5.0), (float) (particlePos.z + wither.getRandom().nextGaussian() * 5.0))), true, particlePos.x, particlePos.y, particlePos.z, 0.0D, 0.0D, 0.0D);
                    }
                }
                // A zero angle means no beam, so the sound starts only while either component is
                // nonzero and no active instance is held.
                if (animationData.laserAngle != null && (animationData.laserAngle.x != 0 || animationData.laserAngle.y != 0)) {
                    if (animationData.laserSound == null || !Minecraft.getInstance().getSoundManager().isActive(animationData.laserSound)) {
                        WitherLaserAttackSoundInstance sound = new WitherLaserAttackSoundInstance(animationData);
                        animationData.laserSound = sound;
                        animationData.removeLaserSoundTime = 10;
                        Minecraft.getInstance().getSoundManager().play(sound);
                    }
                }
                // The counter drops on every tick, so about ten ticks after a sound starts the
                // reference is cleared. The check above may then start a new instance if the beam
                // is still aimed.
                if (animationData.removeLaserSoundTime-- <= 0) {
                    animationData.laserSound = null;
                }

                // While stunTick is positive, the armour display flips every 1 to 5 ticks and
                // tinted effect particles rise around the body. At zero or below, the armour stays
                // shown.
                if (animationData.stunTick <= 0) {
                    animationData.displayingArmour = true;
                } else {
                    animationData.stunTick--;
                    if (animationData.changeArmourDisplayTick > 0) {
                        animationData.changeArmourDisplayTick--;
                    } else {
                        animationData.displayingArmour = !animationData.displayingArmour;
                        animationData.changeArmourDisplayTick = 1 + wither.getRandom().nextInt(5);
                    }
                    for (int j = 0; j < 5; j++) {
                        wither.level().addAlwaysVisibleParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 1, 1f, 0.7333f), true, wither.getX() + wither.getRandom().nextGaussian(), wither.getY() + wither.getRandom().nextFloat() * 3.3F, wither.getZ() + wither.getRandom().nextGaussian(), 0, 0, 0);
                    }
                    // This check follows the decrement, so it holds on the tick the stun runs out;
                    // for example, stunTick 1 becomes 0 here. A living wither then emits one burst
                    // of 500 particles spread about 30 blocks around it, each carrying its
                    // 70%-height point and a fourth value from 20 to 99.
                    if (animationData.stunTick == 0 && !wither.isDeadOrDying()) {
                        Vec3 particlePos = wither.position().add(0, wither.getBbHeight() * 0.7, 0);
                        for (int i = 0; i < 500; i++) {
                            wither.level().addAlwaysVisibleParticle(new AdvancedParticleOption(ParticleTypeInit.ABSORB, Lists.newArrayList(1F, (float) 0xFFFFFF, 0.1F, (float) (20 + wither.getRandom().nextInt(80)), (float) particlePos.x, (float) particlePos.y, (float) particlePos.z)), true, particlePos.x + wither.getRandom().nextGaussian() * 30.0, particlePos.y + wither.getRandom().nextGaussian() * 30.0, particlePos.z + wither.getRandom().nextGaussian() * 30.0, 0.0D, 0.0D, 0.0D);
                        }
                    }
                }
                // Counts down to zero and stays there until set again.
                if (animationData.barrageTick > 0) {
                    animationData.barrageTick--;
                }
            }
        }
    }

    /**
     * Shared by all withers on the client and keyed by entity instance; entries are created only
     * in the tick handler above.
     */
    public static Map<WitherBoss, WitherAnimations> witherAnimations = Maps.newHashMap();

    /**
     * Holds one wither's animation states and the tick-updated values. It is read by this handler
     * and handed whole to the laser sound instance.
     */
    public static class WitherAnimations {

        public final WitherBoss wither;

        public AnimationState constantAnimationState = new AnimationState();
        public AnimationState chargeAnimationState = new AnimationState();
        public AnimationState barrageAnimationState = new AnimationState();
        public AnimationState deathAnimationState = new AnimationState();

        public float lean;
        public float leanO;
        public int leanTick;
        public float forwardLean;
        public float forwardLeanO;
        /**
         * Starts at zero, which this handler treats as no beam.
         */
        public Vec2 laserAngle = Vec2.ZERO;
        public Vec2 laserAngleO = Vec2.ZERO;
        public float laserLength;
        public int removeLaserSoundTime;
        public WitherLaserAttackSoundInstance laserSound;

        public int stunTick;
        public boolean displayingArmour;
        public int changeArmourDisplayTick;

        public int barrageTick;

        public WitherAnimations(WitherBoss wither) {
            this.wither = wither;
        }

    }

}
