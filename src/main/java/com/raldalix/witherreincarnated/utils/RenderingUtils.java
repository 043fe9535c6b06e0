package com.raldalix.witherreincarnated.utils;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class RenderingUtils {

	/**
	 * Draws a lightning bolt rising 128 units from the origin in 8 segments of 16. The seed fixes
	 * the shape, so the same seed always gives the same bolt. The pose is moved by offset (skipped
	 * when null), turned by yRot degrees about Y, then scaled: a scale of 1 gives a 128-block bolt,
	 * 0.025 gives 3.2 blocks. The pose stack is left as it was.
	 */
	public static void renderLightning(PoseStack poseStack, MultiBufferSource buffer, int seed, float yRot, @Nullable Vec3 offset, Vector3f scale) {
		Random random = new Random(seed);
		// The bottom joint stays on the origin. Each joint above wanders up to 3 units sideways
		// from the one below it.
		float[] xs = new float[9];
		float[] zs = new float[9];
		for (int i = 1; i < 9; i++) {
			xs[i] = xs[i - 1] + (random.nextFloat() - 0.5F) * 6.0F;
			zs[i] = zs[i - 1] + (random.nextFloat() - 0.5F) * 6.0F;
		}

		poseStack.pushPose();
		if (offset != null) {
			poseStack.translate(offset.x, offset.y, offset.z);
		}
		poseStack.mulPose(Axis.YP.rotationDegrees(yRot));
		poseStack.scale(scale.x, scale.y, scale.z);
		Matrix4f matrix4f = poseStack.last().pose();
		VertexConsumer consumer = buffer.getBuffer(RenderType.lightning());
		// Three layers, each wider and fainter than the last: a bright core inside a soft glow.
		// Every segment gets two crossed quads, one spread along X and one along Z.
		for (int layer = 1; layer <= 3; layer++) {
			float width = 0.4F * layer;
			float alpha = 0.6F / layer;
			for (int i = 0; i < 8; i++) {
				addQuad(consumer, matrix4f, xs[i], i * 16, zs[i], xs[i + 1], (i + 1) * 16, zs[i + 1], width, 0, alpha);
				addQuad(consumer, matrix4f, xs[i], i * 16, zs[i], xs[i + 1], (i + 1) * 16, zs[i + 1], 0, width, alpha);
			}
		}
		poseStack.popPose();
	}

	/**
	 * One bluish-white quad from the lower joint to the upper one, widened by (dx, dz) either side.
	 */
	private static void addQuad(VertexConsumer consumer, Matrix4f matrix4f, float x0, float y0, float z0, float x1, float y1, float z1, float dx, float dz, float alpha) {
		consumer.addVertex(matrix4f, x0 - dx, y0, z0 - dz).setColor(0.45F, 0.45F, 0.5F, alpha);
		consumer.addVertex(matrix4f, x0 + dx, y0, z0 + dz).setColor(0.45F, 0.45F, 0.5F, alpha);
		consumer.addVertex(matrix4f, x1 + dx, y1, z1 + dz).setColor(0.45F, 0.45F, 0.5F, alpha);
		consumer.addVertex(matrix4f, x1 - dx, y1, z1 - dz).setColor(0.45F, 0.45F, 0.5F, alpha);
	}
}
