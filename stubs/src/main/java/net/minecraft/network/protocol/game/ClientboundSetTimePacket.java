// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetTimePacket(long gameTime, long dayTime, boolean tickDayTime) {}
