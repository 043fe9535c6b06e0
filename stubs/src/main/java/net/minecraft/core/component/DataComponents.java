// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core.component;

import net.minecraft.util.Unit;

public class DataComponents {
    public static final DataComponentType<Unit> FIRE_RESISTANT = new DataComponentType<>("minecraft:fire_resistant");
}
