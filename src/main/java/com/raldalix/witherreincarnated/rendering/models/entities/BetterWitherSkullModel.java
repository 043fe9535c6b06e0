package com.raldalix.witherreincarnated.rendering.models.entities;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

/**
 * Model for the wither skull projectile: a single head cut from the wither's own 128x128 texture
 * (the same UVs as the wither's heads), so the skull renderer can draw it with the wither texture.
 */
public class BetterWitherSkullModel extends HierarchicalModel<WitherSkull> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither_skull"), "main");
	public static final ModelLayerLocation DANGEROUS_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither_skull"), "dangerous");

	private final ModelPart root;
	private final ModelPart head;

	public BetterWitherSkullModel(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
	}

	public static LayerDefinition createBodyLayer() { return BetterWitherSkullModel.createLayer(0.0F); }

	/**
	 * The dangerous skull is the same head inflated by 1 pixel on every side.
	 */
	public static LayerDefinition createBodyLayerDangerous() { return BetterWitherSkullModel.createLayer(1.0F); }

	/**
	 * Two boxes like each wither head: texture 0,0 inflated by grow and texture 32,0 by grow - 0.5.
	 * The head's pivot is its centre, 20 pixels down in model space; with the renderer's 1.501
	 * shift that is 4 pixels above the skull's position, so the head's bottom sits on it.
	 */
	private static LayerDefinition createLayer(float grow) {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		partdefinition.addOrReplaceChild("head",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(grow))
						.texOffs(32, 0)
						.addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(grow - 0.5F)),
				PartPose.offset(0.0F, 20.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	public ModelPart root() {
		return root;
	}

	/**
	 * The renderer passes zeros, so the head takes the skull's own rotation. The renderer mirrors
	 * X and Y, which turns the model's -Z face (the face) around; adding 180° to the yaw points it
	 * along the skull's flight.
	 */
	@Override
	public void setupAnim(WitherSkull pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
		this.head.yRot = (pEntity.getYRot() + 180.0F) * ((float)Math.PI / 180F);
		this.head.xRot = pEntity.getXRot() * ((float)Math.PI / 180F);
	}
}
