// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, HOSTILE, NEUTRAL, PLAYERS }
