// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.nbt;

public interface Tag {
}
