/*
 * Smooths a pulling flag into an amount from 0 to 1 over real time, and uses that amount to shift
 * the held rod's pose and the start point of the line. update must run each frame to advance the
 * shared static amount, which apply and lineOriginOffset then read.
 */
package fennetia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public final class FenneTiaRodPullAnimation {
    private static float pullAmount;
    private static long lastUpdateNanos;

    private FenneTiaRodPullAnimation() {
    }

    public static float update(boolean pulling) {
        long now = System.nanoTime();
        // This is the number of seconds since the last call. It is 0 on the first call and capped
        // at 0.1, so a long stall cannot jump the amount in one step.
        float delta = lastUpdateNanos == 0L ? 0.0f : Math.min(0.1f, (now - lastUpdateNanos) / 1_000_000_000.0f);
        lastUpdateNanos = now;

        float target = pulling ? 1.0f : 0.0f;
        float speed = pulling ? 2.4f : 5.0f;
        // This exponential approach does not depend on frame rate. At 60 fps, delta ≈ 0.0167 while
        // pulling gives alpha ≈ 0.039, so about 4% of the remaining gap closes each frame; the
        // release speed of 5.0 settles roughly twice as fast.
        float alpha = 1.0f - (float) Math.exp(-speed * delta);
        pullAmount = Mth.lerp(alpha, pullAmount, target);

        if (pullAmount < 0.001f) {
            pullAmount = 0.0f;
        }
        return pullAmount;
    }

    public static void apply(PoseStack poseStack, HumanoidArm arm, float amount) {
        if (amount <= 0.0f) {
            return;
        }

        // The sign mirrors the sideways offset and yaw for a left-arm rod.
        int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        // A smoothstep of the amount: 0 and 1 stay fixed, 0.5 maps to 0.5, and the ends ease in
        // and out.
        float curve = amount * amount * (3.0f - 2.0f * amount);
        float time = System.nanoTime() / 1_000_000_000.0f;
        float shake = Mth.sin(time * 4.2f) * 0.015f * curve;

        poseStack.translate(sign * -0.040f * curve, 0.100f * curve + shake, 0.120f * curve);
        poseStack.mulPose(Axis.XP.rotationDegrees(7.0f * curve));
        poseStack.mulPose(Axis.YP.rotationDegrees(sign * -2.0f * curve));
    }

    public static float amount() {
        return pullAmount;
    }

    public static Vec3 lineOriginOffset(Camera camera, HumanoidArm arm) {
        float amount = pullAmount;
        if (amount <= 0.0f) {
            return Vec3.ZERO;
        }

        int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        float curve = amount * amount * (3.0f - 2.0f * amount);

        Vector3fc left = camera.leftVector();
        Vector3fc up = camera.upVector();
        Vector3fc forward = camera.forwardVector();

        float xOffset = sign * 0.040f * curve;
        float yOffset = 0.120f * curve;
        float zOffset = 0.150f * curve;

        return new Vec3(left.x(), left.y(), left.z()).scale(xOffset)
            .add(new Vec3(up.x(), up.y(), up.z()).scale(yOffset))
            .subtract(new Vec3(forward.x(), forward.y(), forward.z()).scale(zOffset));
    }
}
