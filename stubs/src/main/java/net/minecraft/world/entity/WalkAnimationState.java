// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }
    public float speed() { return speed; }
    public float speed(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float position(float partial) { return position - speed * (1 - partial); }
}
