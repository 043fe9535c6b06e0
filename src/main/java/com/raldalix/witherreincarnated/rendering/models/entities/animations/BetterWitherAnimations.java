package com.raldalix.witherreincarnated.rendering.models.entities.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Keyframed animations for BetterWitherModel, by its part names. Times are in seconds (20 ticks
 * each), rotations in degrees and positions in pixels. Looping ones play on the shared constant
 * state; the others run once from their start and then hold their last keyframe, so charge and
 * barrage end on the rest pose while death stays in its final pose.
 */
public class BetterWitherAnimations {

	/**
	 * While charging up: wings folded in, middle head bowed, the whole wither slowly sinking and
	 * rising by 1 pixel.
	 */
	public static final AnimationDefinition spawning = AnimationDefinition.Builder.withLength(2.0F).looping()
			.addAnimation("everything", new AnimationChannel(AnimationChannel.Targets.POSITION, pos(0.0F, 0.0F), pos(1.0F, -1.0F), pos(2.0F, 0.0F)))
			.addAnimation("mHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 25.0F, 0.0F, 0.0F), rot(1.0F, 15.0F, 0.0F, 0.0F), rot(2.0F, 25.0F, 0.0F, 0.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 60.0F, 0.0F), rot(2.0F, 0.0F, 60.0F, 0.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, -60.0F, 0.0F), rot(2.0F, 0.0F, -60.0F, 0.0F)))
			.build();

	/**
	 * While stunned (80 ticks): slumped 2 pixels lower, heads drooping, wings hanging and the tail
	 * twitching twice a second.
	 */
	public static final AnimationDefinition stunned = AnimationDefinition.Builder.withLength(1.0F).looping()
			.addAnimation("everything", new AnimationChannel(AnimationChannel.Targets.POSITION, pos(0.0F, -2.0F), pos(1.0F, -2.0F)))
			.addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 15.0F, 0.0F, 0.0F), rot(1.0F, 15.0F, 0.0F, 0.0F)))
			.addAnimation("mHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 40.0F, 0.0F, 0.0F), rot(1.0F, 40.0F, 0.0F, 0.0F)))
			.addAnimation("lHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 20.0F, 0.0F, 25.0F), rot(1.0F, 20.0F, 0.0F, 25.0F)))
			.addAnimation("rHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 20.0F, 0.0F, -25.0F), rot(1.0F, 20.0F, 0.0F, -25.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, -45.0F), rot(1.0F, 0.0F, 0.0F, -45.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 45.0F), rot(1.0F, 0.0F, 0.0F, 45.0F)))
			.addAnimation("tail", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, -10.0F), rot(0.25F, 0.0F, 0.0F, 10.0F), rot(0.5F, 0.0F, 0.0F, -10.0F), rot(0.75F, 0.0F, 0.0F, 10.0F), rot(1.0F, 0.0F, 0.0F, -10.0F)))
			.build();

	/**
	 * Hovering: a 1.5 pixel bob and a slow wing beat, every 4 seconds.
	 */
	public static final AnimationDefinition idle = AnimationDefinition.Builder.withLength(4.0F).looping()
			.addAnimation("everything", new AnimationChannel(AnimationChannel.Targets.POSITION, pos(0.0F, 0.0F), pos(2.0F, -1.5F), pos(4.0F, 0.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, -10.0F, 0.0F), rot(2.0F, 0.0F, 10.0F, 0.0F), rot(4.0F, 0.0F, -10.0F, 0.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 10.0F, 0.0F), rot(2.0F, 0.0F, -10.0F, 0.0F), rot(4.0F, 0.0F, 10.0F, 0.0F)))
			.build();

	/**
	 * Always played on top of the base animation: the tail sways and the side heads tilt a little.
	 */
	public static final AnimationDefinition constant = AnimationDefinition.Builder.withLength(2.0F).looping()
			.addAnimation("tail", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 10.0F, 0.0F, 0.0F), rot(1.0F, 25.0F, 0.0F, 0.0F), rot(2.0F, 10.0F, 0.0F, 0.0F)))
			.addAnimation("lHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.0F, 0.0F, 0.0F, 5.0F), rot(2.0F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("rHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.0F, 0.0F, 0.0F, -5.0F), rot(2.0F, 0.0F, 0.0F, 0.0F)))
			.build();

	/**
	 * The charge (80 ticks): rears back while turning for its first second, lunges forward with the
	 * wings swept back at 1.25 s, holds, and is back at rest at 4 s.
	 */
	public static final AnimationDefinition charge = AnimationDefinition.Builder.withLength(4.0F)
			.addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.0F, -15.0F, 0.0F, 0.0F), rot(1.25F, 30.0F, 0.0F, 0.0F), rot(3.5F, 30.0F, 0.0F, 0.0F), rot(4.0F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.25F, 0.0F, 40.0F, 0.0F), rot(3.5F, 0.0F, 40.0F, 0.0F), rot(4.0F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.25F, 0.0F, -40.0F, 0.0F), rot(3.5F, 0.0F, -40.0F, 0.0F), rot(4.0F, 0.0F, 0.0F, 0.0F)))
			.build();

	/**
	 * The barrage (150 ticks): arches back with the wings spread over 1.5 s, the tail flicks up
	 * while the skulls fly (3 to 6 s), and everything is back at rest at 7.5 s.
	 */
	public static final AnimationDefinition barrage = AnimationDefinition.Builder.withLength(7.5F)
			.addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.5F, -20.0F, 0.0F, 0.0F), rot(6.0F, -20.0F, 0.0F, 0.0F), rot(7.5F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.5F, 0.0F, -30.0F, 0.0F), rot(6.0F, 0.0F, -30.0F, 0.0F), rot(7.5F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(1.5F, 0.0F, 30.0F, 0.0F), rot(6.0F, 0.0F, 30.0F, 0.0F), rot(7.5F, 0.0F, 0.0F, 0.0F)))
			.addAnimation("tail", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(3.0F, 40.0F, 0.0F, 0.0F), rot(6.0F, 40.0F, 0.0F, 0.0F), rot(7.5F, 0.0F, 0.0F, 0.0F)))
			.build();

	/**
	 * Dying: slumps forward with the head bowed and wings folding while it spins (to 3 s), then is
	 * thrown back as it freezes at death tick 90 (4.5 s), and holds that pose.
	 */
	public static final AnimationDefinition death = AnimationDefinition.Builder.withLength(4.5F)
			.addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(3.0F, 25.0F, 0.0F, 0.0F), rot(4.5F, -30.0F, 0.0F, 0.0F)))
			.addAnimation("mHead", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(3.0F, 30.0F, 0.0F, 0.0F), rot(4.5F, -20.0F, 0.0F, 0.0F)))
			.addAnimation("leftWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(3.0F, 0.0F, 70.0F, 0.0F), rot(4.5F, 0.0F, 70.0F, 0.0F)))
			.addAnimation("rightWing", new AnimationChannel(AnimationChannel.Targets.ROTATION, rot(0.0F, 0.0F, 0.0F, 0.0F), rot(3.0F, 0.0F, -70.0F, 0.0F), rot(4.5F, 0.0F, -70.0F, 0.0F)))
			.build();

	private static Keyframe rot(float time, float x, float y, float z) {
		return new Keyframe(time, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
	}

	private static Keyframe pos(float time, float y) {
		return new Keyframe(time, KeyframeAnimations.posVec(0.0F, y, 0.0F), AnimationChannel.Interpolations.LINEAR);
	}
}
