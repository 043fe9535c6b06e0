// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;

public class ClientPacketListener {
    public void postAddEntitySoundInstance(Entity entity) {}
}
