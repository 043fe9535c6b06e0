/*
 * Makes Item.isFireResistant report true for the nether star and leaves every other item's result
 * unchanged.
 */
package com.raldalix.witherreincarnated.mixin;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public abstract class ItemMixin {

    /**
     * Injecting at RETURN lets the original method compute its value first.
     */
    @Inject(
            method = "isFireResistant",
            at = @At("RETURN"),
            cancellable = true
    )
    private void witherreincarnated_makeNetherStarImmuneToFire(CallbackInfoReturnable<Boolean> cir) {
        // The Object cast lets the mixin compare itself, by identity, with the registered item
        // instance.
        if ((Object) this == Items.NETHER_STAR) {
            cir.setReturnValue(true);
        }
    }
}
