// Stand-in for NeoForge's enum: only what this mod calls, written from its calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
