// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing", true);
    public static final Key RULE_DOMOBLOOT = new Key("doMobLoot", true);
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) { return values.getOrDefault(key, key.def); }
    public void set(Key key, boolean value) { values.put(key, value); }

    public record Key(String name, boolean def) {}
}
