// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/**
 * Maps each registered entity type to a renderer and forwards culling and drawing to it,
 * translating the pose by the entity position plus render offset.
 */
public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    public void prepare(Camera camera) { cameraOrientation = camera.rotation(); }

    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers, EntityRendererProvider.Context context) {
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            EntityRendererProvider<?> provider = providers.get(type);
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
            // Types without a provider get a fallback: living ones a single box model, others a
            // renderer that draws nothing, where the game throws instead.
            renderers.put(type, provider != null ? provider.create(context)
                    : type.isLiving() ? new BoxRenderer<>(context, texture) : new EntityRenderer<Entity>(context) {
                public ResourceLocation getTextureLocation(Entity e) { return texture; }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.getType()); }

    public <T extends Entity> boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super T> r = getRenderer(entity);
        return r != null && r.shouldRender(entity, frustum, camX, camY, camZ);
    }

    public <T extends Entity> void render(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack stack, MultiBufferSource buffer) {
        EntityRenderer<? super T> r = getRenderer(entity);
        Vec3 offset = r.getRenderOffset(entity, partialTick);
        stack.pushPose();
        stack.translate(x + offset.x, y + offset.y, z + offset.z);
        r.render(entity, yaw, partialTick, stack, buffer, r.getPackedLightCoords(entity));
        stack.popPose();
    }

    static final class BoxRenderer<T extends LivingEntity> extends LivingEntityRenderer<T, EntityModel<T>> {
        private final ResourceLocation texture;

        BoxRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
            super(context, new EntityModel<T>() {
                private final ModelPart body = new ModelPart(List.<float[]>of(new float[]{-4, 0, -4, 4, 24, 4}), Map.of());

                public void setupAnim(T e, float a, float b, float c, float d, float f) {}

                public void renderToBuffer(PoseStack s, VertexConsumer v, int light, int overlay, int color) { body.render(s, v, light, overlay, color); }
            }, 0.5F);
            this.texture = texture;
        }

        public ResourceLocation getTextureLocation(T entity) { return texture; }
    }
}
