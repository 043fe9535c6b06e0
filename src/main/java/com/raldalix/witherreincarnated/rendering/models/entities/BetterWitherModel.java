/*
 * Builds and poses a wither model. createLayer produces two meshes: the body layer, which has wing
 * cubes, and the armour layer, which has none. The constructor walks the fixed part tree root →
 * everything → body → heads, tail, wings and netherStar, so the child names here must match those
 * in createLayer. On each frame setupAnim resets every pose. Then, only for a wither that has an
 * entry in the shared HandleAnimationsEvent.witherAnimations map, it plays keyframe animations and
 * adds the interpolated lean, the laser or look angles and the side-head turns.
 * translateNetherStar replays the same chain of transforms onto a pose stack.
 */
package com.raldalix.witherreincarnated.rendering.models.entities;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.rendering.models.entities.animations.BetterWitherAnimations;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class BetterWitherModel<T extends WitherBoss> extends HierarchicalModel<T> {
	/**
	 * Both locations use the same id and differ only in the layer name.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither"), "main");
	public static final ModelLayerLocation ARMOUR_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "wither"), "armour");

    private final ModelPart root;
    private final ModelPart everything;
    private final ModelPart body;
	private final ModelPart heads;
	private final ModelPart mHead;
	private final ModelPart lHead;
	private final ModelPart rHead;
	private final ModelPart tail;
	private final ModelPart wings;
	private final ModelPart leftWing;
	private final ModelPart rightWing;
	private final ModelPart netherStar;

    /**
     * Each getChild lookup must find a part that createLayer added, so renaming a part on only one
     * side breaks construction.
     */
    public BetterWitherModel(ModelPart root) {
        this.root = root;
        this.everything = root.getChild("everything");
		this.body = everything.getChild("body");
		this.heads = body.getChild("heads");
		this.mHead = heads.getChild("mHead");
		this.lHead = heads.getChild("lHead");
		this.rHead = heads.getChild("rHead");
		this.tail = body.getChild("tail");
		this.wings = body.getChild("wings");
		this.leftWing = wings.getChild("leftWing");
		this.rightWing = wings.getChild("rightWing");
		this.netherStar = body.getChild("netherStar");
    }

	public static LayerDefinition createBodyLayer() { return BetterWitherModel.createLayer(new CubeDeformation(0.0F), true); }

	/**
	 * The 0.5 inflation only reaches cubes that take the deformation argument. With wings false,
	 * that leaves just the tail, and both wing parts stay empty.
	 */
	public static LayerDefinition createArmourLayer() { return BetterWitherModel.createLayer(new CubeDeformation(0.5F), false); }

	/**
	 * The body and head boxes always use a fixed zero deformation, whatever is passed in. The wing
	 * parts are created even when wings is false, so the constructor's lookups still succeed.
	 */
	public static LayerDefinition createLayer(CubeDeformation deformation, boolean wings) {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();
		
		PartDefinition everything = partdefinition.addOrReplaceChild("everything", CubeListBuilder.create(), PartPose.offset(0.0F, 3.0F, 0.0F));

		PartDefinition body = everything.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(0, 24).addBox(-2.0F, -3.0F, -2.0F, 4.0F, 18.0F, 4.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-12.0F, -7.0F, -2.0F, 24.0F, 4.0F, 4.0F, new CubeDeformation(0.0F))
				.texOffs(16, 24).addBox(-8.0F, -7.0F, -10.0F, 16.0F, 10.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(0, 50).addBox(-6.0F, 3.0F, -10.0F, 12.0F, 4.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.0F, 0.0F));

		PartDefinition heads = body.addOrReplaceChild("heads", CubeListBuilder.create(), PartPose.offset(0.0F, -7.0F, 0.0F));

		// The second box covers the same space from texture offset (32, 0), shrunk by 0.5, so it
		// sits just inside the first.
		PartDefinition mHead = heads.addOrReplaceChild("mHead",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-4.0F, -8.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
						.texOffs(32, 0)
						.addBox(-4.0F, -8.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(-0.5F)),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// The side heads sit 16 units to each side of the centre head. This one is pivoted at (16,
		// 1, -1), and its box is lowered by 5, so it spans y -3 to 5.
		PartDefinition lHead = heads.addOrReplaceChild("lHead",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-4.0F, -8.0F+5.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
						.texOffs(32, 0)
						.addBox(-4.0F, -8.0F+5.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(-0.5F)),
				PartPose.offset(4.0F*4.0F, -6.0F + 7.0F, -1.0F));

		// Mirror of lHead, pivoted at (-16, 2, 1), with the box lowered by 3 so it spans y -5 to
		// 3.
		PartDefinition rHead = heads.addOrReplaceChild("rHead",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-4.0F, -8.0F+3.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
						.texOffs(32, 0)
						.addBox(-4.0F, -8.0F+3.0F, -4.0F,
								8.0F, 8.0F, 8.0F, new CubeDeformation(-0.5F)),
				PartPose.offset(-4.0F*4.0F, -6.0F + 8.0F, 1.0F));

		PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 46).addBox(-1, 0, -2, 2, 12, 3, deformation), PartPose.offset(0, 14, 1));

		PartDefinition wingsPart = body.addOrReplaceChild("wings", CubeListBuilder.create(), PartPose.offset(0.0F, -6.0F, 2.0F));
		CubeListBuilder leftWingCubes = CubeListBuilder.create().texOffs(0, 97);
		// The right wing mirrors the shared texture, and its box runs from -40 to 0 while the left
		// runs from 0 to 40, so both hinge on the wings pivot.
		CubeListBuilder rightWingCubes = CubeListBuilder.create().texOffs(0, 97).mirror();
		if (wings) {
			leftWingCubes.addBox(0.0F, -18.0F, 0.0F, 40, 30, 1, deformation);
			rightWingCubes.addBox(-40.0F, -18.0F, 0.0F, 40, 30, 1, deformation);
		}
		PartDefinition leftWing = wingsPart.addOrReplaceChild("leftWing", leftWingCubes, PartPose.offset(0.0F, 0.0F, 0.0F));
		PartDefinition rightWing = wingsPart.addOrReplaceChild("rightWing", rightWingCubes, PartPose.offset(0.0F, 0.0F, 0.0F));

		// An empty anchor 6 units in front of the body, used only as a transform target by
		// translateNetherStar.
		PartDefinition netherStar = body.addOrReplaceChild("netherStar", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, -6.0F));

		return LayerDefinition.create(meshdefinition, 128, 128);
	}

    public ModelPart root() {
        return root;
    }

    /**
     * The transforms are applied parent first, down to the star. Calling this after setupAnim
     * makes it include the current pose.
     */
    public void translateNetherStar(PoseStack poseStack) {
    	this.root().translateAndRotate(poseStack);
        this.everything.translateAndRotate(poseStack);
    	this.body.translateAndRotate(poseStack);
    	this.netherStar.translateAndRotate(poseStack);
    }

    @Override
    public void setupAnim(T wither, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {

    	// animate and the += steps below add to the current pose, so without this reset the
    	// rotations would build up from frame to frame.
    	root().getAllParts().forEach(ModelPart::resetPose);

		if (HandleAnimationsEvent.witherAnimations.containsKey(wither)) {

			HandleAnimationsEvent.WitherAnimations witherAnims = HandleAnimationsEvent.witherAnimations.get(wither);

			AnimationState constantState = witherAnims.constantAnimationState;

			// Only one of spawning, stunned or idle plays, in that order of priority, and all
			// three share constantState.
			if(wither.getInvulnerableTicks()>0) {
				this.animate(constantState, BetterWitherAnimations.spawning, pAgeInTicks);
			}
			else if (witherAnims.stunTick > 0) {
				this.animate(constantState, BetterWitherAnimations.stunned, pAgeInTicks);
			}
			else {
				this.animate(constantState, BetterWitherAnimations.idle, pAgeInTicks);
			}


            // The charge, barrage and death animations each run on their own state, layered over
            // the base pose.
            this.animate(constantState, BetterWitherAnimations.constant, pAgeInTicks);

            this.animate(witherAnims.chargeAnimationState, BetterWitherAnimations.charge, pAgeInTicks);

            this.animate(witherAnims.barrageAnimationState, BetterWitherAnimations.barrage, pAgeInTicks);

            this.animate(witherAnims.deathAnimationState, BetterWitherAnimations.death, pAgeInTicks);

			// The lean is interpolated with the partial tick. For example, old 10°, new 20° and
			// partial 0.5 give 15° added to the body and taken off the wings. Because wings is a
			// child of body, the two cancel, and the wings keep their pitch.
			if (!witherAnims.deathAnimationState.isStarted() && witherAnims.barrageTick <= 0) {
				this.body.xRot += Math.toRadians(
						Mth.lerp(
								Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false),
								witherAnims.forwardLeanO,
								witherAnims.forwardLean)
				);

				this.wings.xRot -= Math.toRadians(
						Mth.lerp(
								Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false),
								witherAnims.forwardLeanO,
								witherAnims.forwardLean)
				);
			}

			// This assumes laserAngleO is set whenever laserAngle is. mHead gets the body's whole
			// pitch added, so it ends up tilted twice once the later heads counter-rotation
			// removes one copy.
			if (witherAnims.laserAngle != null && (witherAnims.laserAngle.x != 0 || witherAnims.laserAngle.y != 0)) {
				this.body.xRot += Math.toRadians(
						Mth.lerp(
								Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false),
								witherAnims.laserAngleO.x,
								witherAnims.laserAngle.x)
				);
				this.mHead.xRot += this.body.xRot;
			} else {
				// Outside a laser, the centre head follows the look yaw and pitch, converted from
				// degrees to radians.
				this.mHead.yRot +=  pNetHeadYaw * 0.017453292F;
				this.mHead.xRot +=  pHeadPitch * 0.017453292F;
			}

			// The config is read on every frame, so toggling it takes effect right away.
			if (WRClientConfig.remove_wither_wings.get())
				this.wings.visible = false;
			else
				this.wings.visible = true;

			// Index 0 drives rHead and index 1 drives lHead in the wither's per-head rotation
			// arrays.
			setupHeadRotation(wither, this.rHead, 0);
			setupHeadRotation(wither, this.lHead, 1);

			// During a barrage all three heads lose every rotation added above, and the heads
			// group is not counter-rotated.
			if (witherAnims.barrageTick > 0) {
				this.mHead.xRot = 0.0F;
				this.lHead.xRot = 0.0F;
				this.rHead.xRot = 0.0F;
				this.mHead.yRot = 0.0F;
				this.lHead.yRot = 0.0F;
				this.rHead.yRot = 0.0F;
			}
			else {
				// Subtracting the body's pitch keeps the head group from tipping along with the
				// body.
				this.heads.xRot -= this.body.xRot;
			}
		}
    }

	/**
	 * Yaw is made relative to the body. For example, an old head yaw of 30, a new one of 50 and a
	 * partial of 0.5 give 40. With a body yaw of 10 that leaves 30°, about 0.524 rad.
	 */
	private static<T extends WitherBoss> void setupHeadRotation(T wither, ModelPart pPart, int head) {
		float f = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
		pPart.yRot += (Mth.lerp(f, wither.yRotOHeads[head], wither.getHeadYRot(head)) - wither.yBodyRot) * ((float)Math.PI / 180F);
		pPart.xRot += Mth.lerp(f, wither.xRotOHeads[head], wither.getHeadXRot(head)) * ((float)Math.PI / 180F);
	}
}
