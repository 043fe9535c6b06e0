// Stand-in for the game's class: the buffer payloads and particle options are written into.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
