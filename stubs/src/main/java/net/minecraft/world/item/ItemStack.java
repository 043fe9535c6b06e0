// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    @Nullable private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(@Nullable Item item) { this.item = item; }

    public Item getItem() { return item == null ? Items.AIR : item; }
    /**
     * Ignores count, unlike the game, where a zero count also makes the stack empty.
     */
    public boolean isEmpty() { return item == null || item == Items.AIR; }
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
}
