/*
 * Hooks the possessed capability into Forge: setup adds one listener on the game event bus that
 * attaches the capability to every Mob, and one on the mod event bus that registers the capability
 * type. Neither handler carries a subscriber annotation, so setup has to be called for either to
 * fire.
 */
package com.raldalix.witherreincarnated.events;

import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapabilityProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class CapabilityEvents {

    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Mob) {
            LazyOptional<PossessedCapability> possessed = event.getObject().getCapability(PossessedCapabilityProvider.CAP);
            // Skips attaching when an earlier provider already exposes CAP on this mob, so the mob
            // never holds two providers for it.
            if (!possessed.isPresent()) {
                event.addCapability(new ResourceLocation("witherreincarnated", "possessed_capability"), new PossessedCapabilityProvider());
            }
        }
    }

    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PossessedCapability.class);
    }

    public static void setup() {
        IEventBus eventBus = MinecraftForge.EVENT_BUS;
        // The generic listener with Entity.class only receives AttachCapabilitiesEvent<Entity>,
        // not attach events for other object types.
        eventBus.addGenericListener(Entity.class, CapabilityEvents::onAttachCapabilities);
        // Capability registration fires on the mod bus, not the game bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CapabilityEvents::onRegisterCapabilities);
    }
}
