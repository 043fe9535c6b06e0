/*
 * During the late part of the invulnerable spawn charge and the end of the death animation, draws
 * the parent wither model twice. The first pass uses a dragon-explosion alpha effect whose
 * strength follows the active timer. The second is a decal of the normal or invulnerable texture.
 * Which decal is used depends on which texture constant the parent renderer currently returns.
 */
package com.raldalix.witherreincarnated.rendering.layers;

import com.raldalix.witherreincarnated.rendering.BetterWitherRenderer;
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
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BetterWitherExplodingLayer<T extends WitherBoss> extends RenderLayer<T, BetterWitherModel<T>> {
	/**
	 * All three render types are built once and reused on every frame.
	 */
	private static final RenderType EXPLOSION_RENDERTYPE = RenderType.dragonExplosionAlpha(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_exploding.png"));
	private static final RenderType DECAL_RENDERTYPE = RenderType.entityDecal(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither.png"));
	private static final RenderType DECAL_RENDERTYPE_INVULNERABLE = RenderType.entityDecal(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_invulnerable.png"));
	private final RenderLayerParent<T, BetterWitherModel<T>> renderer;

	public BetterWitherExplodingLayer(RenderLayerParent<T, BetterWitherModel<T>> pRenderer) {
		super(pRenderer);
		this.renderer = pRenderer;
	}

	@Override
	public void render(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
		// Active while more than 60 invulnerable ticks remain, or once death time reaches 90.
		if (pLivingEntity.getInvulnerableTicks() > 60 || pLivingEntity.deathTime >= 90) {
			// Invulnerable ticks take priority whenever they are positive: 150 ticks gives
			// (150-60)/180 = 0.5 and 240 gives 1.0. Otherwise death time is used: 145 gives
			// (145-90)/110 = 0.5.
			float alpha = pLivingEntity.getInvulnerableTicks() > 0 ? ((float)pLivingEntity.getInvulnerableTicks() - 60) / 180 : ((float)pLivingEntity.deathTime - 90) / 110;
			VertexConsumer vertexconsumer = pBuffer.getBuffer(EXPLOSION_RENDERTYPE);
			// Alpha goes only into the ARGB alpha channel, with RGB left at white; the int cast
			// truncates, so 0.5 becomes 127.
			this.getParentModel().renderToBuffer(pPoseStack, vertexconsumer, pPackedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(alpha * 255), 255, 255, 255));
			// Reference comparison: it matches only when the parent returns the exact
			// BetterWitherRenderer.WITHER_INVULNERABLE_LOCATION instance.
			VertexConsumer vertexconsumer1 = pBuffer.getBuffer(this.renderer.getTextureLocation(pLivingEntity) == BetterWitherRenderer.WITHER_INVULNERABLE_LOCATION ? DECAL_RENDERTYPE_INVULNERABLE : DECAL_RENDERTYPE);
			// The decal is drawn after the explosion pass, opaque and untinted.
			this.getParentModel().renderToBuffer(pPoseStack, vertexconsumer1, pPackedLight, OverlayTexture.NO_OVERLAY, -1);
		}

	}
}
