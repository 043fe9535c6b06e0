// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

/**
 * Models an item as just its texture path and draws two flat quads at z ±1/32, ignoring display
 * context, hand, light and overlay.
 */
public class ItemRenderer {
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
        return () -> texture;
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffer, int light, int overlay, BakedModel model) {
        if (stack.isEmpty()) return;
        VertexConsumer vc = buffer.getBuffer(RenderType.itemEntityTranslucentCull(model.texture()));
        Matrix4f m = pose.last().pose();
        for (float z : new float[]{-1 / 32F, 1 / 32F}) {
            vc.addVertex(m, -0.5F, -0.5F, z).setColor(-1);
            vc.addVertex(m, 0.5F, -0.5F, z).setColor(-1);
            vc.addVertex(m, 0.5F, 0.5F, z).setColor(-1);
            vc.addVertex(m, -0.5F, 0.5F, z).setColor(-1);
        }
    }
}
