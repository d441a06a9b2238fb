// Stand-in for Minecraft's camera: its axes follow the player's look.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class Camera {
    private final Vector3f forward = new Vector3f(0.0f, 0.0f, 1.0f);
    private final Vector3f left = new Vector3f(1.0f, 0.0f, 0.0f);
    private final Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);

    /**
     * Sets only the axes from the look, no position, unlike Minecraft's setup.
     */
    public void setup(Player player) {
        Vec3 look = player.getLookAngle();
        double yaw = Math.toRadians(player.getYRot());
        forward.set(look.x, look.y, look.z);
        left.set(Math.cos(yaw), 0.0, Math.sin(yaw));
        forward.cross(left, up);
    }

    public Vector3fc forwardVector() {
        return forward;
    }

    public Vector3fc leftVector() {
        return left;
    }

    public Vector3fc upVector() {
        return up;
    }
}
