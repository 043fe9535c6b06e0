// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.util;

public enum Unit { INSTANCE }
