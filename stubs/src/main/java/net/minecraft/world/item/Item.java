// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.item;

public class Item {
    private final boolean fireResistant;

    public Item(boolean fireResistant) { this.fireResistant = fireResistant; }

    public boolean isFireResistant() { return fireResistant; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
}
