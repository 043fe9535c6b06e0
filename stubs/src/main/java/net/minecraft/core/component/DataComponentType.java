// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core.component;

public class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
