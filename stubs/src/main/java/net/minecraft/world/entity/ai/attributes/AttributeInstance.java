// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public double getBaseValue() { return baseValue; }
    public double getValue() { return baseValue; }
}
