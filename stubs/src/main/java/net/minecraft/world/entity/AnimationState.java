// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    public void start(int tick) { lastTime = tick * 1000L / 20; accumulatedTime = 0; }
    public void startIfStopped(int tick) { if (!isStarted()) start(tick); }
    public boolean isStarted() { return lastTime != Long.MAX_VALUE; }
    public void updateTime(float ageInTicks, float speed) {
        if (!isStarted()) return;
        long now = (long) (ageInTicks * 1000.0F / 20.0F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }
    public long getAccumulatedTime() { return accumulatedTime; }
}
