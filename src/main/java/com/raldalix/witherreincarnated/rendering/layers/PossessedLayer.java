/*
 * Overlays a possession effect on any living-entity renderer, driven by the entity's POSSESSED
 * attachment. It builds a companion texture name from the entity's own texture and draws it
 * emissively if that texture loaded. During the first 10 ticks of possession it also adds a fading
 * flash texture and lightning. After possession ends, the companion texture fades while the
 * cooldown is between 1 and 9.
 */
package com.raldalix.witherreincarnated.rendering.layers;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.utils.RenderingUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class PossessedLayer<T extends LivingEntity> extends RenderLayer<T, EntityModel<T>> {
	public final RenderLayerParent<T, EntityModel<T>> renderer;
	public static final ResourceLocation FLASH_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/possession.png");

	public PossessedLayer(RenderLayerParent<T, EntityModel<T>> pRenderer) {
		super(pRenderer);
		this.renderer = pRenderer;
	}

	@Override
	public void render(PoseStack stack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		PossessedCapability cap = entity.getData(WRAttachments.POSSESSED);
		// Nothing is drawn unless the entity is possessed or its cooldown is strictly between 0
		// and 10.
		if (cap.isPossessed() || (cap.possessionCooldown  > 0 && cap.possessionCooldown < 10)) {
			ResourceLocation texture = this.renderer.getTextureLocation(entity);
			// Inserts the suffix before the first dot in the path, so
			// minecraft:textures/entity/zombie/zombie.png becomes
			// minecraft:textures/entity/zombie/zombie_possessed_witherreincarnated.png.
			ResourceLocation possessedTexture = ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), texture.getPath().substring(0, texture.getPath().indexOf(".")) + "_possessed_witherreincarnated" + texture.getPath().substring(texture.getPath().indexOf(".")));
			// The companion texture counts as present only if the texture manager returns
			// something other than the shared missing-texture instance.
			boolean hasPossessedTexture = Minecraft.getInstance().getTextureManager().getTexture(possessedTexture) != MissingTextureAtlasSprite.getTexture();
			
			if (cap.isPossessed()) {
				if (hasPossessedTexture) {
					VertexConsumer vertexconsumer = buffer.getBuffer(RenderType.eyes(possessedTexture));
					this.getParentModel().renderToBuffer(stack, vertexconsumer, packedLight, OverlayTexture.NO_OVERLAY, -1);
				}
		
				if (cap.possessedFor < 10) {
					VertexConsumer vertexconsumer1 = buffer.getBuffer(RenderType.eyes(FLASH_LOCATION));
					
					// possessedFor 0 gives full flash, 5 gives 0.5, and 9 gives 0.1; the flash
					// value scales all four ARGB channels.
					float flash = 1.0f - (float)cap.possessedFor / 10.0f;
					this.getParentModel().renderToBuffer(stack, vertexconsumer1, packedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(flash * 255), (int)(flash * 255), (int)(flash * 255), (int)(flash * 255)));
					
					// The first argument multiplies the entity id by tickCount, so it changes
					// every tick; the body yaw is negated, and the last vector is a small scale
					// with Y flipped.
					RenderingUtils.renderLightning(stack, buffer, entity.getId() * entity.tickCount, -entity.yBodyRot, null, new Vector3f(0.025f, -0.025f, 0.025f));
				}	
			}
			else {
				if (hasPossessedTexture && cap.possessionCooldown > 0 && cap.possessionCooldown < 10) {
					VertexConsumer vertexconsumer = buffer.getBuffer(RenderType.eyes(possessedTexture));
				
					// Cooldown 1 gives 0.9 and 9 gives 0.1; the possessed texture is tinted and
					// faded by this value on all four channels.
					float flash = 1.0f - (float)cap.possessionCooldown / 10.0f;
					this.getParentModel().renderToBuffer(stack, vertexconsumer, packedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(flash * 255), (int)(flash * 255), (int)(flash * 255), (int)(flash * 255)));
				}
			}
		}
	}
}
