// Stand-in for Minecraft's walk animation state of a living entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void update(float targetSpeed, float factor, float positionScale) {
        speed += (Math.min(targetSpeed, 1.0f) - speed) * factor;
        position += speed * positionScale;
    }
}
