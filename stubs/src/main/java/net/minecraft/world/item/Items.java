// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", false);
    public static final Item NETHER_STAR = register("nether_star", false);
    public static final Item WITHER_ROSE = register("wither_rose", false);
    public static final Item ELYTRA = register("elytra", false);
    public static final Item SHIELD = register("shield", false);

    private static Item register(String name, boolean fireResistant) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(fireResistant));
    }
}
