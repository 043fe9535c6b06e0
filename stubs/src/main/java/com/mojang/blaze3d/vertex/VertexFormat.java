// Stand-in for the game's class: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
