/*
 * Wires client-only rendering pieces into the mod event bus. It registers model layer definitions
 * for the wither and its skull, and replaces the renderers of the vanilla wither and wither skull
 * entity types. It binds sprite sets for the two custom particle types and adds a possession
 * overlay layer to living-entity renderers. The game fires each registration event itself, and no
 * handler here is called directly.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.particles.AbsorbParticle;
import com.raldalix.witherreincarnated.particles.HugeSmokeParticle;
import com.raldalix.witherreincarnated.rendering.BetterWitherRenderer;
import com.raldalix.witherreincarnated.rendering.BetterWitherSkullRenderer;
import com.raldalix.witherreincarnated.rendering.layers.PossessedLayer;
import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherModel;
import com.raldalix.witherreincarnated.rendering.models.entities.BetterWitherSkullModel;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "witherreincarnated", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each location gets its own factory, so the armour and dangerous-skull variants are
        // defined apart from the base meshes and can be looked up independently.
        event.registerLayerDefinition(BetterWitherModel.LAYER_LOCATION, BetterWitherModel::createBodyLayer);
        event.registerLayerDefinition(BetterWitherModel.ARMOUR_LAYER_LOCATION, BetterWitherModel::createArmourLayer);
        event.registerLayerDefinition(BetterWitherSkullModel.LAYER_LOCATION, BetterWitherSkullModel::createBodyLayer);
        event.registerLayerDefinition(BetterWitherSkullModel.DANGEROUS_LAYER_LOCATION, BetterWitherSkullModel::createBodyLayerDangerous);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Registering against the vanilla entity types means every wither and wither skull in the
        // game is drawn by these renderers.
        event.registerEntityRenderer(EntityType.WITHER, BetterWitherRenderer::new);
        event.registerEntityRenderer(EntityType.WITHER_SKULL, BetterWitherSkullRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        // The provider constructors receive the sprite set the game loads for each particle type.
        event.registerSpriteSet(ParticleTypeInit.ABSORB.get(), AbsorbParticle.Provider::new);
        event.registerSpriteSet(ParticleTypeInit.HUGE_SMOKE.get(), HugeSmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Walks every entity type the event offers. Only renderers extending LivingEntityRenderer
        // accept this kind of layer, so other renderers are skipped. Each matching renderer,
        // vanilla or modded, gets one new PossessedLayer.
        for (EntityType<?> entityType : event.getEntityTypes()) {
            EntityRenderer<?> entityRenderer = event.getRenderer(entityType);
            if (entityRenderer instanceof LivingEntityRenderer livingEntityRenderer) {
                livingEntityRenderer.addLayer(new PossessedLayer<>(livingEntityRenderer));
            }
        }
    }
}
