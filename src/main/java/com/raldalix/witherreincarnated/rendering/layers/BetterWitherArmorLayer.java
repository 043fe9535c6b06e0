/*
 * Adds a scrolling energy-swirl armour shell to a BetterWitherModel wither, but only while
 * HandleAnimationsEvent.witherAnimations holds an entry for this wither with displayingArmour set.
 * The inherited EnergySwirlLayer does the drawing and calls back into xOffset, getTextureLocation
 * and model for the scroll, texture and shell geometry.
 */
package com.raldalix.witherreincarnated.rendering.layers;

import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BetterWitherArmorLayer extends EnergySwirlLayer<WitherBoss, BetterWitherModel<WitherBoss>> {
	private static final ResourceLocation WITHER_ARMOR_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_armour.png");
	/**
	 * A separate model baked from the armour layer location, so the shell's geometry is its own
	 * and not the parent body model.
	 */
	private final BetterWitherModel<WitherBoss> model;

	public BetterWitherArmorLayer(RenderLayerParent<WitherBoss, BetterWitherModel<WitherBoss>> pRenderer, EntityModelSet pModels) {
		super(pRenderer);
		this.model = new BetterWitherModel<>(pModels.bakeLayer(BetterWitherModel.ARMOUR_LAYER_LOCATION));
	}

	@Override
	public void render(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, WitherBoss pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTick, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
		// containsKey is checked first, so a wither with no entry in the shared map gets no armour
		// instead of failing on a null lookup.
		if (HandleAnimationsEvent.witherAnimations.containsKey(pLivingEntity) && HandleAnimationsEvent.witherAnimations.get(pLivingEntity).displayingArmour)
			super.render(pPoseStack, pBuffer, pPackedLight, pLivingEntity, pLimbSwing, pLimbSwingAmount, pPartialTick, pAgeInTicks, pNetHeadYaw, pHeadPitch);
	}

	/**
	 * Same cosine sway as the skull aura, but with a smaller amplitude of 3; it passes through 3
	 * at tick 0.
	 */
	protected float xOffset(float pTickCount) {
		return Mth.cos(pTickCount * 0.02F) * 3.0F;
	}

	protected ResourceLocation getTextureLocation() {
		return WITHER_ARMOR_LOCATION;
	}

	protected EntityModel<WitherBoss> model() {
		return this.model;
	}
}
