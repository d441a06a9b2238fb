// Stand-in for Minecraft's first-person item renderer: places the arm and submits the held item with its pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class ItemInHandRenderer {
    public void renderItem(LivingEntity entity, ItemStack itemStack, ItemDisplayContext context, PoseStack poseStack,
                           SubmitNodeCollector submitNodeCollector, int packedLight) {
        Vector3f at = poseStack.pose().getTranslation(new Vector3f());
        submitNodeCollector.submitCustomGeometry(poseStack, String.format("item %s %s at (%.3f, %.3f, %.3f)", itemStack, context, at.x, at.y, at.z));
    }

    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equippedProgress) {
        poseStack.translate(arm == HumanoidArm.RIGHT ? 0.5f : -0.5f, -0.5f - 0.6f * equippedProgress, -0.7f);
    }

    /**
     * The swing, view tilt and interpolation arguments are ignored here, and no arm is drawn;
     * Minecraft's renderer applies the attack swing and bobbing, and draws the bare arm when the
     * hand is empty.
     */
    public void submitArmWithItem(AbstractClientPlayer player, float frameInterp, float xRot, InteractionHand hand, float attack,
                                  ItemStack itemStack, float inverseArmHeight, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                                  int packedLight) {
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        poseStack.pushPose();
        applyItemArmTransform(poseStack, arm, inverseArmHeight);
        ItemDisplayContext context = arm == HumanoidArm.RIGHT ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        renderItem(player, itemStack, context, poseStack, submitNodeCollector, packedLight);
        poseStack.popPose();
    }
}
