// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
