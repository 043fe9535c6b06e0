/*
 * Bootstraps the mod: the constructor hooks handlers onto the mod event bus, registers the
 * deferred registries and binds the common and client config specs to their files. Attribute
 * creation, common setup and load-complete then run as the loader fires those events. Common setup
 * raises the static configLoaded flag before queueing attribute supplier population, and
 * load-complete finally resizes the vanilla wither's hitbox.
 */
package com.raldalix.witherreincarnated;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.attributes.CustomAttributeSuppliers;
import com.raldalix.witherreincarnated.config.WRClientConfig;
import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.raldalix.witherreincarnated.init.ParticleTypeInit;
import com.raldalix.witherreincarnated.init.SoundEventInit;
import com.raldalix.witherreincarnated.network.Messages;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.slf4j.Logger;

@Mod(WitherReincarnated.MODID)
public class WitherReincarnated {
    public static final String MODID = "witherreincarnated";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Starts false and is set true only in commonSetup, so other code can read it to tell whether
     * setup has run.
     */
    public static boolean configLoaded;

    public WitherReincarnated(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::addAttributes);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onLoadComplete);
        modEventBus.addListener(Messages::register);
        WRAttachments.REGISTER.register(modEventBus);
        SoundEventInit.REGISTER.register(modEventBus);
        ParticleTypeInit.REGISTER.register(modEventBus);

        // Both configs are stored under a witherreincarnated subfolder, one file for common
        // settings and one for client-only settings.
        modContainer.registerConfig(ModConfig.Type.COMMON, WRCommonConfig.SPEC, "witherreincarnated/common.toml");
        modContainer.registerConfig(ModConfig.Type.CLIENT, WRClientConfig.SPEC, "witherreincarnated/client.toml");
    }

    private void addAttributes(EntityAttributeCreationEvent event){
        CustomAttributeSuppliers.populateConfigurableAttributes(event);
    }

    private void commonSetup(FMLCommonSetupEvent event){
        configLoaded = true;
        // enqueueWork defers population until after the parallel setup dispatch and runs it on the
        // main thread, away from other mods' setup threads.
        event.enqueueWork(CustomAttributeSuppliers::populateAttributeSuppliers);
    }

    private void onLoadComplete(FMLLoadCompleteEvent event){
        // Runs at load-complete so the wither's dimensions are overridden after entity types are
        // registered, giving it a 1.9 wide by 3.5 tall scalable box.
        EntityType.WITHER.dimensions = EntityDimensions.scalable(1.9f, 3.5f);
    }
}
