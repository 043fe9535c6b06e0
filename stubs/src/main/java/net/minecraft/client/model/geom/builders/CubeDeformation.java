// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {}
