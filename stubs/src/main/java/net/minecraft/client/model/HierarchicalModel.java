// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Optional;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public HierarchicalModel() { super(); }

    public void renderToBuffer(PoseStack stack, VertexConsumer buffer, int light, int overlay, int color) { root().render(stack, buffer, light, overlay, color); }

    public abstract ModelPart root();

    public Optional<ModelPart> getAnyDescendantWithName(String name) { return name.equals("root") ? Optional.of(root()) : root().find(name); }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks) { animate(state, definition, ageInTicks, 1.0F); }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks, float speed) {
        state.updateTime(ageInTicks, speed);
        if (state.isStarted()) KeyframeAnimations.animate(this, definition, state.getAccumulatedTime(), 1.0F);
    }
}
