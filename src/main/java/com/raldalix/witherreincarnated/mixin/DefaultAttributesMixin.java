package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.attributes.CustomAttributeSuppliers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DefaultAttributes.class)
public abstract class DefaultAttributesMixin {

    /**
     * Living entities build their attributes from this supplier. Types with a config-built supplier
     * get it; before populateAttributeSuppliers has run, and for every other type, the registered
     * supplier is kept.
     */
    @Inject(method = "getSupplier", at = @At("HEAD"), cancellable = true)
    private static void witherreincarnated_useConfigurableAttributes(EntityType<? extends LivingEntity> pLivingEntity, CallbackInfoReturnable<AttributeSupplier> callback) {
        AttributeSupplier supplier = CustomAttributeSuppliers.ATTRIBUTE_SUPPLIERS.get(pLivingEntity);
        if (supplier != null) {
            callback.setReturnValue(supplier);
        }
    }
}
