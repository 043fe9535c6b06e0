// Stand-in for the game's number, string and array tags: one immutable value.
package net.minecraft.nbt;

record ValueTag(Object value) implements Tag {
    @Override public String toString() { return value instanceof int[] a ? java.util.Arrays.toString(a) : String.valueOf(value); }
}
