/*
 * Draws the wither boss with a custom model and four extra layers, then adds effects that depend
 * on its state. These are a laser beam aimed by per-entity animation data, a tall beam once
 * deathTime reaches 90, and a lightning burst right after negative invulnerability ticks start.
 * The laser angle and lean come from the shared HandleAnimationsEvent.witherAnimations map, keyed
 * by entity, which both render and setupRotations read. Invulnerability ticks drive the texture,
 * scale, light level and whether the body model is drawn. Two static methods draw camera-facing
 * glow discs for the death flare and the shine, and callers outside this class invoke them.
 */
package com.raldalix.witherreincarnated.rendering;

import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.events.HandleAnimationsEvent;
import com.raldalix.witherreincarnated.rendering.layers.BetterWitherArmorLayer;
import com.raldalix.witherreincarnated.rendering.layers.BetterWitherExplodingLayer;
import com.raldalix.witherreincarnated.rendering.layers.BetterWitherGlowLayer;
import com.raldalix.witherreincarnated.rendering.layers.BetterWitherNetherStarLayer;
import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherModel;
import com.raldalix.witherreincarnated.utils.PositionUtils;
import com.raldalix.witherreincarnated.utils.RenderingUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class BetterWitherRenderer extends MobRenderer<WitherBoss, BetterWitherModel<WitherBoss>> {
    public static final ResourceLocation WITHER_INVULNERABLE_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_invulnerable.png");
    public static final ResourceLocation WITHER_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither.png");

    public static final ResourceLocation LASER_LOCATION = ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/entities/wither_laser.png");

    /**
     * Layers are drawn in the order added. The 1.0F is the shadow radius.
     */
    public BetterWitherRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new BetterWitherModel<>(pContext.bakeLayer(BetterWitherModel.LAYER_LOCATION)), 1.0F);
        this.addLayer(new BetterWitherExplodingLayer<>(this));
        this.addLayer(new BetterWitherArmorLayer(this, pContext.getModelSet()));
        this.addLayer(new BetterWitherGlowLayer<>(this));
        this.addLayer(new BetterWitherNetherStarLayer<>(this, pContext.getItemRenderer()));
    }


    @Override
    public void render(WitherBoss pEntity, float pEntityYaw, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {
        // The model and layers are drawn first. The pose stack is at the entity's position here,
        // so the effects below translate by offsets from it.
        super.render(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBuffer, pPackedLight);



        // The laser is drawn only for a living wither that has an animation entry. An angle of
        // zero on both axes means no laser.
        if(pEntity.deathTime <= 0 && HandleAnimationsEvent.witherAnimations.containsKey(pEntity)) {
            HandleAnimationsEvent.WitherAnimations anim = HandleAnimationsEvent.witherAnimations.get(pEntity);
            if(anim.laserAngle != null && (anim.laserAngle.x != 0 || anim.laserAngle.y != 0)) {
                pPoseStack.pushPose();
                // Blends the previous tick's angle with the current one so the beam moves smoothly
                // between ticks.
                Vec2 angle = new Vec2(Mth.lerp(pPartialTick, anim.laserAngleO.x, anim.laserAngle.x), Mth.lerp(pPartialTick, anim.laserAngleO.y, anim.laserAngle.y));
                Vec3 laserPos = PositionUtils.getOffsetPos(pEntity.position().add(0, pEntity.getBbHeight() * 0.5, 0), 0, 0, pEntity.getBbWidth() * 0.5, angle.x, angle.y);
                long i = pEntity.level().getGameTime();
                // Turns the world-space origin into an offset from the entity, matching the
                // stack's entity-relative origin.
                pPoseStack.translate(laserPos.x - pEntity.getX(), laserPos.y - pEntity.getY(), laserPos.z - pEntity.getZ());
                // The beacon beam is drawn straight up, so a yaw turn followed by a pitch of
                // angle.x + 90 lays it along the laser direction. At pitch 0 the beam lies level.
                pPoseStack.mulPose(Axis.YP.rotationDegrees(-angle.y));
                pPoseStack.mulPose(Axis.XP.rotationDegrees(angle.x + 90));
                pPoseStack.translate(-0.5, -0.5, -0.5);
                // Game time × 5 scrolls the texture. The beam height is the laser length rounded
                // to the nearest block, so 7.6 gives 8. The radii are 0.2 for the core and 0.3 for
                // the glow.
                BeaconRenderer.renderBeaconBeam(pPoseStack, pBuffer, LASER_LOCATION, pPartialTick, 1.0F, i * 5, 0, Mth.floor(anim.laserLength + 0.5f), DyeColor.WHITE.getTextureDiffuseColor(), 0.2F, 0.3F);
                pPoseStack.popPose();
            }

        }

        // From deathTime 90 onward, a 500-block beam rises from the body centre. The -0.5 offsets
        // in x and z cancel the beacon helper's half-block shift.
        if(pEntity.deathTime >= 90){
            pPoseStack.pushPose();
            Vec3 beacPos = pEntity.position().add(-0.5, pEntity.getBbHeight() * 0.5, -0.5);
            long i = pEntity.level().getGameTime();
            pPoseStack.translate(beacPos.x - pEntity.getX(), beacPos.y - pEntity.getY(), beacPos.z - pEntity.getZ());
            BeaconRenderer.renderBeaconBeam(pPoseStack, pBuffer, LASER_LOCATION, pPartialTick, 1.0F, i * 5, 0, 500, DyeColor.WHITE.getTextureDiffuseColor(), 0.3F, 0.5F);
            pPoseStack.popPose();
        }

        // Fires only while invulnerable ticks run from -1 to -19. The seed id × tickCount changes
        // each tick, so the bolt shape changes too.
        if(pEntity.getInvulnerableTicks() < 0 && pEntity.getInvulnerableTicks() > -20){
            RenderingUtils.renderLightning(pPoseStack, pBuffer, pEntity.getId() * pEntity.tickCount, -pEntity.yBodyRot, new Vec3(0f, pEntity.getBbHeight(), 0f), new Vector3f(1,1,1));
        }

    }

    /**
     * Draws nothing before deathTime 90. The translation subtracts the camera position, so the
     * stack passed in must be camera-relative, not entity-relative.
     */
    public static void tryRenderDeathGlow(WitherBoss pEntity, PoseStack pPoseStack, MultiBufferSource pBuffer){
        if(pEntity.deathTime >= 90){
            Vec3 cameraPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            Vec3 reversedCameraPos = new Vec3(-cameraPos.x, -cameraPos.y, -cameraPos.z);

            Color outlineColour = new Color(WRClientConfig.wither_death_flare_colour.get());
            //pose stack stuff
            pPoseStack.pushPose();
            Vec3 offsetPos = reversedCameraPos.add(pEntity.position().add(0, pEntity.getBbHeight() / 2f,  0));
            pPoseStack.translate(offsetPos.x, offsetPos.y, offsetPos.z);
            VertexConsumer vertexConsumer = pBuffer.getBuffer(WRRenderTypes.GLOW);
            // The camera orientation turns the disc to face the viewer. The rotations and the push
            // by the bounding height that follow place the disc relative to that view.
            pPoseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
            pPoseStack.mulPose(Axis.YP.rotationDegrees(180));
            pPoseStack.translate(0, 0, pEntity.getBbHeight());
            pPoseStack.mulPose(Axis.XP.rotationDegrees(90f));

            Matrix4f matrix4f = pPoseStack.last().pose();
            // p is 0 at deathTime 90, 0.5 at 145 (radius 50) and 1 at 200 (radius 100). The centre
            // alpha fades from 0.75 to 0 over the same span, so at p = 0.5 it is 0.375.
            float p = (pEntity.deathTime - 90f) / 110;
            float radius = 100f * p;
            float pointCount = WRClientConfig.wither_death_flare_detail.get().floatValue();
            // The loop runs 360 × detail times, stepping the angle by 1 / detail each time. A
            // detail of 2 gives 720 steps of half a degree each. Every step adds one four-vertex
            // shape: the centre and three neighbouring rim points.
            for (int i = 0; i < 360f * pointCount; i++) {
                Vec3 point1 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, i / pointCount);
                Vec3 point2 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, (i + 1) / pointCount);
                Vec3 point3 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, (i + 2) / pointCount);

                // The white centre vertex shades out to fully transparent rim vertices in the
                // outline colour, which gives a radial glow.
                vertexConsumer.addVertex(matrix4f, 0F, 0F, 0F).setColor(1, 1, 1, Mth.lerp(p, 0.75f, 0f));
                vertexConsumer.addVertex(matrix4f, (float) point1.x, (float) point1.y, (float) point1.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
                vertexConsumer.addVertex(matrix4f, (float) point2.x, (float) point2.y, (float) point2.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
                vertexConsumer.addVertex(matrix4f, (float) point3.x, (float) point3.y, (float) point3.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
            }
            pPoseStack.popPose();
        }
    }

    public static void tryRenderShine(WitherBoss pEntity, PoseStack pPoseStack, MultiBufferSource pBuffer){
        // Skipped when the configured opacity is 0, and replaced by the death flare from deathTime
        // 90. The radius is fixed at 5 and the disc is pushed out by the bounding width, not the
        // height.
        if(WRClientConfig.wither_shine_opacity.get() > 0 && pEntity.deathTime < 90){
            Vec3 cameraPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            Vec3 reversedCameraPos = new Vec3(-cameraPos.x, -cameraPos.y, -cameraPos.z);

            Color outlineColour = new Color(WRClientConfig.wither_shine_colour.get());
            //pose stack stuff
            pPoseStack.pushPose();
            Vec3 offsetPos = reversedCameraPos.add(pEntity.position().add(0, pEntity.getBbHeight() / 2F, 0));
            pPoseStack.translate(offsetPos.x, offsetPos.y, offsetPos.z);
            VertexConsumer vertexConsumer = pBuffer.getBuffer(WRRenderTypes.GLOW);
            pPoseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
            pPoseStack.mulPose(Axis.YP.rotationDegrees(180));
            pPoseStack.translate(0, 0, pEntity.getBbWidth());
            pPoseStack.mulPose(Axis.XP.rotationDegrees(90f));

            Matrix4f matrix4f = pPoseStack.last().pose();
            float radius = 5f;
            float pointCount = WRClientConfig.wither_shine_detail.get().floatValue();
            for (int i = 0; i < 360f * pointCount; i++) {
                Vec3 point1 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, i / pointCount);
                Vec3 point2 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, (i + 1) / pointCount);
                Vec3 point3 = PositionUtils.getOffsetPos(Vec3.ZERO, radius, 0, 0, 0f, (i + 2) / pointCount);

                vertexConsumer.addVertex(matrix4f, 0F, 0F, 0F).setColor(1, 1, 1, WRClientConfig.wither_shine_opacity.get().floatValue());
                vertexConsumer.addVertex(matrix4f, (float) point1.x, (float) point1.y, (float) point1.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
                vertexConsumer.addVertex(matrix4f, (float) point2.x, (float) point2.y, (float) point2.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
                vertexConsumer.addVertex(matrix4f, (float) point3.x, (float) point3.y, (float) point3.z).setColor(outlineColour.getRed() / 255f, outlineColour.getGreen() / 255f, outlineColour.getBlue() / 255f, 0);
            }
            pPoseStack.popPose();
        }
    }

    protected RenderType getRenderType(WitherBoss pLivingEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
        // Returning null stops the base renderer from drawing the body while invulnerable ticks
        // exceed 60 or once deathTime reaches 90. Layers are still drawn.
        return pLivingEntity.getInvulnerableTicks() <= 60 && pLivingEntity.deathTime < 90 ? super.getRenderType(pLivingEntity, pBodyVisible, pTranslucent, pGlowing) : null;
    }

    public Vec3 getRenderOffset(WitherBoss pEntity, float pPartialTicks) {
        // While powered and not invulnerable, the model shakes by a random Gaussian offset with a
        // spread of 0.05 on each axis.
        return pEntity.isPowered() && pEntity.getInvulnerableTicks() <= 0 ? new Vec3(pEntity.getRandom().nextGaussian() * 0.05, pEntity.getRandom().nextGaussian() * 0.05, pEntity.getRandom().nextGaussian() * 0.05) : super.getRenderOffset(pEntity, pPartialTicks);
    }

    protected void setupRotations(WitherBoss pLivingEntity, PoseStack pPoseStack, float pAgeInTicks, float pRotationYaw, float pPartialTicks, float pScale) {
        super.setupRotations(pLivingEntity, pPoseStack, pAgeInTicks, pRotationYaw, pPartialTicks, pScale);
        if(pLivingEntity.deathTime <= 0 && HandleAnimationsEvent.witherAnimations.containsKey(pLivingEntity)) {
            HandleAnimationsEvent.WitherAnimations anim = HandleAnimationsEvent.witherAnimations.get(pLivingEntity);
            if(anim.laserAngle != null && (anim.laserAngle.x != 0 || anim.laserAngle.y != 0)) {
                // Turns the body by the gap between the laser yaw and the body yaw, both blended
                // across ticks, so the wither faces the way the laser points.
                float yaw = Mth.lerp(pPartialTicks, anim.laserAngleO.y, anim.laserAngle.y) - Mth.lerp(pPartialTicks, pLivingEntity.yBodyRotO, pLivingEntity.yBodyRot);
                pPoseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
            }
            // Moving up half the height, rotating and moving back pivots the lean about the body's
            // middle, not its feet. The lean blend uses the game timer's partial tick, not
            // pPartialTicks.
            pPoseStack.translate(0, pLivingEntity.getBbHeight()/2f, 0);
            pPoseStack.mulPose(Axis.ZP.rotationDegrees(Mth.lerp(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false), anim.leanO, anim.lean)));
            pPoseStack.translate(0, -pLivingEntity.getBbHeight()/2f, 0);
        }
    }

    protected float getFlipDegrees(WitherBoss pLivingEntity) {
        // Returning 0 stops the body tipping over during the death animation.
        return 0.0F;
    }

    public boolean shouldRender(WitherBoss pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        // Always true, so the beams and flares still draw when the body itself is outside the view
        // frustum.
        return true;
    }

    protected int getBlockLightLevel(WitherBoss pEntity, BlockPos pPos) {
        // Full block light whenever the invulnerable texture is showing.
        return this.getTextureLocation(pEntity) == WITHER_INVULNERABLE_LOCATION ? 15 : super.getBlockLightLevel(pEntity, pPos);
    }

    /**
     * Returns the location of an entity's texture.
     */
    public ResourceLocation getTextureLocation(WitherBoss pEntity) {
        int i = pEntity.getInvulnerableTicks();
        // Above 80 ticks the invulnerable texture always shows. From 80 down to 1 it alternates
        // every 5 ticks: 77 / 5 = 15 is odd, so the normal texture shows, while 72 / 5 = 14 shows
        // the invulnerable one.
        return i > 0 && (i > 80 || i / 5 % 2 != 1) ? WITHER_INVULNERABLE_LOCATION : WITHER_LOCATION;
    }

    protected void scale(WitherBoss pLivingEntity, PoseStack pPoseStack, float pPartialTickTime) {
        float f = 1.75F;
        int i = pLivingEntity.getInvulnerableTicks();
        if (i > 0) {
            // Scale grows toward 1.75 as invulnerability counts down: 220 ticks gives 1.0, 110
            // gives 1.375, and 0 or below gives 1.75. Subtracting the partial tick smooths the
            // change between ticks.
            f -= ((float)i - pPartialTickTime) / 220.0F * 0.75F;
        }

        pPoseStack.scale(f, f, f);
    }
}
