// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity's model under a pose built from interpolated body rotation, a flipped Y
 * axis and a fixed 1.501 shift, then each added layer in order.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    public M getModel() { return model; }

    public void render(T entity, float yaw, float partialTick, PoseStack stack, MultiBufferSource buffer, int light) {
        stack.pushPose();
        float bodyRot = entity.yBodyRotO + partialTick * Mth.wrapDegrees(entity.yBodyRot - entity.yBodyRotO);
        float headRot = entity.yHeadRotO + partialTick * Mth.wrapDegrees(entity.yHeadRot - entity.yHeadRotO);
        float netHeadYaw = Mth.wrapDegrees(headRot - bodyRot);
        float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float age = entity.tickCount + partialTick;
        setupRotations(entity, stack, age, bodyRot, partialTick, 1.0F);
        stack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, stack, partialTick);
        stack.translate(0.0, -1.501, 0.0);
        float swing = entity.walkAnimation.position(partialTick), swingAmount = entity.walkAnimation.speed(partialTick);
        model.setupAnim(entity, swing, swingAmount, age, netHeadYaw, headPitch);
        RenderType type = getRenderType(entity, true, false, false);
        if (type != null) model.renderToBuffer(stack, buffer.getBuffer(type), light, OverlayTexture.pack(0, entity.hurtTime > 0 || entity.deathTime > 0 ? 3 : 10), -1);
        for (RenderLayer<T, M> layer : layers) layer.render(stack, buffer, light, entity, swing, swingAmount, partialTick, age, netHeadYaw, headPitch);
        stack.popPose();
        super.render(entity, yaw, partialTick, stack, buffer, light);
    }

    @Nullable
    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return bodyVisible ? model.renderType(getTextureLocation(entity)) : null;
    }

    protected void setupRotations(T entity, PoseStack stack, float ageInTicks, float bodyRot, float partialTick, float scale) {
        stack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        // The death tilt grows linearly here; the game eases it with a square root, and sleeping
        // or spinning poses are not applied.
        if (entity.deathTime > 0) stack.mulPose(Axis.ZP.rotationDegrees(Math.min(1.0F, (entity.deathTime + partialTick) / 20.0F) * getFlipDegrees(entity)));
    }

    protected float getFlipDegrees(T entity) { return 90.0F; }

    protected void scale(T entity, PoseStack stack, float partialTick) {}
}
