/*
 * Client-side effects for wither skull blasts. handleWitherSkullBlast plays a distant sound,
 * records a smoke column and a distant-fire glow, and adds camera shake. It also caps each list at
 * its config size by dropping the oldest entry. Each client level tick advances every entry, which
 * emits particles or recomputes a fading alpha, then drops entries marked removed. Both lists are
 * emptied once no level is loaded. At one render stage per frame, each glowing fire is drawn as a
 * translucent fan, along with Wither death glows and shines, before the buffer is flushed.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.rendering.BetterWitherRenderer;
import com.raldalix.witherreincarnated.rendering.WRRenderTypes;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT, modid = "witherreincarnated")
public class ParticleSpawnersEvent {
	
	/**
	 * Shared by the tick, render and blast handlers. New entries are appended, so index 0 is
	 * always the oldest.
	 */
	public static NonNullList<SmokeColumn> smokeColumns = NonNullList.create();
	public static NonNullList<DistantFire> distantFire = NonNullList.create();
	/**
	 * Used only for the blast sound's chance and pitch; particle randomness uses the level's own
	 * random.
	 */
	private static RandomSource random = RandomSource.create();
	
	@SubscribeEvent
	public static void removeParticles(ClientTickEvent.Pre event) {
		// A null level means the player is out of any world, so stale effects from the last world
		// are discarded.
		if (Minecraft.getInstance().level == null) {
			smokeColumns.clear();
			distantFire.clear();
		}
	}
	
	@SubscribeEvent
	public static void updateParticles(LevelTickEvent.Pre event) {
		// LevelTickEvent also fires for server levels when one runs in the same process, so only
		// client levels are processed.
		if (event.getLevel().isClientSide) {
			// Finished entries are collected and removed after the loop, since removing inside a
			// for-each would throw ConcurrentModificationException.
			List<SmokeColumn> list = Lists.newArrayList();
			for (SmokeColumn column : smokeColumns) {
				column.tick(event.getLevel());
				if (column.removed) {
					list.add(column);
				}
			}
			smokeColumns.removeAll(list);
			
			List<DistantFire> fireToRemove = Lists.newArrayList();
			for (DistantFire fire : distantFire) {
				fire.tick(event.getLevel());
				if (fire.removed) {
					fireToRemove.add(fire);
				}
			}
			distantFire.removeAll(fireToRemove);
		}
	}
	
	@SubscribeEvent
	public static void renderGlows(RenderLevelStageEvent event) {
		// The event fires once per stage, so choosing a single stage draws the glows exactly once
		// per frame.
		if (event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS)) {
			// A fresh PoseStack starts from identity, and the overload below positions each fire
			// relative to the camera itself.
			renderGlows(new PoseStack(), Minecraft.getInstance().level);
		}
	}
	
	public static void renderGlows(PoseStack stack, ClientLevel level) {
		MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
		VertexConsumer consumer = bufferSource.getBuffer(WRRenderTypes.GLOW);
		Color colour = new Color(WRClientConfig.distant_fire_colour.get());
		for (DistantFire fire : distantFire) {
			// Fires with no alpha are skipped entirely, for example any within 50 blocks
			// horizontally of the camera.
			if (fire.alpha <= 0) continue;
			Vec3 camPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
			Vec3 renderPos = new Vec3(-camPos.x, -camPos.y, -camPos.z);
			stack.pushPose();
			renderPos = renderPos.add(fire.pos);
			stack.translate(renderPos.x, renderPos.y, renderPos.z);
			stack.mulPose(Axis.YP.rotationDegrees(-PositionUtils.rotationToFace(fire.pos, camPos).y + 180));
			stack.mulPose(Axis.XP.rotationDegrees(90));
			// The disc is squashed to a quarter along its local Z after being tipped 90° about X.
			stack.scale(1.0f, 1.0f, 0.25f);
			Matrix4f matrix4f = stack.last().pose();
			// The fan's radius is 100 blocks.
			float dist = 100;
			float detail = WRClientConfig.distant_fire_detail.get().floatValue();
			// The last argument of getOffsetPos sweeps 0 to 360 in steps of 1/detail. For example,
			// detail 2 gives 720 steps of 0.5.
			for (int i = 0; i < 360 * detail; i++) {
				Vec3 point1 = PositionUtils.getOffsetPos(Vec3.ZERO, dist, 0, 0, 0f, i / detail);
				Vec3 point2 = PositionUtils.getOffsetPos(Vec3.ZERO, dist, 0, 0, 0f, (i + 1) / detail);
				Vec3 point3 = PositionUtils.getOffsetPos(Vec3.ZERO, dist, 0, 0, 0f, (i + 2) / detail);
				// Only the centre vertex carries fire.alpha; the three rim vertices have alpha 0,
				// so the glow fades from the centre to the edge.
				consumer.addVertex(matrix4f, 0, 0, 0).setColor((float) colour.getRed() / 255.0f, (float) colour.getGreen() / 255.0f, (float) colour.getBlue() / 255.0f, fire.alpha);
				consumer.addVertex(matrix4f, (float) point1.x, (float) point1.y, (float) point1.z).setColor((float) colour.getRed() / 255.0f, (float) colour.getGreen() / 255.0f, (float) colour.getBlue() / 255.0f, 0);
				consumer.addVertex(matrix4f, (float) point2.x, (float) point2.y, (float) point2.z).setColor((float) colour.getRed() / 255.0f, (float) colour.getGreen() / 255.0f, (float) colour.getBlue() / 255.0f, 0);
				consumer.addVertex(matrix4f, (float) point3.x, (float) point3.y, (float) point3.z).setColor((float) colour.getRed() / 255.0f, (float) colour.getGreen() / 255.0f, (float) colour.getBlue() / 255.0f, 0);
			}
			stack.popPose();
		}
		
		//Death glow and shine
		for (Entity entity : level.entitiesForRendering()) {
			
			if (entity instanceof WitherBoss wither) {
				BetterWitherRenderer.tryRenderDeathGlow(wither, stack, bufferSource);
				BetterWitherRenderer.tryRenderShine(wither, stack, bufferSource);
			}
			
		}
		
		// Flushes the GLOW vertices and anything the Wither renderers queued, because the shared
		// buffer source is not drawn otherwise at this stage.
		bufferSource.endBatch();
	}
	
	public static void handleWitherSkullBlast(BlockPos pos) {
		// The far-off sound plays only when the player is at least 16 blocks away, and then only
		// half the time. Pitch is 0.9 with a Gaussian spread of 0.1, and the last argument delays
		// it by distance.
		if (PositionUtils.distanceTo(Minecraft.getInstance().player, pos) >= 16) {
			if (random.nextInt(2) == 0) {
				Minecraft.getInstance().level.playLocalSound(pos, SoundEventInit.WITHER_PROJECTILE_EXPLOSION.get(), SoundSource.HOSTILE, 15.0f, 0.9f + (float) (random.nextGaussian() * 0.1f), true);
			}
		}
		// A cap of 0 turns columns off. Otherwise, exceeding the cap drops the oldest: with a cap
		// of 5, adding a sixth removes the first.
		if (WRClientConfig.max_smoke_columns.get() > 0) {
			smokeColumns.add(new SmokeColumn(pos));
			if (smokeColumns.size() > WRClientConfig.max_smoke_columns.get()) {
				smokeColumns.remove(0);
			}
		}
		if (WRClientConfig.max_distant_fire.get() > 0) {
			distantFire.add(new DistantFire(pos.getCenter()));
			if (distantFire.size() > WRClientConfig.max_distant_fire.get()) {
				distantFire.remove(0);
			}
		}
		// Shake is skipped when 10 or more skulls are inside the 100-block cube centred on the
		// blast, so a barrage does not pile up shakes.
		if (Minecraft.getInstance().level.getEntitiesOfClass(WitherSkull.class, AABB.ofSize(pos.getCenter(), 100, 100, 100)).size() < 10) {
			CameraShakeEvents.addCameraShake(Minecraft.getInstance().level, 40, 0.25f, pos, 10);
			CameraShakeEvents.addCameraShake(Minecraft.getInstance().level, 20, 0.05f, pos, 100);
		}
	}
	
	/**
	 * A smoke column lasts 3600 ticks and is bound to the level that was current when it was
	 * created.
	 */
	public static class SmokeColumn {
		
		public final BlockPos pos;
		public int time;
		public boolean removed;
		public Level level;
		
		public SmokeColumn(BlockPos pos) {
			this.pos = pos;
			this.time = 3600;
			this.level = Minecraft.getInstance().level;
		}
		
		public void tick(Level level) {
			if (this.removed) return;
			// Changing level, such as a dimension switch, replaces the client level object, so an
			// old column stops matching and is marked removed on its next tick.
			if (this.time > 0 && this.level == level) {
				this.time--;
				Vec3 pos = this.pos.getCenter();
				// There is a 1-in-100 chance per tick of a huge smoke puff, scattered with a
				// Gaussian spread of 5 blocks and rising at 0.125.
				if (level.random.nextInt(100) == 0) {
					level.addAlwaysVisibleParticle(ParticleTypeInit.HUGE_SMOKE.get(), true, pos.x + level.random.nextGaussian() * 5, pos.y, pos.z + level.random.nextGaussian() * 5, 0.0D, 0.125D, 0.0D);
				}
				
				// When enabled, 10 ash particles are added every tick, spread by a Gaussian of 20
				// blocks horizontally and up to 10 blocks above the centre.
				if (WRClientConfig.falling_ash_near_smoke_columns.get()) {
					for (int i = 0; i < 10; i++) {
						level.addAlwaysVisibleParticle(ParticleTypes.ASH, true, pos.x + level.random.nextGaussian() * 20, pos.y + level.random.nextFloat() * 10, pos.z + level.random.nextGaussian() * 20, 0.0D, 0.1D, 0.0D);
					}
				}
			} else {
				this.removed = true;
			}
		}
		
	}
	
	
	/**
	 * Glow marker for a blast that lives 2400 ticks. Its alpha is recomputed each tick and read by
	 * renderGlows.
	 */
	public static class DistantFire {
		
		public final Vec3 pos;
		public int time;
		public boolean removed;
		public float alpha;
		public Level level;
		
		public DistantFire(Vec3 pos) {
			this.pos = pos;
			this.time = 2400;
			this.level = Minecraft.getInstance().level;
		}
		
		public void tick(Level level) {
			if (this.removed) return;
			if (this.time > 0 && this.level == level) {
				Vec3 camPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
				this.time--;
				// Alpha fades in over the first 100 ticks, then fades linearly out: time 2350
				// gives 0.5, 2300 gives 1, and 1150 gives 0.5. This is then scaled by about ±5%
				// Gaussian flicker and the opacity config.
				this.alpha = (this.time > 2300 ? (2400 - this.time) / 100.0f : this.time / 2300.0f) * (1.0f + (float) (level.random.nextGaussian() * 0.05f)) * WRClientConfig.distant_fire_opacity.get().floatValue();
				// Only horizontal distance counts, since Y is zeroed. For example, a camera 75
				// blocks away scales alpha by (75 - 50) / 50 = 0.5.
				this.alpha *= Mth.clamp((PositionUtils.distanceTo(new Vec3(this.pos.x, 0, this.pos.z), new Vec3(camPos.x, 0, camPos.z)) - 50) / 50.0f, 0, 1); //Fades out as the camera gets within 100 blocks, hidden within 50
			} else {
				this.removed = true;
			}
		}
		
	}
}
