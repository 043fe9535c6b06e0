// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client;

public class DeltaTracker {
    float partialTick;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
}
