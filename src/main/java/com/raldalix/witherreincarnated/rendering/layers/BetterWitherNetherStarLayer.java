/*
 * Draws an item inside the wither model's ribcage. The item id is read from the client config on
 * every frame. It is positioned by the model's translateNetherStar, then drawn with the ground
 * display transform at a fixed full light, whatever the wither's own lighting. The pose stack is
 * pushed and popped, so none of these transforms leak to later layers.
 */
package com.raldalix.witherreincarnated.rendering.layers;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BetterWitherNetherStarLayer<T extends WitherBoss, M extends BetterWitherModel<T>> extends RenderLayer<T, M> {

	private final ItemRenderer itemRenderer;
	
	public BetterWitherNetherStarLayer(RenderLayerParent<T, M> pRenderer, ItemRenderer itemRenderer) {
		super(pRenderer);
		this.itemRenderer = itemRenderer;
	}

	@Override
	public void render(PoseStack stack, MultiBufferSource buffer,
			int packedLight, T entity, float limbSwing, float limbSwingAmount,
			float partialTicks, float ageInTicks, float netHeadYaw,
			float headPitch) {
		stack.pushPose();
		// Fixed at 1; it is only used for the sign flip below, which mirrors X and Y into the
		// model's orientation.
		float scale = 1.0f;
		
		// Applied before the model's part transform, so this 0.1 up, 0.05 forward nudge is in the
		// renderer's frame, not the part's.
		stack.translate(0.0d, 0.1d, 0.05d);
		
		this.getParentModel().translateNetherStar(stack);
		
		stack.scale(-scale, -scale, scale);
		
		// The config string is parsed on every render call, so a change shows on the next frame; a
		// malformed id makes parse throw.
		ItemStack itemstack = (BuiltInRegistries.ITEM.get(ResourceLocation.parse(WRClientConfig.wither_ribcage_item.get()))).getDefaultInstance();
		
		if (itemstack != null) {
			// Resolves the item model with the entity's level, no living entity, and the entity id
			// as the seed.
			BakedModel bakedmodel = this.itemRenderer.getModel(itemstack, entity.level(), null, entity.getId());
			
	        // Drawn with the GROUND display transform at packed light 15728640 (sky 15, block 0).
	        this.itemRenderer.render(itemstack, ItemDisplayContext.GROUND, false, stack, buffer, 15728640, OverlayTexture.NO_OVERLAY, bakedmodel);
		}
		
		stack.popPose();
	}
	
}
