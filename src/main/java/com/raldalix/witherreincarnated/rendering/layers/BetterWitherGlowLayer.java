/*
 * Draws the wither's emissive glow texture over the parent model. Its brightness rises during the
 * invulnerable spawn charge, falls during death, and stays full otherwise. A white flash texture
 * is drawn on top while invulnerable ticks lie between -20 and 0, exclusive.
 */
package com.raldalix.witherreincarnated.rendering.layers;

import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@SuppressWarnings("deprecation")
@OnlyIn(Dist.CLIENT)
public class BetterWitherGlowLayer<T extends WitherBoss> extends RenderLayer<T, BetterWitherModel<T>> {
	private static final RenderType RENDERTYPE = RenderType.eyes(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_glow.png"));
	public static final ResourceLocation FLASH_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_flash.png");

	public BetterWitherGlowLayer(RenderLayerParent<T, BetterWitherModel<T>> pRenderer) {
		super(pRenderer);
	}

	@Override
	public void render(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
		VertexConsumer vertexconsumer = pBuffer.getBuffer(this.renderType());
        float glow = 0;
		// Glow comes from the active timer. While invulnerable it is (220 - t)/220: t = 220 gives
		// 0 and t = 110 gives 0.5. After death time 90 it falls linearly: 145 gives 0.5 and 200
		// gives 0.
		if (pLivingEntity.getInvulnerableTicks() > 0)
			glow = Mth.lerp((220 - pLivingEntity.getInvulnerableTicks()) / 220.0f, 0.0f, 1.0f);
		else if (pLivingEntity.deathTime > 90)
			glow = Mth.lerp(((float)pLivingEntity.deathTime - 90) / 110, 1.0f, 0.0f);
		else
			glow = 1.0f;
		// Uses a fixed packed light of sky 15 and block 0 in place of the entity's light. All four
		// ARGB channels are scaled by glow, so colour and opacity fade together.
		this.getParentModel().renderToBuffer(pPoseStack, vertexconsumer, 15728640, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(glow * 255), (int)(glow * 255), (int)(glow * 255), (int)(glow * 255)));
	
		if (pLivingEntity.getInvulnerableTicks() > -20 && pLivingEntity.getInvulnerableTicks() < 0) {
			VertexConsumer vertexconsumer1 = pBuffer.getBuffer(RenderType.eyes(FLASH_LOCATION));
			
			// Flash is (20 + t)/20, so t = -19 gives 0.05 and t = -1 gives 0.95. This pass uses
			// the entity's own packed light.
			float flash = (20.0F + pLivingEntity.getInvulnerableTicks()) / 20;
			this.getParentModel().renderToBuffer(pPoseStack, vertexconsumer1, pPackedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(flash * 255), (int)(flash * 255), (int)(flash * 255), (int)(flash * 255)));
		
		}
	
	}

	/**
	 * Returns the same shared glow render type that render draws with.
	 */
	public RenderType renderType() {
		return RENDERTYPE;
	}
}
