// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.removeIf(w -> {
            if (!filter.test(w.getGoal())) return false;
            w.stop();
            lockedFlags.values().removeIf(l -> l == w);
            return true;
        });
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public Stream<WrappedGoal> getRunningGoals() {
        return availableGoals.stream().filter(WrappedGoal::isRunning);
    }

    // Full re-evaluation every other call; in between only goals that want every tick are ticked.
    public void tick() {
        // The game's selector runs a full pass on every call and leaves the every-other-tick split
        // to the mob's AI step; here the split comes from this selector's own call count.
        if (ticks++ % 2 != 0) {
            tickRunningGoals(false);
            return;
        }
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && !w.canContinueToUse()) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        sorted.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal w : sorted) {
            if (w.isRunning() || !flagsFreeFor(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal holder = lockedFlags.put(f, w);
                if (holder != null && holder != w) holder.stop();
            }
            w.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.isRunning() && (all || w.requiresUpdateEveryTick())) w.tick();
        }
    }

    private boolean flagsFreeFor(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }
}
