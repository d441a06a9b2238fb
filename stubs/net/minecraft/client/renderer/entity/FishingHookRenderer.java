// Stand-in for Minecraft's fishing hook renderer: the hook sprite and the line to the rod tip, as two submissions.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public class FishingHookRenderer extends EntityRenderer<FishingHook, FishingHookRenderState> {
    public FishingHookRenderer() {
        super(FishingHookRenderState::new);
    }

    @Override
    public boolean shouldRender(FishingHook hook, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return hook.getPlayerOwner() != null;
    }

    // The line starts at the rod tip: ahead of the eyes, toward the rod hand and a little down.
    @Override
    public void extractRenderState(FishingHook hook, FishingHookRenderState state, float partialTicks) {
        super.extractRenderState(hook, state, partialTicks);
        Player owner = hook.getPlayerOwner();
        Vector3fc left = Minecraft.getInstance().getEntityRenderDispatcher().camera.leftVector();
        Vec3 tip = new Vec3(owner.getX(), owner.getEyeY() - 0.2, owner.getZ()).add(owner.getLookAngle().scale(0.6)).add(new Vec3(left.x(), 0.0, left.z()).scale(-0.35));
        state.lineOriginOffset = tip.subtract(hook.position());
    }

    @Override
    public void submit(FishingHookRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        Vec3 hook = new Vec3(state.x, state.y, state.z);
        collector.submitCustomGeometry(poseStack, "fishing hook sprite at " + hook);
        collector.submitCustomGeometry(poseStack, "fishing line from " + hook.add(state.lineOriginOffset) + " to " + hook);
    }
}
