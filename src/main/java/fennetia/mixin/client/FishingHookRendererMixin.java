package fennetia.mixin.client;

import fennetia.client.FenneTiaHookRenderState;
import fennetia.client.FenneTiaReelingHud;
import fennetia.client.FenneTiaRodPullAnimation;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * HEAD and TAIL of extractRenderState work as a pair: whatever TAIL adds to lineOriginOffset, the
 * next HEAD removes.
 */
@Mixin(FishingHookRenderer.class)
public abstract class FishingHookRendererMixin {
    /**
     * RU: Не рисует крючок, пока на нём висит невидимая рыба (presentation-улов).
     * EN: Skips rendering the hook while an invisible fish (presentation catch) is hooked.
     */
    @Inject(
        method = "shouldRender(Lnet/minecraft/world/entity/projectile/FishingHook;Lnet/minecraft/client/renderer/culling/Frustum;DDD)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private void fenneTia$hidePresentationHook(
        FishingHook hook,
        Frustum frustum,
        double cameraX,
        double cameraY,
        double cameraZ,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // Only an invisible living hooked entity culls the whole hook. Visible or non-living
        // catches fall through to vanilla culling.
        if (hook.getHookedIn() instanceof LivingEntity fish && fish.isInvisible()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * RU: Снимает смещение начала лески, добавленное предыдущим кадром, до обычного extract.
     * EN: Removes the line-origin offset added by the previous frame before the regular extract.
     */
    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/entity/projectile/FishingHook;Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;F)V",
        at = @At("HEAD")
    )
    private void fenneTia$resetLineOriginOffset(
        FishingHook hook,
        FishingHookRenderState state,
        float partialTicks,
        CallbackInfo ci
    ) {
        // The offset is cleared after subtracting so it is removed exactly once, even when TAIL
        // records no new offset this frame.
        Vec3 customOffset = ((FenneTiaHookRenderState) state).fenneTia$getCustomOffset();
        if (customOffset != null) {
            state.lineOriginOffset = state.lineOriginOffset.subtract(customOffset);
            ((FenneTiaHookRenderState) state).fenneTia$setCustomOffset(null);
        }
    }

    /**
     * RU: Помечает скрытие спрайта и лески и в первом лице при вытягивании смещает начало лески к анимированной удочке.
     * EN: Marks hidden sprite and line, and in first person while pulling shifts the line origin to the animated rod.
     */
    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/entity/projectile/FishingHook;Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;F)V",
        at = @At("TAIL")
    )
    private void fenneTia$markHiddenHookSprite(
        FishingHook hook,
        FishingHookRenderState state,
        float partialTicks,
        CallbackInfo ci
    ) {
        // The sprite is hidden for any hooked non-player entity, visible or not. The line is
        // hidden only for an invisible living catch.
        boolean presentationCatch = hook.getHookedIn() instanceof LivingEntity fish && fish.isInvisible();
        ((FenneTiaHookRenderState) state).fenneTia$hideHookSprite(
            hook.getHookedIn() != null && !(hook.getHookedIn() instanceof Player)
        );
        ((FenneTiaHookRenderState) state).fenneTia$hideLine(presentationCatch);
        if (presentationCatch) {
            // Returns before recording a custom offset, so the next HEAD has nothing to subtract.
            state.lineOriginOffset = Vec3.ZERO;
            return;
        }

        Player owner = hook.getPlayerOwner();
        Minecraft minecraft = Minecraft.getInstance();
        // The owner != null check matters when both owner and minecraft.player are null, since the
        // equality alone would pass.
        if (
            owner == minecraft.player
                && owner != null
                && FenneTiaReelingHud.pulling()
                && minecraft.options.getCameraType() == CameraType.FIRST_PERSON
        ) {
            // Uses the rod's arm: the main arm if the main hand holds a rod, otherwise the
            // opposite side. This matches the arm choice in ItemInHandRendererMixin.
            HumanoidArm arm = owner.getMainHandItem().getItem() instanceof FishingRodItem ? owner.getMainArm() : owner.getMainArm().getOpposite();
            Vec3 offset = FenneTiaRodPullAnimation.lineOriginOffset(minecraft.getEntityRenderDispatcher().camera, arm);
            // The offset must be recorded alongside the add. Otherwise the next HEAD cannot remove
            // it and the offsets grow every frame.
            state.lineOriginOffset = state.lineOriginOffset.add(offset);
            ((FenneTiaHookRenderState) state).fenneTia$setCustomOffset(offset);
        }
    }

    /**
     * RU: Не рисует спрайт крючка, если он помечен скрытым.
     * EN: Skips the hook sprite when it is marked hidden.
     */
    @Redirect(
        method = "submit",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitCustomGeometry(Lcom/mojang/blaze3d/vertex/PoseStack;Ljava/lang/String;)V",
            ordinal = 0
        )
    )
    private void fenneTia$submitHookSprite(
        SubmitNodeCollector collector,
        PoseStack poseStack,
        String geometry,
        FishingHookRenderState state,
        PoseStack statePoseStack,
        SubmitNodeCollector stateCollector
    ) {
        // Relies on ordinal 0 being the sprite call and ordinal 1 the line call in submit. If that
        // order changes, each flag hides the other geometry.
        if (!((FenneTiaHookRenderState) state).fenneTia$hideHookSprite()) {
            collector.submitCustomGeometry(poseStack, geometry);
        }
    }

    /**
     * RU: Не рисует леску, если она помечена скрытой.
     * EN: Skips the line when it is marked hidden.
     */
    @Redirect(
        method = "submit",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitCustomGeometry(Lcom/mojang/blaze3d/vertex/PoseStack;Ljava/lang/String;)V",
            ordinal = 1
        )
    )
    private void fenneTia$submitLine(
        SubmitNodeCollector collector,
        PoseStack poseStack,
        String geometry,
        FishingHookRenderState state,
        PoseStack statePoseStack,
        SubmitNodeCollector stateCollector
    ) {
        // Skips the line for a presentation catch, which also has a zero line origin.
        if (!((FenneTiaHookRenderState) state).fenneTia$hideLine()) {
            collector.submitCustomGeometry(poseStack, geometry);
        }
    }
}
