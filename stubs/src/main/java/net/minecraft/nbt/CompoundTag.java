// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, unlike the game's hash map, so getAllKeys and toString here list keys
     * in the order they were put.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    private Object val(String key) { return tags.get(key) instanceof ValueTag v ? v.value() : null; }
    private Number num(String key) { return val(key) instanceof Number n ? n : 0; }
    public void putInt(String key, int v) { tags.put(key, new ValueTag(v)); }
    public void putLong(String key, long v) { tags.put(key, new ValueTag(v)); }
    public void putFloat(String key, float v) { tags.put(key, new ValueTag(v)); }
    public void putDouble(String key, double v) { tags.put(key, new ValueTag(v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, new ValueTag((byte) (v ? 1 : 0))); }
    public void putString(String key, String v) { tags.put(key, new ValueTag(v)); }
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new ValueTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    public int getInt(String key) { return num(key).intValue(); }
    public long getLong(String key) { return num(key).longValue(); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public double getDouble(String key) { return num(key).doubleValue(); }
    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }
    public String getString(String key) { return val(key) instanceof String s ? s : ""; }
    public boolean hasUUID(String key) { return val(key) instanceof int[] a && a.length == 4; }
    public UUID getUUID(String key) {
        int[] a = (int[]) val(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /**
     * Prints Java map syntax such as {a=1}, whereas the game prints SNBT with type suffixes, such
     * as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
