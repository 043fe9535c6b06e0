// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    public static final int ONE_SHOT_TICKS = 100;
    public final List<SoundInstance> active = new ArrayList<>();
    public final List<String> played = new ArrayList<>();
    private final List<TickableSoundInstance> queued = new ArrayList<>();
    private final Map<SoundInstance, Integer> remaining = new HashMap<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        active.add(sound);
        played.add(sound.getLocation().toString());
        // Plain non-looping sounds end after a fixed 100 ticks here, whereas the game's manager
        // keeps a sound active until its audio finishes playing.
        if (!(sound instanceof TickableSoundInstance) && !sound.isLooping()) remaining.put(sound, ONE_SHOT_TICKS);
    }

    public void queueTickingSound(TickableSoundInstance sound) { queued.add(sound); }

    public boolean isActive(SoundInstance sound) { return active.contains(sound); }

    public void stop(SoundInstance sound) { active.remove(sound); remaining.remove(sound); }

    public void tick() {
        for (SoundInstance s : List.copyOf(active)) {
            if (s instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) stop(s);
            } else if (remaining.containsKey(s) && remaining.merge(s, -1, Integer::sum) <= 0) stop(s);
        }
        List<TickableSoundInstance> q = List.copyOf(queued);
        queued.clear();
        q.forEach(this::play);
    }
}
