/*
 * Draws wither skull projectiles with one of two baked skull models, picked each frame by the
 * skull's dangerous flag. It draws three passes: a textured base pass, an emissive glow pass, and,
 * for dangerous skulls only, an enlarged energy-swirl aura whose texture scrolls over time.
 * getTextureLocation keys off the same flag, so the model and texture always match. Block light is
 * pinned to full and frustum culling is turned off.
 */
package com.raldalix.witherreincarnated.rendering;

import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherSkullModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BetterWitherSkullRenderer extends EntityRenderer<WitherSkull> {
	private static final ResourceLocation WITHER_INVULNERABLE_LOCATION =  ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_invulnerable.png");
	private static final ResourceLocation WITHER_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither.png");
	private static final ResourceLocation GLOW_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_glow.png");
	private static final ResourceLocation AURA_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/dangerous_wither_skull_aura.png");
	private final BetterWitherSkullModel model;
	private final BetterWitherSkullModel modelDangerous;

	public BetterWitherSkullRenderer(EntityRendererProvider.Context pContext) {
		super(pContext);
		this.model = new BetterWitherSkullModel(pContext.bakeLayer(BetterWitherSkullModel.LAYER_LOCATION));
		this.modelDangerous = new BetterWitherSkullModel(pContext.bakeLayer(BetterWitherSkullModel.DANGEROUS_LAYER_LOCATION));
	}

	/**
	 * Always reports block light 15, so the skull is lit the same in darkness as in daylight.
	 */
	protected int getBlockLightLevel(WitherSkull pEntity, BlockPos pPos) {
		return 15;
	}

	public void render(WitherSkull pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {
		pPoseStack.pushPose();
		// Animation clock in ticks, including the partial tick, so the aura scrolls smoothly
		// between ticks; tickCount 40 with partial 0.5 gives 40.5.
		float time = (float)pEntity.tickCount + pPartialTicks;
		// Mirrors X and Y into the model's coordinate frame, then shifts 1.501 along the flipped Y
		// axis to line the model up with the entity position.
		pPoseStack.scale(-1.0F, -1.0F, 1.0F);
		pPoseStack.translate(0, -1.501, 0);
		
		BetterWitherSkullModel betterwitherskullmodel = pEntity.isDangerous() ? this.modelDangerous : this.model;
		// All limb and rotation arguments are zero, so any pose comes only from the entity passed
		// in.
		betterwitherskullmodel.setupAnim(pEntity, 0.0F, 0.0F, 0.0F, 0, 0);

		// Color -1 is opaque white in ARGB, so the texture is drawn untinted.
		betterwitherskullmodel.renderToBuffer(pPoseStack, pBuffer.getBuffer(betterwitherskullmodel.renderType(this.getTextureLocation(pEntity))), pPackedLight, OverlayTexture.NO_OVERLAY, -1);
		betterwitherskullmodel.renderToBuffer(pPoseStack, pBuffer.getBuffer(RenderType.eyes(GLOW_LOCATION)), pPackedLight, OverlayTexture.NO_OVERLAY, -1);
		if (pEntity.isDangerous()) {
			// The shift is applied before the 1.25 scale, so the enlarged aura shell stays centred
			// on the skull instead of growing away from it.
			pPoseStack.translate(0, -0.3, 0);
			pPoseStack.scale(1.25F, 1.25F, 1.25F);
			// Both UV offsets wrap with % 1; at time 100 the x offset is cos(2)*5 ≈ -2.08, which
			// becomes ≈ -0.08 (Java % keeps the sign), and the y offset is 3.0 % 1 = 0.
			betterwitherskullmodel.renderToBuffer(pPoseStack, pBuffer.getBuffer(RenderType.energySwirl(AURA_LOCATION, this.xOffset(time) % 1.0F, time * 0.03F % 1.0F)), pPackedLight, OverlayTexture.NO_OVERLAY, -1);
		}
		
		// Pops before super.render so the base renderer works on the unflipped, unscaled stack.
		pPoseStack.popPose();
		super.render(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
	}
	
	/**
	 * Cosine sway with amplitude 5 and a period of 2π/0.02 ≈ 314 ticks.
	 */
	protected float xOffset(float pTickCount) {
		return Mth.cos(pTickCount * 0.02F) * 5.0F;
	}
	
	/**
	 * Renders even when the skull's box lies outside the camera frustum.
	 */
	@Override
	public boolean shouldRender(WitherSkull pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
		return true;
	}

	public ResourceLocation getTextureLocation(WitherSkull pEntity) {
		return pEntity.isDangerous() ? WITHER_INVULNERABLE_LOCATION : WITHER_LOCATION;
	}
}
