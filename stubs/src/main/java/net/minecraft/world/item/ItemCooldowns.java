// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    public void addCooldown(Item item, int ticks) { cooldowns.put(item, ticks); }
    public boolean isOnCooldown(Item item) { return cooldowns.containsKey(item); }
    public void tick() { cooldowns.replaceAll((i, t) -> t - 1); cooldowns.values().removeIf(t -> t <= 0); }
}
