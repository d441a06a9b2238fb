/*
 * Replaces the first-person drawing of a fishing rod while FenneTiaReelingHud.pulling() reports a
 * pull. It pushes a pose, applies the renderer's arm transform and then
 * FenneTiaRodPullAnimation.apply with the amount returned by update(true), draws the rod in the
 * matching hand context, pops the pose and cancels the rest of submitArmWithItem. When no pull is
 * running it calls update(false) and lets the regular hand drawing go on.
 */
package fennetia.mixin.client;

import fennetia.client.FenneTiaReelingHud;
import fennetia.client.FenneTiaRodPullAnimation;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    @Shadow
    public abstract void renderItem(
        LivingEntity entity,
        ItemStack itemStack,
        ItemDisplayContext context,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector,
        int packedLight
    );

    @Shadow
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equippedProgress) {
    }

    /** RU: Во время вытягивания заменяет обычную обработку руки с удочкой анимацией натяжения. EN: While pulling, replaces the vanilla rod arm handling with the pull animation. */
    @Inject(
        method = "submitArmWithItem",
        at = @At("HEAD"),
        cancellable = true
    )
    private void fenneTia$renderPullingFishingRod(
        AbstractClientPlayer player,
        float frameInterp,
        float xRot,
        InteractionHand hand,
        float attack,
        ItemStack itemStack,
        float inverseArmHeight,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector,
        int packedLight,
        CallbackInfo ci
    ) {
        // A non-rod item calls update(false) only when no pull is running, so during a pull it
        // does not undo the update(true) from the rod hand.
        if (!(itemStack.getItem() instanceof FishingRodItem)) {
            if (!FenneTiaReelingHud.pulling()) {
                FenneTiaRodPullAnimation.update(false);
            }
            return;
        }
        if (!FenneTiaReelingHud.pulling()) {
            FenneTiaRodPullAnimation.update(false);
            return;
        }

        boolean isMainHand = hand == InteractionHand.MAIN_HAND;
        // The main hand maps to the main arm and the off hand to the other one: a left-handed
        // player with the rod in the off hand gets the right arm and FIRST_PERSON_RIGHT_HAND.
        HumanoidArm arm = isMainHand ? player.getMainArm() : player.getMainArm().getOpposite();
        boolean isRightArm = arm == HumanoidArm.RIGHT;
        float amount = FenneTiaRodPullAnimation.update(true);
        // Push and pop keep the pull transforms from leaking into whatever is drawn after this
        // hand.
        poseStack.pushPose();
        // inverseArmHeight is passed as the equip progress, so the usual raise and lower of the
        // arm still applies under the pull.
        this.applyItemArmTransform(poseStack, arm, inverseArmHeight);
        FenneTiaRodPullAnimation.apply(poseStack, arm, amount);
        this.renderItem(
            player,
            itemStack,
            isRightArm ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
            poseStack,
            submitNodeCollector,
            packedLight
        );
        poseStack.popPose();
        // Cancelling stops the regular path from drawing the rod a second time.
        ci.cancel();
    }
}
