// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

public enum ItemDisplayContext { GROUND }
