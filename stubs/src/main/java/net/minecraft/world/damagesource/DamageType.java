// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public record DamageType(ResourceLocation id) {}
